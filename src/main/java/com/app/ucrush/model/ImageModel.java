package com.app.ucrush.model;

/**
 * URLs of a crush card made for sharing.
 */
public class ImageModel {

	private String facebook;
	private String instagram;

	public String getFacebook() {
		return facebook;
	}

	public String getInstagram() {
		return instagram;
	}
}
