package com.app.ucrush.model;

/**
 * A place near a position, as the nearby places call returns it. Ordered by name.
 */
public class GooglePlacesResponceModel implements Comparable<GooglePlacesResponceModel> {

	private String placeName;
	private double lat;
	private double lng;

	public String getPlaceName() {
		return placeName;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	@Override
	public int compareTo(GooglePlacesResponceModel another) {
		return String.valueOf(placeName).compareToIgnoreCase(String.valueOf(another.placeName));
	}
}
