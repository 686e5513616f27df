package com.google.android.gms.location;

import android.location.Location;

/**
 * Part of the stand-in for Google Play services (not served): told of each new position.
 */
public interface LocationListener {

	void onLocationChanged(Location location);
}
