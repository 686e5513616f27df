package com.google.android.gms.common;

import android.content.Context;

/**
 * Part of the stand-in for Google Play services (not served): the stand-in services are always
 * there.
 */
public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING;
	}
}
