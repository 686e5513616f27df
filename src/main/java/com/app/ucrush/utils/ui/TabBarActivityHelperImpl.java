/*
 * Builds a four-tab bar into a screen's ln_tab_layout and opens each tab's screen on click.
 * setupTabs creates one CountView per entry of TAB_SCREENS and then reapplies the stored active
 * tab. setActiveTab stores a tab number and, once the tabs exist, gives each tab its chosen or
 * unchosen theme icon from TAB_ICONS. Tab numbers run from 1 to 4, so array index i is tab i + 1.
 */
package com.app.ucrush.utils.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.ucrush.FeedsActivity;
import com.app.ucrush.MessageActivity;
import com.app.ucrush.MyProfileActivity;
import com.app.ucrush.NotificationMessageListActivity;
import com.app.ucrush.R;
import com.app.ucrush.views.CountView;

public class TabBarActivityHelperImpl extends ActivityHelperImpl implements
		TabBarActivityHelper {

	/** The screens of tabs 1 to 4, and their theme icons when chosen and when not. */
	private static final Class<?>[] TAB_SCREENS = { FeedsActivity.class,
			NotificationMessageListActivity.class, MessageActivity.class, MyProfileActivity.class };
	private static final String[][] TAB_ICONS = { { KEY_TAB_HOME_CK, KEY_TAB_HOME_UNCK },
			{ KEY_TAB_NOTIFICATION_CK, KEY_TAB_NOTIFICATION_UNCK },
			{ KEY_TAB_CHAT_CK, KEY_TAB_CHAT_UNCK }, { KEY_TAB_USER_CK, KEY_TAB_USER_UNCK } };

	private Activity activity;
	private CountView[] tabs;
	/**
	 * Tab number from 1 to 4; the default 0 matches no tab, so every icon shows unchosen. A number
	 * set before setupTabs is kept and applied once the tabs exist.
	 */
	private int activeTab;

	TabBarActivityHelperImpl(Activity activity) {

		super(activity);
		this.activity = activity;

	}

	/**
	 * Fills the screen's ln_tab_layout, if it has one, with the four tabs.
	 */
	@Override
	public void setupTabs() {
		LinearLayout tabLayout = (LinearLayout) activity.findViewById(R.id.ln_tab_layout);
		if (tabLayout == null) {
			return;
		}
		// The activity must be an AbstractActivity, because its theme helper colours the bar and
		// the icons.
		AbstractActivity abstractActivity = (AbstractActivity) activity;
		abstractActivity.getThemeHelper().setViewBackgroundColor(tabLayout, KEY_TAB_BG_COLOR);
		// Clearing first lets setupTabs run again without doubling the tabs.
		tabLayout.removeAllViews();
		tabs = new CountView[TAB_SCREENS.length];
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = new CountView(abstractActivity, 0);
			tabs[i].getLockImageView().setVisibility(View.GONE);
			tabs[i].setOnClickListener(new TabClickListener(i + 1));
			// Width 0 with weight 1 splits the bar into equal quarters.
			tabLayout.addView(tabs[i], new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		setActiveTab(activeTab);
	}

	@Override
	public void setActiveTab(int tabNo) {
		activeTab = tabNo;
		if (tabs == null) {
			return;
		}
		for (int i = 0; i < tabs.length; i++) {
			((AbstractActivity) activity).getThemeHelper().setViewBackground(
					tabs[i].getTargetImageView(), TAB_ICONS[i][i + 1 == tabNo ? 0 : 1]);
		}
	}

	/**
	 * The tab's view, or null on a screen without the tab bar.
	 */
	CountView getTab(int tabNo) {
		// Once the tabs exist, tabNo must be 1 to 4.
		return tabs == null ? null : tabs[tabNo - 1];
	}

	/**
	 * Opens the tab's screen; one already open further down comes back to the front.
	 */
	private class TabClickListener implements View.OnClickListener {

		private final int tabNo;

		TabClickListener(int tabNo) {
			this.tabNo = tabNo;
		}

		@Override
		public void onClick(View view) {
			// Clicking the tab that is already active does nothing.
			if (tabNo == activeTab) {
				return;
			}
			Intent intent = new Intent(activity, TAB_SCREENS[tabNo - 1]);
			// CLEAR_TOP closes the screens above an existing instance, and SINGLE_TOP hands the
			// intent to that instance instead of creating a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Only the tab whose number equals TAB_MESSAGE gets KEY_FROM set to FROM_TAB.
			if (tabNo == TAB_MESSAGE) {
				Bundle bundle = new Bundle();
				bundle.putString(KEY_FROM, FROM_TAB);
				intent.putExtras(bundle);
			}
			activity.startActivity(intent);
		}
	}
}
