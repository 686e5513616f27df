package com.facebook;

/**
 * Part of the stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: the states of a session.
 */
public enum SessionState {
	CREATED, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
