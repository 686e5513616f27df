/*
 * Read-only record of one notification: each of its seven fields has a getter and none has a
 * setter, so code holding the object can read it but not change it.
 */
package com.app.ucrush.model;

/**
 * One notification of the list; updatedAt is in epoch milliseconds.
 */
public class NotificationModel {

	private String messageId;
	private String message;
	private String messageType;
	private String eventId;
	private String crushType;
	private String createdBy;
	private long updatedAt;

	public String getMessageId() {
		return messageId;
	}

	public String getMessage() {
		return message;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getEventId() {
		return eventId;
	}

	public String getCrushType() {
		return crushType;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}
}
