package com.facebook;

/**
 * Part of the stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: a failure of a Facebook call.
 */
public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
