/*
 * Carries one chat history: a username, a crush id, an abuse flag, the list of ChatModel messages
 * and two boolean flags named thirty and hundred, with plain accessors that do no checks.
 */
package com.app.ucrush.model;

import java.util.List;

public class ChatHistoryModel {

	private String username;
	private String crushId;
	private boolean abused;
	/**
	 * The setter stores the given list itself, so caller and model share it; it is null until set.
	 */
	private List<ChatModel> userchatmodelList;
	private boolean thirtyFlag;
	private boolean hundredFlag;
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getCrushId() {
		return crushId;
	}
	public void setCrushId(String crushId) {
		this.crushId = crushId;
	}
	public boolean isAbused() {
		return abused;
	}
	public void setAbused(boolean abused) {
		this.abused = abused;
	}
	public List<ChatModel> getUserchatmodelList() {
		return userchatmodelList;
	}
	public void setUserchatmodelList(List<ChatModel> userchatmodelList) {
		this.userchatmodelList = userchatmodelList;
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
