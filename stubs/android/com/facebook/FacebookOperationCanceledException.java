package com.facebook;

/**
 * Part of the stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: the user cancelled.
 */
public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
