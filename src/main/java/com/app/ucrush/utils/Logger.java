package com.app.ucrush.utils;

import android.util.Log;

import com.app.ucrush.BuildConfig;

/**
 * Thin wrapper over android.util.Log with one tag. Silent unless BuildConfig.DEBUG, since the
 * messages carry request bodies.
 */
public class Logger {

	private static final String TAG = "uCrush";

	public static void debug(String message) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, String.valueOf(message));
		}
	}

	public static void info(String message) {
		if (BuildConfig.DEBUG) {
			Log.i(TAG, String.valueOf(message));
		}
	}
}
