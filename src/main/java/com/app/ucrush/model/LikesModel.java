package com.app.ucrush.model;

import java.io.Serializable;

/**
 * A user who liked or joined a crush.
 */
public class LikesModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId;
	private String username;

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}
}
