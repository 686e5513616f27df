package com.app.ucrush.model;

/**
 * clothing is null until set.
 */
public class DailySettings {

	private String clothing;

	/**
	 * @return the clothing
	 */
	public String getClothing() {
		return clothing;
	}

	/**
	 * @param clothing
	 *            the clothing to set
	 */
	public void setClothing(String clothing) {
		this.clothing = clothing;
	}
	
}
