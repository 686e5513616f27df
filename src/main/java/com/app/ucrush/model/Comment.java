/*
 * A commenter's username and text, read-only, and Serializable so it travels inside a serialized
 * CrushModel.
 */
package com.app.ucrush.model;

import java.io.Serializable;

/**
 * One comment on a crush.
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;
	private String username;
	private String text;

	public String getUsername() {
		return username;
	}

	public String getText() {
		return text;
	}
}
