package com.app.ucrush.utils;

import android.content.Context;

/**
 * Second name of the app's store: the same SharedPreferences file as AppPreference.
 */
public class AppPreferences extends AppPreference {

	private AppPreferences(Context context) {
		super(context);
	}

	public static AppPreferences getAppPreferences(Context context) {
		return new AppPreferences(context);
	}
}
