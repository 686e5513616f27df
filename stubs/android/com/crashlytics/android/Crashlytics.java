package com.crashlytics.android;

import android.content.Context;

/**
 * Stand-in for the Crashlytics SDK, which can't be had here: it starts nothing and records
 * nothing anywhere.
 */
public class Crashlytics {

	public static void start(Context context) {
	}
}
