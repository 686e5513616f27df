/*
 * Serializable summary of one chat partner: the other user's id and name, the last message text,
 * time and type, when the chat was last viewed, a count, online and unknown flags, and a crush id,
 * with plain accessors only.
 */
package com.app.ucrush.model;

import java.io.Serializable;

public class ChatUserModel implements Serializable {

	/**
	 * Fixed at 1 so serialized instances stay readable after compatible field changes; changing it
	 * stops earlier serialized forms from loading.
	 */
	private static final long serialVersionUID = 1L;
	private String otherUserId;
	private String userName;
	private String lastData;
	/**
	 * Long and int fields default to 0 and booleans to false until set, while the String fields
	 * default to null.
	 */
	private long lastDataTime;
	private String lastDataType;
	private long lastViewedAt;
	private int count;
	private boolean onlineStatus;
	private boolean isUnknown;
	private String crushId;
	
	
	
	public String getOtherUserId() {
		return otherUserId;
	}
	public void setOtherUserId(String otherUserId) {
		this.otherUserId = otherUserId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getLastData() {
		return lastData;
	}
	public void setLastData(String lastData) {
		this.lastData = lastData;
	}
	public long getLastDataTime() {
		return lastDataTime;
	}
	public void setLastDataTime(long lastDataTime) {
		this.lastDataTime = lastDataTime;
	}
	public String getLastDataType() {
		return lastDataType;
	}
	public void setLastDataType(String lastDataType) {
		this.lastDataType = lastDataType;
	}
	public long getLastViewedAt() {
		return lastViewedAt;
	}
	public void setLastViewedAt(long lastViewedAt) {
		this.lastViewedAt = lastViewedAt;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public boolean isOnlineStatus() {
		return onlineStatus;
	}
	public void setOnlineStatus(boolean onlineStatus) {
		this.onlineStatus = onlineStatus;
	}
	public boolean isUnknown() {
		return isUnknown;
	}
	public void setUnknown(boolean isUnknown) {
		this.isUnknown = isUnknown;
	}

	public String getCrushId() {
		return crushId;
	}

	public void setCrushId(String crushId) {
		this.crushId = crushId;
	}
	
}
