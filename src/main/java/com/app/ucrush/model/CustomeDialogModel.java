/*
 * Describes one dialog entry: an int drawable resource id, the text shown and an icon key string,
 * all set and read through plain accessors.
 */
package com.app.ucrush.model;

public class CustomeDialogModel {

	private int resorceDrawble;
	private String strTextName;
	private String strIconkey;
	
	public int getResorceDrawble() {
		return resorceDrawble;
	}
	public void setResorceDrawble(int resorceDrawble) {
		this.resorceDrawble = resorceDrawble;
	}
	public String getStrTextName() {
		return strTextName;
	}
	public void setStrTextName(String strTextName) {
		this.strTextName = strTextName;
	}
	public String getStrIconkey() {
		return strIconkey;
	}
	public void setStrIconkey(String strIconkey) {
		this.strIconkey = strIconkey;
	}
	
	
	
}
