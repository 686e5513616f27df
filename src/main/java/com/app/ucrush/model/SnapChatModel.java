package com.app.ucrush.model;

/**
 * An opened image message whose file the server is to delete.
 */
public class SnapChatModel {

	private String messageId;
	private String fileId;

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
}
