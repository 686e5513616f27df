package com.app.ucrush.model;

/**
 * Answer to a registration: the session key and the new user.
 */
public class SignUpResponseModel {

	private String authToken;
	private UserModel userModel;

	public String getAuthToken() {
		return authToken;
	}

	public UserModel getUserModel() {
		return userModel;
	}
}
