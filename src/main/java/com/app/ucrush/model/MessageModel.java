package com.app.ucrush.model;

/**
 * Status envelope the client builds itself; its JSON reads as an ErrorModel.
 */
public class MessageModel {

	private String type;
	private String message;
	private Integer statusCode;

	public void setType(String type) {
		this.type = type;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
