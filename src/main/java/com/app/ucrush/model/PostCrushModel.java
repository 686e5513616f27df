/*
 * Collects what a crush post carries: free text, gender, hair, clothing and height as strings, a
 * place and place name, a GPSModel and a LocationModel, an image string, and two Boolean options.
 * Accessors are plain and perform no checks.
 */
package com.app.ucrush.model;

public class PostCrushModel {

private String text;
    private String gender;
    private String placename;
    private String hair;
    private String clothing;
    private String height;
private String place;
/**
 * Two location holders sit side by side; each is set separately and neither is derived from the
 * other here.
 */
private GPSModel gpsLocModel;
     private LocationModel locModel;
    /**
     * Boxed Boolean, so it can be null as well as true or false; callers assigning it to a
     * primitive boolean must set it first, since unboxing null throws NullPointerException.
     */
    private Boolean sawPerson;
    private String image;
    /**
     * Boxed like sawPerson, with the same null rule.
     */
    private Boolean shareCrushCard;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPlacename() {
        return placename;
    }

    public void setPlacename(String placename) {
        this.placename = placename;
    }

    public String getHair() {
        return hair;
    }

    public void setHair(String hair) {
        this.hair = hair;
    }

    public String getClothing() {
        return clothing;
    }

    public void setClothing(String clothing) {
        this.clothing = clothing;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public GPSModel getGpsLocModel() {
        return gpsLocModel;
    }

    public void setGpsLocModel(GPSModel gpsLocModel) {
        this.gpsLocModel = gpsLocModel;
    }

    public LocationModel getLocModel() {
        return locModel;
    }

    public void setLocModel(LocationModel locModel) {
        this.locModel = locModel;
    }

    public Boolean getSawPerson() {
        return sawPerson;
    }

    public void setSawPerson(Boolean sawPerson) {
        this.sawPerson = sawPerson;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Boolean getShareCrushCard() {
        return shareCrushCard;
    }

    public void setShareCrushCard(Boolean shareCrushCard) {
        this.shareCrushCard = shareCrushCard;
    }
}
