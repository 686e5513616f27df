/*
 * Runs a one-time intro: a swipeable pager of six image pages with a row of circle indicators,
 * which ends by moving on to the splash screen. The adapter draws the indicators into the given
 * layout and reports indicator taps back through onIndicatorTap, which scrolls the pager. A
 * page-change listener redraws the indicators for the new page and swaps the controls: the last
 * page shows the sign-up button, and every other page shows the "Skip Info" label. The sign-up
 * button and the label both set a stored flag and leave.
 */
package com.app.ucrush;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ucrush.adapter.AppTutorialPageAdapter;
import com.app.ucrush.listeners.CircleIndicatorTapListener;
import com.app.ucrush.model.TutorialModel;
import com.app.ucrush.utils.AppPreference;
import com.app.ucrush.utils.UiUtils;

import java.util.ArrayList;

public class AppTutorialActivity extends FragmentActivity implements
        CircleIndicatorTapListener {

    private AppTutorialPageAdapter tutorialPagerAdapter;
    private ViewPager tutorialPager;
    private LinearLayout lnLayoutCircleIndicator;
    private Button btnSignup;
    private TextView txtNext;

    /**
     * Backing data for the pager; it is saved to the instance-state bundle under "LIST" and read
     * back from there.
     */
    private ArrayList<TutorialModel> tutorialList = new ArrayList<TutorialModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tutorial);

        // Both controls share the same listener class, so "sign up" and "skip" behave the same
        // way.
        btnSignup = (Button) findViewById(R.id.btn_intro_sign_up);
        btnSignup.setOnClickListener(new NextButtonOnClickListener());

        txtNext = (TextView) findViewById(R.id.txt_next);
        txtNext.setOnClickListener(new NextButtonOnClickListener());

        setUpAndDisplayTutorialList();
    }

    /**
     * Builds the six pages in display order; the last index (5) decides when the sign-up button
     * appears.
     */
    private void setUpAndDisplayTutorialList() {

        TutorialModel tModel = new TutorialModel();
        tModel.setImage(R.drawable.ucrush_intro_1);
        tModel.setTitle("SCREEN 1");
        tutorialList.add(tModel);

        tModel = new TutorialModel();
        tModel.setImage(R.drawable.ucrush_intro_2);
        tModel.setTitle("SCREEN 2");
        tutorialList.add(tModel);

        tModel = new TutorialModel();
        tModel.setImage(R.drawable.ucrush_intro_3);
        tModel.setTitle("SCREEN 3");
        tutorialList.add(tModel);

        tModel = new TutorialModel();
        tModel.setImage(R.drawable.ucrush_intro_4);
        tModel.setTitle("SCREEN 4");
        tutorialList.add(tModel);

        tModel = new TutorialModel();
        tModel.setImage(R.drawable.ucrush_intro_5);
        tModel.setTitle("SCREEN 5");
        tutorialList.add(tModel);

        tModel = new TutorialModel();
        tModel.setImage(R.drawable.ucrush_intro_6);
        tModel.setTitle("SCREEN 6");
        tutorialList.add(tModel);

        tutorialPager = (ViewPager) findViewById(R.id.pager);
        lnLayoutCircleIndicator = (LinearLayout) findViewById(R.id.ln_layout_circle_indicator);

        if (tutorialList != null) {

            tutorialPagerAdapter = new AppTutorialPageAdapter(
                    getSupportFragmentManager(), this, tutorialList, this);

            tutorialPager.setAdapter(tutorialPagerAdapter);
            // The indicator for page 0 is drawn here because the change listener is attached after
            // setAdapter and only handles later page selections.
            tutorialPagerAdapter.addCircleIndicator(0,
                    lnLayoutCircleIndicator);

            tutorialPager
                    .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            // With six pages, position 5 shows the sign-up button and clears the
                            // label; positions 0 to 4 hide the button and show "Skip Info".
                            if(position==tutorialList
                                    .size() -1){
                                btnSignup.setVisibility(View.VISIBLE);
                                txtNext.setText("");
                            }else {
                                btnSignup.setVisibility(View.GONE);
                                txtNext.setText("Skip Info");
                            }
                            // Redraws the indicators after every selection so the highlighted
                            // circle follows swipes as well as taps.
                            tutorialPagerAdapter.addCircleIndicator(position,
                                    lnLayoutCircleIndicator);
                        }
                    });
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // TutorialModel must be Parcelable for this call; onRestoreInstanceState reads the list
        // back under the same key.
        outState.putParcelableArrayList("LIST", tutorialList);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        tutorialList = savedInstanceState.getParcelableArrayList("LIST");
    }

    @Override
    public void onIndicatorTap(int pageId) {
        // Called by the adapter when a circle is tapped; it scrolls to that page with animation,
        // which in turn fires onPageSelected.
        tutorialPager.setCurrentItem(pageId, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    private class NextButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The stored "tutorial_flag" records that the intro was seen before the splash screen
            // is opened.
            AppPreference.getAppPreferences(AppTutorialActivity.this).putBoolean("tutorial_flag", true);
            UiUtils.switchToActivity(AppTutorialActivity.this,SplashScreenActivity.class,null);
        }
    }
}
