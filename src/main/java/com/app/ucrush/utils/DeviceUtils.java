package com.app.ucrush.utils;

import android.app.Activity;
import android.provider.Settings;

import java.util.TimeZone;

public class DeviceUtils {

	public static String getDeviceSecureAndroidId(Activity activity) {
		return Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceTimeZone(Activity activity) {
		return TimeZone.getDefault().getID();
	}
}
