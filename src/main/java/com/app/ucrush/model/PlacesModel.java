/*
 * Holds full place lists as three ArrayLists of UniversityModel for universities, cities and
 * venues, all with the same element type. Unlike PlaceObjectModel it has no insert, delete or
 * update split; each list is null until set.
 */
package com.app.ucrush.model;

import java.util.ArrayList;

public class PlacesModel {

	private ArrayList<UniversityModel> universityList;
	private ArrayList<UniversityModel> cityList;
	private ArrayList<UniversityModel> venuesList;
	
	public ArrayList<UniversityModel> getUniversityList() {
		return universityList;
	}
	public void setUniversityList(ArrayList<UniversityModel> universityList) {
		this.universityList = universityList;
	}
	public ArrayList<UniversityModel> getCityList() {
		return cityList;
	}
	public void setCityList(ArrayList<UniversityModel> cityList) {
		this.cityList = cityList;
	}
	public ArrayList<UniversityModel> getVenuesList() {
		return venuesList;
	}
	public void setVenuesList(ArrayList<UniversityModel> venuesList) {
		this.venuesList = venuesList;
	}
	
	
}
