package com.app.ucrush.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	private static final NetworkUtils INSTANCE = new NetworkUtils();

	private NetworkUtils() {
	}

	public static NetworkUtils getInstance() {
		return INSTANCE;
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
