package com.app.ucrush.model;

/**
 * One business error: a code (401 = session expired) and its text.
 */
public class BusinessErrorType {

	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
