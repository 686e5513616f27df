/*
 * Stores and reads a small set of user and session values through an AppPreference instance, one
 * fixed key string per value. Getters fall back to an empty string, or to 0 for the two unread
 * counters, when nothing is stored under the key. Removing the session key also removes the saved
 * Twitter token and secret. The Twitter flag is the exception: it lives only in an instance field,
 * so each new manager starts with it set to the string "TWITTER_FLAG" and a value set on one
 * instance is not seen by another.
 */
package com.app.ucrush.utils;

import android.app.Activity;
import android.content.Context;

public class AppPreferenceManager {

	/**
	 * Both constructors only look up the preference store; no value is read until a getter runs.
	 */
	public AppPreferenceManager(Activity mActivity) {
		appPreference = AppPreference.getAppPreferences(mActivity);
	}

	public AppPreferenceManager(Context context) {
		appPreference = AppPreference.getAppPreferences(context);

	}

	private AppPreference appPreference;

	/**
	 * Key strings under which each value is stored; changing one leaves any value already saved
	 * under the old key unreachable.
	 */
	private String GCMRegistrationId = "GCM_registration_ID";

	private String AppVersion = "app_version";

	private String APISessionKey = "ApiSessionKey";
	private String AtheliticID = "AthleteId";
	private String email = "email";

	private String TwitterToken = "oauth_token";

	private String TwitterSecret = "oauth_token_secret";
	

	/**
	 * Holds the flag value itself rather than a key, since getTwitterFlag and setTwitterFlag read
	 * and write this field directly.
	 */
	public String TwitterFlag= "TWITTER_FLAG";

	public String unreadNotificationCount = "unreadNotification";
	public String unreadFeedCount = "unreadFeed";
	public String getEmail() {
		return appPreference.getString(email, "");
	}

	public void setEmail(String email) {
		appPreference.putString(this.email, email);
	}

	public String getGCMRegistrationId() {
		return appPreference.getString(GCMRegistrationId, "");
	}

	public void setGCMRegistrationId(String mRegistrationId) {
		appPreference.putString(GCMRegistrationId, mRegistrationId);
	}

	public String getAppVersion() {
		return appPreference.getString(AppVersion, "");
	}

	public void setAppVersion(String mAppVersion) {
		appPreference.putString(AppVersion, mAppVersion);
	}

	public String getAPISessionKey() {
		return appPreference.getString(APISessionKey, "");
	}

	public void setAPISessionKey(String mKey) {
		appPreference.putString(APISessionKey, mKey);
	}
	
	/**
	 * Clears the Twitter credentials as well, so after this call getTwitterToken and
	 * getTwitterSecret return empty strings.
	 */
	public void removeApiSessionKey(){
		appPreference.remove(APISessionKey);
		removeTwitterAccount();
	}
	
	public void removeTwitterAccount(){
		appPreference.remove(TwitterToken);
		appPreference.remove(TwitterSecret);
	}

	public String getAtheliticID() {
		return appPreference.getString(AtheliticID, "");
	}

	public void setAtheliticID(String mAtheliticID) {
		appPreference.putString(AtheliticID, mAtheliticID);
	}

	public String getTwitterToken() {
		return appPreference.getString(TwitterToken, "");
	}

	public void setTwitterToken(String mTwitterToken) {
		appPreference.putString(TwitterToken, mTwitterToken);
	}

	public String getTwitterSecret() {
		return appPreference.getString(TwitterSecret, "");
	}

	public void setTwitterSecret(String mTwitterSecret) {
		appPreference.putString(TwitterSecret, mTwitterSecret);
	}
	
	public String getTwitterFlag() {
		return TwitterFlag;
	}

	public void setTwitterFlag(String mTwitterFlag) {
		TwitterFlag = mTwitterFlag;
	}
	public int getUnreadNotificationCount() {
		return appPreference.getInt(unreadNotificationCount, 0);
	}
	
	public void setUnreadNotificationCount(int count) {
		appPreference.putInt(unreadNotificationCount, count);
	}
	
	public int getUnreadFeedCount() {
		return appPreference.getInt(unreadFeedCount, 0);
	}
	
	public void setUnreadFeedCount(int count) {
		appPreference.putInt(unreadFeedCount, count);
	}

}
