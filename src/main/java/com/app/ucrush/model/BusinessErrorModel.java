package com.app.ucrush.model;

import java.util.List;

/**
 * Body of a 400 or 401 answer; the first message is the one shown.
 */
public class BusinessErrorModel {

	private String type;
	private List<BusinessErrorType> messages;

	public String getType() {
		return type;
	}

	public List<BusinessErrorType> getMessages() {
		return messages;
	}
}
