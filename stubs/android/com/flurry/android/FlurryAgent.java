package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK, which can't be had here: it takes the calls and records
 * nothing anywhere.
 */
public class FlurryAgent {

	public static void setLogEnabled(boolean enabled) {
	}

	public static void init(Context context, String apiKey) {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId) {
	}
}
