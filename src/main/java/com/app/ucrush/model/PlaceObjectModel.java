/*
 * Describes changes to one set of places as three lists of UniversityModel: entries to insert, to
 * delete and to update. Setters store the given list itself and getters return it, so callers
 * share one list; each list is null until set.
 */
package com.app.ucrush.model;

import java.util.ArrayList;

public class PlaceObjectModel {

	private ArrayList<UniversityModel> insertList;
	private ArrayList<UniversityModel> deleteList;
	private ArrayList<UniversityModel> updateList;
	
	public ArrayList<UniversityModel> getInsertList() {
		return insertList;
	}
	public void setInsertList(ArrayList<UniversityModel> insertList) {
		this.insertList = insertList;
	}
	public ArrayList<UniversityModel> getDeleteList() {
		return deleteList;
	}
	public void setDeleteList(ArrayList<UniversityModel> deleteList) {
		this.deleteList = deleteList;
	}
	public ArrayList<UniversityModel> getUpdateList() {
		return updateList;
	}
	public void setUpdateList(ArrayList<UniversityModel> updateList) {
		this.updateList = updateList;
	}
	
}
