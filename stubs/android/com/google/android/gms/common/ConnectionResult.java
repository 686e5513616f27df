package com.google.android.gms.common;

/**
 * Part of the stand-in for Google Play services (not served): the result of connecting to them.
 */
public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** Whether the user can mend the failure; the stand-in's failures need none. */
	public boolean hasResolution() {
		return false;
	}
}
