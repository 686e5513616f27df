/*
 * Process-wide helper for GCM bookkeeping: it checks Play Services availability and reads the
 * installed version code. It also stores in AppPreferences the registration id and the version
 * code that id was obtained with. GcmRegister compares the stored version with the current one to
 * decide whether the stored id can still be used or registration must run again.
 */
package com.app.ucrush.gcm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GcmUtils {
	
    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Sender id passed to GoogleCloudMessaging.register and to the GcmIntentService constructor.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private Context context;
    private static GcmUtils gcmUtils;

	protected GcmUtils(Context context) {
		this.context = context;
	}

	/**
	 * The context from the first call is kept for the life of the process; context arguments on
	 * later calls are ignored.
	 */
	public static GcmUtils getInstance(Context context) {
		if (gcmUtils != null) {
			return gcmUtils;
		} else {
			gcmUtils = new GcmUtils(context);
			return gcmUtils;
		}
	}
	
	/**
     * @return Application's version code from the {@code PackageManager}.
     */
    public int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    
    
    /**
     * Checks that the device has the Google Play Services APK and logs the
     * reason if it doesn't.
     */
    public boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Both failure kinds only log and return false; no resolution dialog is shown, even for
        // user-recoverable errors.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
            	Logger.debug("Play service not available");
                
            } else {
            	Logger.debug("This device is not supported.");
               
            }
            return false;
        }
        return true;
    }


	public void setAppVersionPref(int appVersion) {
		AppPreferences.getAppPreferences(context).putInt(PROPERTY_APP_VERSION, appVersion);
	}

	public int getAppVersionFromPref() {
		// Integer.MIN_VALUE marks a missing entry. Android version codes are positive, so it never
		// matches the current version and GcmRegister treats the stored id as unusable.
		int appVersion = AppPreferences.getAppPreferences(context).getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		return appVersion;
	}
	
	public void setRegIdToPref(String regiId) {
		AppPreferences.getAppPreferences(context).putString(PROPERTY_REG_ID, regiId);
	}

	public String getRegIdFromPref() {
		// An empty string means no stored registration, which GcmRegister takes as the signal to
		// register.
		String regId = AppPreferences.getAppPreferences(context).getString(PROPERTY_REG_ID, "");
		return regId;
	}
}
