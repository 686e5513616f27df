/*
 * Keeps a Google Play Services location client and runs a repeating cycle once it connects: each
 * cycle requests fixes for 60 seconds, then stores the latest fix under the "location" preference
 * and sends it through ApiContainer. The next cycle starts 300 seconds after the previous one
 * began. Fixes arrive in onLocationChanged, which keeps them for the stop task to read. Callers
 * call connectLocationService to begin, since the cycle is started from onConnected, and
 * endLocationUpdates to cancel pending tasks and disconnect.
 */
package com.app.ucrush.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.model.LocationModel;
import com.app.ucrush.model.ResponseSuccessModel;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationRequest;

public class LocationTracker implements LocationListener,
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		com.google.android.gms.location.LocationListener {

	// Milliseconds to listen for location updates in each cycle
	public static final int LISTEN_UPDATES_TIME = 60000;

	public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

	/*
	 * Location
	 */
	private LocationRequest mLocationRequest;
	private LocationClient mLocationClient;
	public static final int MILLISECONDS_PER_SECOND = 1000;
	public static final int UPDATE_INTERVAL_IN_SECONDS = 5;
	/**
	 * 1000 * 5 = 5000 ms between requested fixes; the ceiling below gives 1000 * 1 = 1000 ms as
	 * the fastest delivery rate.
	 */
	public static final long UPDATE_INTERVAL_IN_MILLISECONDS = MILLISECONDS_PER_SECOND
			* UPDATE_INTERVAL_IN_SECONDS;
	public static final int FAST_CEILING_IN_SECONDS = 1;
	public static final long FAST_INTERVAL_CEILING_IN_MILLISECONDS = MILLISECONDS_PER_SECOND
			* FAST_CEILING_IN_SECONDS;
	public static final int SECONDS_PER_MINUTE = 60;
	
	/**
	 * Cycle period measured from one start to the next: 300000 ms, of which 60000 ms listen, so
	 * updates are off for about 240 seconds per cycle.
	 */
	public static final int WAIT_BETWEEN_LOCATION_UPDATES_FOR_SERVICE = 300000;

	/*
	 * Context
	 */
	private Context context;

	/*
	 * Runnable
	 */
	private Handler startLocationUpdatesHandler;
	private StartLocationUpdatesTask startLocationUpdatesTask;

	private Handler stopLocationUpdatesHandler;
	private StopLocationUpdatesTask stopLocationUpdatesTask;

	/**
	 * Never reset to null here, so once set, every later stop task re-sends the last known fix
	 * even if no new fix arrived in that window.
	 */
	private Location locationToUpdate;

	private ApiContainer apiContainer;

	/**
	 * Re-arms itself each run, scheduling the window's close and the next start, so the cycle
	 * continues even when startUpdates did nothing, until endLocationUpdates removes the pending
	 * tasks.
	 */
	private class StartLocationUpdatesTask implements Runnable {
		@Override
		public void run() {
			Logger.debug("StartLocationUpdatesTask");
			startUpdates();
			stopLocationUpdatesHandler.postDelayed(
					stopLocationUpdatesTask, LISTEN_UPDATES_TIME);
			startLocationUpdatesHandler.postDelayed(
					startLocationUpdatesTask, WAIT_BETWEEN_LOCATION_UPDATES_FOR_SERVICE);
		}
	}

	/**
	 * Uploads before removing updates; the null check skips the upload until a first fix has
	 * arrived.
	 */
	private class StopLocationUpdatesTask implements Runnable {
		@Override
		public void run() {
			if (null != locationToUpdate) {
				updateLocationToServer();
			}
			stopUpdates();
		}
	}

	/**
	 * Both Handlers bind to the calling thread's Looper, so construct this on a thread that has
	 * one; every task then runs on that thread.
	 */
	public LocationTracker(Context cntx) {
		this.context = cntx;
		initLocationUtils();
		startLocationUpdatesTask = new StartLocationUpdatesTask();
		stopLocationUpdatesTask = new StopLocationUpdatesTask();
		startLocationUpdatesHandler = new Handler();
		stopLocationUpdatesHandler = new Handler();

		apiContainer = new ApiContainer(context, new ApiCallResultListener(
				context));
	}

	/**
	 * getCurrentLocation, returns current location value of the device
	 */
	public Location getCurrentLocation() {
		return this.locationToUpdate;
	}

	/*
	 * Location Methods
	 */
	private void initLocationUtils() {
		// The client gets this object as both connection and failure callback, so onConnected and
		// onConnectionFailed below receive its events.
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setFastestInterval(FAST_INTERVAL_CEILING_IN_MILLISECONDS);
		mLocationClient = new LocationClient(context, this, this);
	}

	/**
	 * connectLocationService, connect to google play location API service
	 */
	public void connectLocationService() {
		mLocationClient.connect();
	}

	/**
	 * startUpdates, start updating device location
	 */
	public void startUpdates() {

		// All three guards must pass; if any fails no request is made and that window collects no
		// fixes.
		if (mLocationClient != null) {

			if (servicesConnected()) {
				if (mLocationClient.isConnected()) {
					Logger.debug(">>>>>>>>>>>>>>>> location updates started");
					startPeriodicUpdates();
				}
			}
		}
	}

	/**
	 * stopUpdates, stop updating location
	 */
	public void stopUpdates() {
		if (servicesConnected()) {

			Logger.debug("Location updates stopped");
			stopPeriodicUpdates();
		}
	}

	/**
	 * In response to a request to start updates, send a request to Location
	 * Services
	 */
	private void startPeriodicUpdates() {
		if (mLocationClient != null) {
			mLocationClient.requestLocationUpdates(mLocationRequest,
					LocationTracker.this);
		}
	}

	/**
	 * In response to a request to stop updates, send a request to Location
	 * Services
	 */
	private void stopPeriodicUpdates() {
		if (mLocationClient != null) {
			mLocationClient.removeLocationUpdates(LocationTracker.this);
		}
	}

	/*
	 * Verify that the Google Play Services are available
	 */
	private boolean servicesConnected() {
		// Check that Google Play services is available
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		// If Google Play services is available
		if (ConnectionResult.SUCCESS == resultCode) {
			return true;
		}
		return false;
	}

	/*
	 * Location
	 */
	public void setupPeriodicLocationUpdates() {
		// Posts a new instance rather than the startLocationUpdatesTask field, so this first run
		// cannot be removed by endLocationUpdates; later cycles use the field instance and can be.
		startLocationUpdatesHandler.post(new StartLocationUpdatesTask());
	}
	

	public void endLocationUpdates() {
		// Removing the stop task as well means a fix gathered in the current window is not
		// uploaded.
		stopLocationUpdatesHandler.removeCallbacks(stopLocationUpdatesTask);
		startLocationUpdatesHandler.removeCallbacks(startLocationUpdatesTask);
		// A client the service already disconnected is gone (onDisconnected).
		if (mLocationClient != null && mLocationClient.isConnected())
			stopPeriodicUpdates();
		if (mLocationClient != null)
			mLocationClient.disconnect();
		Logger.debug("Removed location updates");
	}

	// while after every interval, update location
	private void updateLocationToServer() {
		// Writes the same "lat,lng" string as onLocationChanged, e.g. latitude 12.5 and longitude
		// 77.25 become "12.5,77.25".
		AppPreferences appPreferences = AppPreferences.getAppPreferences(context);
		// store current location to preferences
		String aLocation = new StringBuilder(String.valueOf(locationToUpdate.getLatitude())).append(",")
				.append(locationToUpdate.getLongitude()).toString();
		appPreferences.putString("location", aLocation);

		// update the location on the server
		sendCurrentLocation(locationToUpdate);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Nothing is done when a resolution exists; otherwise only the code is logged, and the
		// cycle stays unstarted.
		if (!connectionResult.hasResolution()) {
			// Get the error code
			int errorCode = connectionResult.getErrorCode();
			Logger.debug("connectionResult.getErrorCode()" + errorCode);
		}
	}

	@Override
	public void onConnected(Bundle dataBundle) {
		Logger.debug("connected to location service");
		// request for location updates regularly
		setupPeriodicLocationUpdates();
	}

	@Override
	public void onDisconnected() {
		// The guards in startUpdates, stopPeriodicUpdates and endLocationUpdates then skip the
		// client; only the constructor builds one.
		mLocationClient = null;
	}

	@Override
	public void onLocationChanged(Location currentLocation) {
		Logger.debug("Location changed" + currentLocation.getLatitude());
		// Each fix replaces the previous one, so only a window's last fix is uploaded.
		locationToUpdate = currentLocation;
		// store current location to preferences
		String aLocation = new StringBuilder(String.valueOf(locationToUpdate.getLatitude())).append(",")
				.append(locationToUpdate.getLongitude()).toString();
		AppPreferences.getAppPreferences(context).putString("location",
				aLocation);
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
	
	/**
	 * Only latitude and longitude are sent; accuracy, time and other Location fields are dropped.
	 */
	private void sendCurrentLocation(Location location) {
		LocationModel locModel = new LocationModel();
		locModel.setLattitude(location.getLatitude());
		locModel.setLongitude(location.getLongitude());
		apiContainer.sendCurrentLocation(locModel);
	}

	/**
	 * Given to ApiContainer in the constructor; on success it runs the parent handling first, then
	 * logs the response.
	 */
	private class ApiCallResultListener extends ApiResultListner {

		public ApiCallResultListener(Context activity) {
			super(activity);
		}

		@Override
		public void processAfterSuccessfulUpdatedLocation(
				ResponseSuccessModel successModel) {
			super.processAfterSuccessfulUpdatedLocation(successModel);
			Logger.debug("successModel : "+successModel);
		}

	}
}
