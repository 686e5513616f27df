package com.app.ucrush.model;

/**
 * Answer of the version check: the latest version and whether this one is behind it.
 */
public class CheckVersionModel {

	private String latestVersion;
	private boolean updateAvailable;

	public String getLatestVersion() {
		return latestVersion;
	}

	public boolean isUpdateAvailable() {
		return updateAvailable;
	}
}
