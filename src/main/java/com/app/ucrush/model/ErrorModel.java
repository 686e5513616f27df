package com.app.ucrush.model;

/**
 * Status envelope of an answer: {"type", "message"}.
 */
public class ErrorModel {

	private String type;
	private String message;

	public String getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}
}
