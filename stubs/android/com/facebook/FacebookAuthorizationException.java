package com.facebook;

/**
 * Part of the stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: the user refused.
 */
public class FacebookAuthorizationException extends FacebookException {

	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
