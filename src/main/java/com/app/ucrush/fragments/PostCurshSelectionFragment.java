/*
 * Lets the user pick the kind of crush to post from three rows inside PostCrushFragmentActivity:
 * guy, girl or life crush. A click builds the next fragment, hands it to the activity with
 * switchContent and then registers it. That fragment is PostCrushGuyOrGirlFragment with a
 * "crush_type" argument of "Guy" or "Girl", or PostCrushLifeFragment for the third row.
 * Backgrounds, text colours and icons come from the activity's theme helper by name and are
 * applied on creation, when the fragment is unhidden, and on resume while it is visible.
 */
package com.app.ucrush.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ucrush.PostCrushFragmentActivity;
import com.app.ucrush.R;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.Logger;

import org.eclipse.jdt.annotation.Nullable;

public class PostCurshSelectionFragment extends Fragment implements AppConstants {

	private View view;
	private PostCrushFragmentActivity postCrushFragmentActivity;
	private RelativeLayout rltGuy,rltGirl,rltLifeCrush;
	private ImageView imgGuy,imgGirl,imgLifeCrush;
	private TextView txtGuy,txtGirl,txtLifeCrush;


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// The view is inflated and the activity captured before initUI, which needs both to find
		// views and read themes and fonts.
		view = inflater.inflate(R.layout.fragment_post_cursh_selection, container, false);
		postCrushFragmentActivity = (PostCrushFragmentActivity) getActivity();
		initUI();
		return view;
	}

	private void initUI() {
		rltGuy = (RelativeLayout) view.findViewById(R.id.rlt_guy);
		imgGuy = (ImageView) view.findViewById(R.id.img_guy);
		txtGuy = (TextView) view.findViewById(R.id.txt_guy);
		rltGirl = (RelativeLayout) view.findViewById(R.id.rlt_girl);
		imgGirl = (ImageView) view.findViewById(R.id.img_girl);
		txtGirl = (TextView) view.findViewById(R.id.txt_girl);
		rltLifeCrush = (RelativeLayout) view.findViewById(R.id.rlt_life_crush);
		imgLifeCrush = (ImageView) view.findViewById(R.id.img_life_crush);
		txtLifeCrush = (TextView) view.findViewById(R.id.txt_life_crush);

		rltGuy.setOnClickListener(new GuyOnClickListener());
		rltGirl.setOnClickListener(new GirlOnClickListener());
		rltLifeCrush.setOnClickListener(new LifeCrushOnClickListener());

		// Runs after all nine views are found, because each of them is themed.
		applytheam();

		setFonts();
	}

	private void setFonts(){
		// All three labels share the light typeface loaded by the host activity.
		txtGuy.setTypeface(postCrushFragmentActivity.typefaceProximaNovaLight);
		txtGirl.setTypeface(postCrushFragmentActivity.typefaceProximaNovaLight);
		txtLifeCrush.setTypeface(postCrushFragmentActivity.typefaceProximaNovaLight);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden)
			applytheam();
	}

	@Override
	public void onResume() {
		System.gc();
		super.onResume();

		// Reapplied here only while visible; a hidden fragment is rethemed by onHiddenChanged when
		// it is shown again.
		if (this.isVisible()) {
			applytheam();
		}
	}

	public void applytheam() {
		Logger.debug("applytheam PostCurshSelectionFragment");
		// All three rows share one background name, while each icon below uses its own name.
		postCrushFragmentActivity.getThemeHelper().setViewBackground(rltGuy,"bg_post_crush_selection_row");
		postCrushFragmentActivity.getThemeHelper().setViewBackground(rltGirl,"bg_post_crush_selection_row");
		postCrushFragmentActivity.getThemeHelper().setViewBackground(rltLifeCrush,"bg_post_crush_selection_row");

		postCrushFragmentActivity.getThemeHelper().setViewTextColor(txtGuy, "color_text_type_of_crush");
		postCrushFragmentActivity.getThemeHelper().setViewTextColor(txtGirl, "color_text_type_of_crush");
		postCrushFragmentActivity.getThemeHelper().setViewTextColor(txtLifeCrush, "color_text_type_of_crush");

		postCrushFragmentActivity.getThemeHelper().setViewBackground(imgGuy,"img_guy_crush_selction_icon");
		postCrushFragmentActivity.getThemeHelper().setViewBackground(imgGirl,"img_girl_crush_selction_icon");
		postCrushFragmentActivity.getThemeHelper().setViewBackground(imgLifeCrush,"img_life_crush_selction_icon");

	}

	private class GuyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// The guy and girl rows differ only in this value, which is read by the shared
			// PostCrushGuyOrGirlFragment.
			bundle.putString("crush_type", "Guy");
			final PostCrushGuyOrGirlFragment postCrushGuyOrGirlFragment = new PostCrushGuyOrGirlFragment();
			postCrushGuyOrGirlFragment.setArguments(bundle);
			postCrushFragmentActivity.switchContent(postCrushGuyOrGirlFragment);
			postCrushFragmentActivity.setMessageDetailsFragment(postCrushGuyOrGirlFragment);
		}
	}

	private class GirlOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("crush_type", "Girl");
			final PostCrushGuyOrGirlFragment postCrushGuyOrGirlFragment = new PostCrushGuyOrGirlFragment();
			postCrushGuyOrGirlFragment.setArguments(bundle);
			postCrushFragmentActivity.switchContent(postCrushGuyOrGirlFragment);
			postCrushFragmentActivity.setMessageDetailsFragment(postCrushGuyOrGirlFragment);
		}
	}

	private class LifeCrushOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// The life-crush screen gets an empty bundle with no "crush_type" key.
			final PostCrushLifeFragment postCrushLifeFragment = new PostCrushLifeFragment();
			postCrushLifeFragment.setArguments(bundle);
			postCrushFragmentActivity.switchContent(postCrushLifeFragment);
			// Registered through setPostCrushLifeFragment, whereas the other two rows use
			// setMessageDetailsFragment.
			postCrushFragmentActivity.setPostCrushLifeFragment(postCrushLifeFragment);
		}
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

}
