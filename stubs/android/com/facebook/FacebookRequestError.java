package com.facebook;

/**
 * Part of the stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: why a request failed.
 */
public class FacebookRequestError {

	private final int errorCode;
	private final String errorMessage;

	public FacebookRequestError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
