/*
 * Pages through a list of tutorial screenshots and draws a row of dot indicators for them. Each
 * page is a fragment that receives the whole list plus its own index and shows the image at that
 * index. addCircleIndicator rebuilds one dot per list entry. The dot for the active page is inert,
 * and every other dot passes its page index to the tap listener. The dots and the pages both take
 * their count from the same tutorialList, so they stay in step.
 */
package com.app.ucrush.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.ucrush.R;
import com.app.ucrush.listeners.CircleIndicatorTapListener;
import com.app.ucrush.model.TutorialModel;

import java.util.ArrayList;

public class AppTutorialPageAdapter extends FragmentStatePagerAdapter {

	private FragmentActivity activity;
	private ArrayList<TutorialModel> tutorialList;
	private CircleIndicatorTapListener ciIndicatorTapListener;

	public AppTutorialPageAdapter(FragmentManager fm, FragmentActivity activity,
			ArrayList<TutorialModel> tutorialList, CircleIndicatorTapListener ciIndicatorTapListener) {
		super(fm);
		this.activity = activity;
		this.tutorialList = tutorialList;
		this.ciIndicatorTapListener = ciIndicatorTapListener;

	}

	@Override
	public Fragment getItem(int i) {
		// newInstance is an instance method, so this object exists only to call it. The returned
		// fragment is a separate, argument-backed instance.
		DemoObjectFragment demoFragmeent = new DemoObjectFragment();
		Fragment fragment = demoFragmeent.newInstance(tutorialList, i);
		return fragment;

	}

	@Override
	public int getCount() {
		return tutorialList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Defers to the default, which reports every page as unchanged, so existing fragments are
		// kept on notifyDataSetChanged.
		return super.getItemPosition(object);
	}

	public void addCircleIndicator(int activepage,
			LinearLayout lnLayoutCircleIndicator) {

		// Clearing first means a repeated call replaces the dots instead of appending a second
		// set.
		lnLayoutCircleIndicator.removeAllViews();
		LayoutInflater inflate = LayoutInflater.from(activity);

		for (int i = 0; i < tutorialList.size(); i++) {
			View view = inflate.inflate(R.layout.circle_indicator, null);

			ImageView imgIndicator = (ImageView) view
					.findViewById(R.id.img_circle_indicator);
			// The page index is kept as the view id so the tap handler can read it back
			imgIndicator.setId(i);
			// The current page's dot is disabled and gets no listener, so tapping it does nothing.
			if (i == activepage) {
				imgIndicator.setEnabled(false);
				imgIndicator.setClickable(false);
				imgIndicator.setImageResource(R.drawable.dot_active);
				lnLayoutCircleIndicator.addView(view);

			} else {
				imgIndicator.setImageResource(R.drawable.dot);

				imgIndicator.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int pageId = v.getId();
						// For example, tapping the third dot sends page index 2.
						ciIndicatorTapListener.onIndicatorTap(pageId);
					}
				});
				lnLayoutCircleIndicator.addView(view);

			}
		}
	}

	/**
	 * Static, so that the fragment manager can build it again from its arguments when the
	 * activity is recreated.
	 */
	@SuppressLint("ValidFragment")
	public static class DemoObjectFragment extends Fragment {

		public static final String ARG_OBJECT = "App Tutorial";
		int i=0;
		int nextValue = 0;
		ArrayList<TutorialModel> tutorials;

		/**
		 * Packs the list and index into the arguments Bundle under "LIST" and "INDEX".
		 * onCreateView reads them back by these same keys.
		 */
		public DemoObjectFragment newInstance(
				ArrayList<TutorialModel> nutritionals, int i) {
			DemoObjectFragment f = new DemoObjectFragment();
			Bundle extras = new Bundle(2);
			extras.putParcelableArrayList("LIST", nutritionals);
			extras.putInt("INDEX", i);
			f.setArguments(extras);
			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			// Reading from the arguments, not fields, lets the page rebuild correctly after the
			// fragment manager re-creates it.
			tutorials = getArguments().getParcelableArrayList("LIST");
			i = getArguments().getInt("INDEX");
			View rootView = inflater.inflate(R.layout.tutorial_item_view,
					container, false);
			// The index comes from getItem's position, which is always below getCount, the list's
			// size.
			TutorialModel tutorial = tutorials.get(i);

			ImageView imgScreen = (ImageView)rootView.findViewById(R.id.img_screen_shot);
			// getImage is used as a drawable resource id for the page background.
			imgScreen.setBackgroundResource(tutorial.getImage());

			return rootView;
		}

	}

}
