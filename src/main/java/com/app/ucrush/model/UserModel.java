/*
 * Holder for the user's own profile fields. Most fields have both a getter and a setter; userId
 * and inviteFrndsCnt can only be read, while quote, birthYear and defaultCrushType can only be
 * written.
 */
package com.app.ucrush.model;

/**
 * The signed-in user as login and sign-up return it, and the body of a profile edit.
 * The places are place ids; birthYear -1 is "rather not say".
 */
public class UserModel {

	private String userId;
	/**
	 * A count held as text, so any arithmetic on it needs parsing first.
	 */
	private String inviteFrndsCnt;
	private String coverProfileImage;
	/**
	 * The accessors are isStudent() and setStudent(), while the field itself keeps the "is"
	 * prefix.
	 */
	private boolean isStudent;
	private String primaryUniversity;
	private String city;
	private String quote;
	private String gender;
	private String hair;
	/**
	 * Height is kept as free text, not as a number.
	 */
	private String height;
	private String clothing;
	/**
	 * A long rather than an int. If it is never set it stays 0, which is a different value from
	 * the -1 used for no answer.
	 */
	private long birthYear;
	private String defaultCrushType;

	public String getUserId() {
		return userId;
	}

	public String getInviteFrndsCnt() {
		return inviteFrndsCnt;
	}

	public String getCoverProfileImage() {
		return coverProfileImage;
	}

	public void setCoverProfileImage(String coverProfileImage) {
		this.coverProfileImage = coverProfileImage;
	}

	public boolean isStudent() {
		return isStudent;
	}

	public void setStudent(boolean isStudent) {
		this.isStudent = isStudent;
	}

	public String getPrimaryUniversity() {
		return primaryUniversity;
	}

	public void setPrimaryUniversity(String primaryUniversity) {
		this.primaryUniversity = primaryUniversity;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setQuote(String quote) {
		this.quote = quote;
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

	public void setBirthYear(long birthYear) {
		this.birthYear = birthYear;
	}

	public void setDefaultCrushType(String defaultCrushType) {
		this.defaultCrushType = defaultCrushType;
	}
}
