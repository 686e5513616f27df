/*
 * Write-only holder for the registration request: all six fields have setters and none has a
 * getter, so the caller fills it in and passes it on as one object.
 */
package com.app.ucrush.model;

/**
 * Body of the registration request.
 */
public class SignUpModel {

	private String fullName;
	private String username;
	private String email;
	private String password;
	private String timezone;
	/**
	 * Same DeviceModel type that SignInModel carries as deviceModel, kept here under a different
	 * field name.
	 */
	private DeviceModel apnsDeviceModel;

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public void setApnsDeviceModel(DeviceModel apnsDeviceModel) {
		this.apnsDeviceModel = apnsDeviceModel;
	}
}
