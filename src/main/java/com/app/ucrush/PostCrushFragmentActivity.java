/*
 * Hosts the post-a-crush flow in one container: a selection fragment is shown first, and the
 * guy-or-girl and life fragments replace it. The fragments are tracked through fields set by
 * public setters, and switchContent, the back handling and the result routing all check which of
 * them is visible. Back from either inner fragment returns to the selection, and back from the
 * selection leaves the activity. Activity results are replayed 50 ms later through a Handler. They
 * then either send the user to FeedsActivity or reach the Facebook session and the visible
 * fragment.
 */
package com.app.ucrush;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ucrush.fragments.PostCrushGuyOrGirlFragment;
import com.app.ucrush.fragments.PostCrushLifeFragment;
import com.app.ucrush.fragments.PostCurshSelectionFragment;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.UiUtils;
import com.app.ucrush.utils.ui.AbstractActivity;
import com.facebook.Session;

public class PostCrushFragmentActivity extends AbstractActivity implements
        AppConstants {

    private FragmentManager fragmentManager;
    /**
     * Set only through setMessageDetailsFragment; null until then, and every use checks for null.
     */
    private PostCrushGuyOrGirlFragment postCrushGuyOrGirlFragment;
    /**
     * Set only through setPostCrushLifeFragment, and checked for null the same way.
     */
    private PostCrushLifeFragment postCrushLifeFragment;
    private ImageView imgPostCrush;
    private RelativeLayout rltLayoutMain;
    private TextView txtHeaderTitle, txtCrushingOn;
    private PostCurshSelectionFragment postCurshSelectionFragment;
    private Bitmap capturedImage;
    /**
     * Created in onCreate on the main thread, so the delayed results run on that thread.
     */
    private Handler resultHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_crush_fragment);
        fragmentManager = getSupportFragmentManager();
        resultHandler = new Handler();

        Logger.debug("PostCrushFragmentActivity onCreate");


        initUI();
    }

    @Override
    public void initUI() {
        super.initUI();

        // The launching intent must carry extras. A "from" value of "from_chat", in any letter
        // case, highlights the message tab. Anything else, including a missing value, highlights
        // the home tab.
        String from = getIntent().getExtras().getString("from");
        if (from != null && from.equalsIgnoreCase("from_chat")) {
            setActiveTab(TAB_MESSAGE);
        } else {
            setActiveTab(TAB_HOME);
        }
        rltLayoutMain = (RelativeLayout) findViewById(R.id.rlt_layout_main);
        imgPostCrush = (ImageView) findViewById(R.id.img_post_crush);
        txtHeaderTitle = (TextView) findViewById(R.id.txt_header_title);
        txtCrushingOn = (TextView) findViewById(R.id.txt_crushing_on);
        imgPostCrush.setVisibility(View.GONE);
        txtHeaderTitle.setText("Post a Crush");
        setFonts();

        // The selection fragment is the first content; switchContent adds it to the container.
        postCurshSelectionFragment = new PostCurshSelectionFragment();
        switchContent(postCurshSelectionFragment);
        if (postCrushLifeFragment != null && postCrushLifeFragment.isVisible()) {
            txtCrushingOn.setText("I am crushing life crush..");
        }


    }

    private void setFonts() {
        txtHeaderTitle.setTypeface(typefaceProximaNovaRegular);
        txtCrushingOn.setTypeface(typefaceProximaNovaSemibold);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyThemes();
    }

    private void applyThemes() {
        Logger.debug("applyThemes PostCrushFragmentActivity");
        themeHelper.setViewBackground(rltLayoutMain, "bg_main");
        themeHelper
                .setViewBackground(txtCrushingOn, "bg_text_crushing_on");
        themeHelper.setViewTextColor(txtCrushingOn, "color_text_crushing_on");
        themeHelper.setViewTextColor(txtHeaderTitle, "color_header");

    }


    /**
     * Hides each tracked fragment that is currently visible, adds the target if it is not yet
     * attached, then shows it. Each step is its own transaction, committed in this order, so a
     * target that was hidden first is shown again and ends up visible.
     */
    public void switchContent(Fragment fragment) {

        if (postCrushGuyOrGirlFragment != null
                && postCrushGuyOrGirlFragment.isVisible()) {
            fragmentManager.beginTransaction().hide(postCrushGuyOrGirlFragment)
                    .commit();
        }
        if (postCurshSelectionFragment != null
                && postCurshSelectionFragment.isVisible()) {
            fragmentManager.beginTransaction()
                    .hide(postCurshSelectionFragment).commit();
        }
        if (postCrushLifeFragment != null && postCrushLifeFragment
                .isVisible()) {
            fragmentManager.beginTransaction()
                    .hide(postCrushLifeFragment).commit();

        }
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .add(R.id.ln_layout_fr_container, fragment).commit();
        }

        fragmentManager.beginTransaction().show(fragment).commit();
    }

    /**
     * Records the guy-or-girl fragment and resets the header line for it.
     */
    public void setMessageDetailsFragment(
            PostCrushGuyOrGirlFragment fragment) {
        postCrushGuyOrGirlFragment = fragment;
        txtCrushingOn.setText("I am crushing on a...");
    }

    /**
     * Records the life fragment and sets its header line.
     */
    public void setPostCrushLifeFragment(
            PostCrushLifeFragment fragment) {
        postCrushLifeFragment = fragment;
        txtCrushingOn.setText("I am crushing life crush..");
    }

    public PostCrushGuyOrGirlFragment getPostCrushGuyOrGirlFragment() {
        return postCrushGuyOrGirlFragment;
    }

    public PostCrushLifeFragment getPostCrushLifeFragment() {
        return postCrushLifeFragment;
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved; fragment state is left to super.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {

        performBack();
    }

    /**
     * Checks the guy-or-girl fragment first, then the life fragment, then the selection. Either
     * inner fragment sends the user back to the selection with the header reset, and only the
     * selection lets the default back run. If none is visible the press is ignored.
     */
    private void performBack() {

        if (postCrushGuyOrGirlFragment != null
                && postCrushGuyOrGirlFragment.isVisible()) {
            txtCrushingOn.setText("I am crushing on a...");
            switchContent(postCurshSelectionFragment);
        } else if (postCrushLifeFragment != null && postCrushLifeFragment
                .isVisible()) {
            txtCrushingOn.setText("I am crushing on a...");
            switchContent(postCurshSelectionFragment);

        } else if (postCurshSelectionFragment != null
                && postCurshSelectionFragment
                .isVisible()) {
            super.onBackPressed();
        }
    }

    /**
     * Keeps the three result values so the delayed run can pass them on unchanged.
     */
    private class ResultRunnable implements Runnable {
        private int requestCode;
        private int resultCode;
        private Intent data;

        public ResultRunnable(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }

        @Override
        public void run() {
            handleActivityResult(requestCode, resultCode, data);
        }
    }

    ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onactivity result " + requestCode + " " + resultCode);
        // Handle the result a little later, once the activity has resumed
        resultHandler.postDelayed(new ResultRunnable(requestCode, resultCode, data), 50);
    }

    /**
     * Routes a result by request code. Any other code goes first to the active Facebook session,
     * if there is one, then to the guy-or-girl fragment if it is visible, else to the life
     * fragment if that is visible; when neither fragment is visible only the session sees it.
     */
    private void handleActivityResult(int requestCode, int resultCode,
                                      Intent data) {

        // The Instagram share's code and 132175 both run the post-crush cleanup and switch to
        // FeedsActivity. Neither the Facebook session nor the fragments receive these results.
        if (requestCode == POST_CRUSH_SHARE_INSTAGRAM) {
            CommonUtils.getInstance().afterPostCrush();
            UiUtils.switchToActivity(this, FeedsActivity.class, null);
        } else if (requestCode == 132175) {
            CommonUtils.getInstance().afterPostCrush();
            UiUtils.switchToActivity(this, FeedsActivity.class, null);

        } else {
            if (Session.getActiveSession() != null) {
                Session.getActiveSession().onActivityResult(this, requestCode,
                        resultCode, data);
            }
            Logger.debug("onActivityResult Fragment Activity requestCode: "
                    + requestCode + " resultCode " + resultCode);

            if (postCrushGuyOrGirlFragment != null
                    && postCrushGuyOrGirlFragment.isVisible()) {
                postCrushGuyOrGirlFragment.deliverResult(requestCode,
                        resultCode, data);
            } else if (postCrushLifeFragment != null && postCrushLifeFragment
                    .isVisible()) {
                postCrushLifeFragment.deliverResult(requestCode,
                        resultCode, data);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("Finishing PostCrushFragmentActivity");

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only logs; nothing is released here.
        Logger.debug("onLowMemory>>>>>>>>>>>>>>>>>>>..");
    }


}
