/*
 * Holds a device id and push notification token for JSON; the deviceId field is written and read
 * under the key "deviceUid".
 */
package com.app.ucrush.model;

import com.google.gson.annotations.SerializedName;

public class DeviceModel {
	@SerializedName("deviceUid")
	private String deviceId;
	/**
	 * Matches the field name, so this annotation leaves the JSON key unchanged.
	 */
	@SerializedName("pushNotificationToken")
	private String pushNotificationToken;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPushNotificationToken() {
		return pushNotificationToken;
	}

	public void setPushNotificationToken(String pushNotificationToken) {
		this.pushNotificationToken = pushNotificationToken;
	}

}
