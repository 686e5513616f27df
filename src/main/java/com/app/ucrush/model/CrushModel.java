/*
 * Holds one crush's fields, together with its comments and the users who liked or joined it. Only
 * the favourite and joined flags, the two counts and location can be set; every other field has
 * just a getter. It is Serializable, along with its Comment and LikesModel lists, so a whole crush
 * can be placed in a bundle.
 */
package com.app.ucrush.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A posted crush. type "life" is a life crush with a photo; any other is a guy or girl crush.
 * dateTime is in epoch milliseconds; location is the place's name, found on the client.
 */
public class CrushModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * MyProfileActivity passes this id to the detail fragments.
	 */
	private String _id;
	/**
	 * Compared case-insensitively with LIFECRUSH_TYPE to choose which detail fragment opens.
	 */
	private String type;
	private String text;
	private String gender;
	private String hair;
	private String height;
	private String clothing;
	private String place;
	private String placename;
	private String image;
	private String user;
	private String userName;
	private long dateTime;
	private String time;
	private boolean isActive;
	private boolean isFavourite;
	private boolean isJoined;
	/**
	 * The counts are stored apart from the likes and joins lists, and nothing here keeps them in
	 * step.
	 */
	private int crushLikeCount;
	private int crushJoinCount;
	/**
	 * These lists may be null; UserListAdapter treats a null list as empty.
	 */
	private ArrayList<Comment> comments;
	private ArrayList<LikesModel> likes;
	private ArrayList<LikesModel> joins;
	private String location;

	public String get_id() {
		return _id;
	}

	public String getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public String getGender() {
		return gender;
	}

	public String getHair() {
		return hair;
	}

	public String getHeight() {
		return height;
	}

	public String getClothing() {
		return clothing;
	}

	public String getPlace() {
		return place;
	}

	public String getPlacename() {
		return placename;
	}

	public String getImage() {
		return image;
	}

	public String getUser() {
		return user;
	}

	public String getUserName() {
		return userName;
	}

	public long getDateTime() {
		return dateTime;
	}

	public String getTime() {
		return time;
	}

	public boolean isActive() {
		return isActive;
	}

	public boolean isFavourite() {
		return isFavourite;
	}

	public void setFavourite(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

	public boolean isJoined() {
		return isJoined;
	}

	public void setJoined(boolean isJoined) {
		this.isJoined = isJoined;
	}

	public int getCrushLikeCount() {
		return crushLikeCount;
	}

	public void setCrushLikeCount(int crushLikeCount) {
		this.crushLikeCount = crushLikeCount;
	}

	public int getCrushJoinCount() {
		return crushJoinCount;
	}

	public void setCrushJoinCount(int crushJoinCount) {
		this.crushJoinCount = crushJoinCount;
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}

	public ArrayList<LikesModel> getLikes() {
		return likes;
	}

	public ArrayList<LikesModel> getJoins() {
		return joins;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
