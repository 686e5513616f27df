/*
 * Bundles a chat invitation: sender and receiver user names, an attached ChatModel, a crush id and
 * an abuse flag. Every field is set and read through plain accessors with no validation.
 */
package com.app.ucrush.model;

public class ChatInvitationModel {

	private String frmUserName;
	private String toUserName;
	private ChatModel userChatModel;
	private String crushId;
	private boolean isAbuse;
	
	public String getFrmUserName() {
		return frmUserName;
	}
	public void setFrmUserName(String frmUserName) {
		this.frmUserName = frmUserName;
	}
	public String getToUserName() {
		return toUserName;
	}
	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}
	public ChatModel getUserChatModel() {
		return userChatModel;
	}
	public void setUserChatModel(ChatModel userChatModel) {
		this.userChatModel = userChatModel;
	}
	public String getCrushId() {
		return crushId;
	}
	public void setCrushId(String crushId) {
		this.crushId = crushId;
	}
	public boolean isAbuse() {
		return isAbuse;
	}
	public void setAbuse(boolean isAbuse) {
		this.isAbuse = isAbuse;
	}
	
		
}
