package com.app.ucrush.model;

/**
 * A position: the place picked for a crush, or the user's own.
 */
public class LocationModel {

	private Double lattitude;
	private Double longitude;

	public void setLattitude(Double lattitude) {
		this.lattitude = lattitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
}
