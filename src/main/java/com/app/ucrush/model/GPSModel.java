package com.app.ucrush.model;

/**
 * The device's position when a crush is posted.
 */
public class GPSModel {

	private Double lattitude;
	private Double longitude;

	public void setLattitude(Double lattitude) {
		this.lattitude = lattitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
}
