package com.app.ucrush.imagedownload;

/**
 * One file to fetch: where it is and where it goes.
 */
public class FiLeDownloadModel {

	private String imageUrl;
	private String imageLocalPath;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageLocalPath() {
		return imageLocalPath;
	}

	public void setImageLocalPath(String imageLocalPath) {
		this.imageLocalPath = imageLocalPath;
	}
}
