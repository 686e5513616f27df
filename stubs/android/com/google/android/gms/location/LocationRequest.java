package com.google.android.gms.location;

/**
 * Part of the stand-in for Google Play services (not served): how often and how exactly to be
 * told of the position.
 */
public class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	private long fastestInterval;
	private int priority = PRIORITY_HIGH_ACCURACY;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long millis) {
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		fastestInterval = millis;
		return this;
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	long getFastestInterval() {
		return fastestInterval;
	}

	int getPriority() {
		return priority;
	}
}
