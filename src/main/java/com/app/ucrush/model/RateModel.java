/*
 * Carries one rating: a channel name, the target user id, an int rate count and two boolean flags
 * named thirty and hundred, the same pair that ChatHistoryModel holds. Accessors are plain;
 * rateCount starts at 0 and the flags at false.
 */
package com.app.ucrush.model;

public class RateModel {

	private String channel;
	private String toUserId;
	private int rateCount;
	private boolean thirtyFlag;
	private boolean hundredFlag;
	
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getToUserId() {
		return toUserId;
	}
	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
	public int getRateCount() {
		return rateCount;
	}
	public void setRateCount(int rateCount) {
		this.rateCount = rateCount;
	}
	public boolean isThirtyFlag() {
		return thirtyFlag;
	}
	public void setThirtyFlag(boolean thirtyFlag) {
		this.thirtyFlag = thirtyFlag;
	}
	public boolean isHundredFlag() {
		return hundredFlag;
	}
	public void setHundredFlag(boolean hundredFlag) {
		this.hundredFlag = hundredFlag;
	}

}
