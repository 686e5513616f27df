package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Part of the stand-in for Google Play services (not served): a client of the services and its
 * callbacks.
 */
public interface GooglePlayServicesClient {

	interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	void connect();

	void disconnect();

	boolean isConnected();
}
