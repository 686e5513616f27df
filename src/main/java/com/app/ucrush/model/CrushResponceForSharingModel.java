package com.app.ucrush.model;

/**
 * Answer to posting a life crush to share: the status and the card URLs.
 */
public class CrushResponceForSharingModel {

	private String type;
	private String message;
	private String facebook;
	private String instagram;

	public String getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public String getFacebook() {
		return facebook;
	}

	public String getInstagram() {
		return instagram;
	}
}
