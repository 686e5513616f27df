package com.app.ucrush.model;

/**
 * Answer to a login: the session key and the user.
 */
public class SignInResponce {

	private String authToken;
	private UserModel userModel;

	public String getAuthToken() {
		return authToken;
	}

	public UserModel getUserModel() {
		return userModel;
	}
}
