/*
 * Keeps location tracking alive for the service's lifetime. onCreate builds a LocationTracker and
 * connects it, and onDestroy ends its updates. onBind returns null, so the service can only be
 * started, not bound.
 */
package com.app.ucrush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.app.ucrush.location.LocationTracker;

public class BackgroundLocationService extends Service {

	private LocationTracker locationTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		createAndStartLocationHelper();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void createAndStartLocationHelper() {
		locationTracker = new LocationTracker(this);
		locationTracker.connectLocationService();

	}

	private void endLocationTracking() {
		// Skips the stop when onCreate never created a tracker.
		if (null != locationTracker) {
			locationTracker.endLocationUpdates();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		endLocationTracking();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

}
