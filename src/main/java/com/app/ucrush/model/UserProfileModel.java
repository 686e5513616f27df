/*
 * Holds a profile with its crush list, and as Serializable it can be put whole into a Bundle or an
 * Intent. id, username, fullName, age, rangeFrom, rangeTo, currentAvg and crushList have only
 * getters; every other field can also be set.
 */
package com.app.ucrush.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user's profile as the profile screen shows it, with their crushes.
 */
public class UserProfileModel implements Serializable {

	/**
	 * Fixed version id: a serialized copy still reads back after compatible field changes, while
	 * changing this number makes older copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String username;
	private String fullName;
	/**
	 * age is a separate read-only field, so setting birthYear does not update it.
	 */
	private String age;
	private String birthYear;
	private String gender;
	private String hair;
	private String height;
	private String clothing;
	private String quote;
	private String coverPicture;
	private String universityId;
	private String cityId;
	/**
	 * A Boolean that may be null. Unboxing a null getIsStudent() into a boolean throws
	 * NullPointerException, whereas isLike below is a primitive that defaults to false.
	 */
	private Boolean isStudent;
	private boolean isLike;
	private String userLikesCount;
	private String defaultCrushType;
	private String rangeFrom;
	private String rangeTo;
	/**
	 * An int, so an absent value reads as 0.
	 */
	private int currentAvg;
	/**
	 * Serializing the profile serializes this list too, which fails unless CrushModel is also
	 * Serializable. The getter hands out the list itself, not a copy, and the field is null until
	 * it is filled.
	 */
	private ArrayList<CrushModel> crushList;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getFullName() {
		return fullName;
	}

	public String getAge() {
		return age;
	}

	public String getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(String birthYear) {
		this.birthYear = birthYear;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHair() {
		return hair;
	}

	public void setHair(String hair) {
		this.hair = hair;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getClothing() {
		return clothing;
	}

	public void setClothing(String clothing) {
		this.clothing = clothing;
	}

	public String getQuote() {
		return quote;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	public String getCoverPicture() {
		return coverPicture;
	}

	public void setCoverPicture(String coverPicture) {
		this.coverPicture = coverPicture;
	}

	public String getUniversityId() {
		return universityId;
	}

	public void setUniversityId(String universityId) {
		this.universityId = universityId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public Boolean getIsStudent() {
		return isStudent;
	}

	public void setIsStudent(Boolean isStudent) {
		this.isStudent = isStudent;
	}

	public boolean getIsLike() {
		return isLike;
	}

	public void setIsLike(boolean isLike) {
		this.isLike = isLike;
	}

	public String getUserLikesCount() {
		return userLikesCount;
	}

	public void setUserLikesCount(String userLikesCount) {
		this.userLikesCount = userLikesCount;
	}

	public String getDefaultCrushType() {
		return defaultCrushType;
	}

	public void setDefaultCrushType(String defaultCrushType) {
		this.defaultCrushType = defaultCrushType;
	}

	public String getRangeFrom() {
		return rangeFrom;
	}

	public String getRangeTo() {
		return rangeTo;
	}

	public int getCurrentAvg() {
		return currentAvg;
	}

	public ArrayList<CrushModel> getCrushList() {
		return crushList;
	}
}
