package com.app.ucrush.model;

import java.io.Serializable;

/**
 * One chat message: type "t" text, "i" image (message is its file id), "o" opened image, "in"
 * invitation. at and createdAt are epoch seconds; sender is the other user; inoutType 1 in, 2 out.
 * Ordered by time.
 */
public class ChatModel implements Serializable, Comparable<ChatModel> {

	private static final long serialVersionUID = 1L;
	private String messageId;
	private String channel;
	private String sender;
	private String message;
	private String type;
	private long at;
	private Long createdAt;
	private int timer;
	private Integer inoutType;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getAt() {
		return at;
	}

	public void setAt(long at) {
		this.at = at;
	}

	public Long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
	}

	public int getTimer() {
		return timer;
	}

	public void setTimer(int timer) {
		this.timer = timer;
	}

	public Integer getInoutType() {
		return inoutType;
	}

	public void setInoutType(Integer inoutType) {
		this.inoutType = inoutType;
	}

	@Override
	public int compareTo(ChatModel another) {
		return at < another.at ? -1 : (at == another.at ? 0 : 1);
	}
}
