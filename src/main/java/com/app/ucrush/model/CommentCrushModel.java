/*
 * Pairs a crush id with comment text, both plain strings with unchecked accessors.
 */
package com.app.ucrush.model;

public class CommentCrushModel {

	private String crushId;
	private String text;
	
	public String getCrushId() {
		return crushId;
	}

	public void setCrushId(String crushId) {
		this.crushId = crushId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
}
