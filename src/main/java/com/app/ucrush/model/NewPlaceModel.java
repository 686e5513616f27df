/*
 * Groups three PlaceObjectModel values, for universities, cities and venues; each is one object
 * carrying its own insert, delete and update lists rather than a list itself.
 */
package com.app.ucrush.model;

public class NewPlaceModel {

	private PlaceObjectModel universityList;
	private PlaceObjectModel cityList;
	private PlaceObjectModel venuesList;
	
	
	
	public PlaceObjectModel getUniversityList() {
		return universityList;
	}
	public void setUniversityList(PlaceObjectModel universityList) {
		this.universityList = universityList;
	}
	public PlaceObjectModel getCityList() {
		return cityList;
	}
	public void setCityList(PlaceObjectModel cityList) {
		this.cityList = cityList;
	}
	public PlaceObjectModel getVenuesList() {
		return venuesList;
	}
	public void setVenuesList(PlaceObjectModel venuesList) {
		this.venuesList = venuesList;
	}
	
	
	
}
