package com.app.ucrush.utils.ui;

import android.app.Activity;

public class TabBarActivityHelperImpl extends ActivityHelperImpl implements
		TabBarActivityHelper {

	private Activity activity;

	/**
	 * The constructor is package-private, so only this package can create the helper.
	 */
	TabBarActivityHelperImpl(Activity activity) {

		super(activity);
		this.activity = activity;

	}

	@Override
	public void setupTabs() {
	}

	@Override
	public void setActiveTab(int tabNo) {
	}

}
