package com.google.android.gms.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for Google Play services (not served): the fused location client, handing
 * on to Android's LocationManager, so the position is the one the device has.
 */
public class LocationClient implements GooglePlayServicesClient {

	private final LocationManager locationManager;
	private final ConnectionCallbacks connectionCallbacks;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<LocationListener, android.location.LocationListener>();
	private boolean connected;

	/**
	 * The failure listener is ignored, and connect always succeeds by calling onConnected with a
	 * null hint on the main thread. Play services can report a failed connection instead.
	 */
	public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
			OnConnectionFailedListener connectionFailedListener) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.connectionCallbacks = connectionCallbacks;
	}

	@Override
	public void connect() {
		connected = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					connectionCallbacks.onConnected(null);
				}
			}
		});
	}

	@Override
	public void disconnect() {
		for (android.location.LocationListener listener : listeners.values()) {
			locationManager.removeUpdates(listener);
		}
		listeners.clear();
		connected = false;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
				? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
		String provider = locationManager.getBestProvider(criteria, true);
		if (provider == null) {
			return;
		}
		android.location.LocationListener forward = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		listeners.put(listener, forward);
		// Only the fastest interval is used, as LocationManager's minimum time, and the request's
		// interval is dropped. With no enabled provider, the request was dropped above without any
		// callback.
		locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0f,
				forward, Looper.getMainLooper());
	}

	public void removeLocationUpdates(LocationListener listener) {
		android.location.LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}
}
