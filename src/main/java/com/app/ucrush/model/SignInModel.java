/*
 * Write-only holder for the login request: each of its four fields has a setter and none has a
 * getter, so the caller fills it and then passes the object on whole.
 */
package com.app.ucrush.model;

/**
 * Body of the login request.
 */
public class SignInModel {

	private String userName;
	private String password;
	private String timezone;
	private DeviceModel deviceModel;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public void setDeviceModel(DeviceModel deviceModel) {
		this.deviceModel = deviceModel;
	}
}
