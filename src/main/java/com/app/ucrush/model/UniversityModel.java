/*
 * Plain holder for one place record and its audit fields, with a case-insensitive order by name so
 * that lists of places can be sorted.
 */
package com.app.ucrush.model;

/**
 * A place: a university, a city or a venue, as the places table holds it. Ordered by name.
 */
public class UniversityModel implements Comparable<UniversityModel> {

	private String _id;
	private String name;
	private long createdAt;
	private String createdBy;
	private long updatedAt;
	private String updatedBy;
	private String recordStatus;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public String getRecordStatus() {
		return recordStatus;
	}

	public void setRecordStatus(String recordStatus) {
		this.recordStatus = recordStatus;
	}

	@Override
	public int compareTo(UniversityModel another) {
		// String.valueOf turns a null name into the text "null", so sorting never throws on it;
		// for example "apple" sorts before "Boston", and a null name falls between "Boston" and
		// "Yale".
		return String.valueOf(name).compareToIgnoreCase(String.valueOf(another.name));
	}
}
