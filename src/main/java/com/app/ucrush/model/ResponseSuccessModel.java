package com.app.ucrush.model;

/**
 * Envelope of a successful action: {"type": "SUCCESS", "message"}.
 */
public class ResponseSuccessModel {

	private String type;
	private String message;

	public String getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}
}
