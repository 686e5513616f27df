package com.app.ucrush.model;

import android.content.Context;

import com.app.ucrush.utils.AppPreference;
import com.google.gson.annotations.SerializedName;

/**
 * A chat message as it travels over Pusher between two users.
 */
public class MessagingModel {

	@SerializedName("mi")
	private String messageId;
	@SerializedName("c")
	private String channelName;
	@SerializedName("m")
	private String message;
	@SerializedName("ui")
	private String userId;
	@SerializedName("t")
	private String type;
	@SerializedName("tm")
	private long timestamp;
	@SerializedName("s")
	private int seconds;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	/**
	 * The message as a row of the local chat, whose sender is always the other user. A message
	 * about one of this user's own, as the opened receipt of an image they sent, stays their sent
	 * row; any other is received from the user who sent it.
	 */
	public ChatModel convertToChatModel(Context context) {
		ChatModel chatModel = new ChatModel();
		chatModel.setMessageId(messageId);
		chatModel.setChannel(channelName);
		chatModel.setMessage(message);
		chatModel.setSender(userId);
		chatModel.setType(type);
		chatModel.setAt(timestamp);
		chatModel.setTimer(seconds);
		chatModel.setInoutType(1);
		String myUserId = AppPreference.getAppPreferences(context).getString("userId", null);
		if (userId != null && userId.equals(myUserId) && channelName != null
				&& channelName.startsWith("presence-")) {
			String[] ids = channelName.substring("presence-".length()).split("-");
			chatModel.setSender(ids[0].equals(myUserId) ? ids[ids.length - 1] : ids[0]);
			chatModel.setInoutType(2);
		}
		return chatModel;
	}
}
