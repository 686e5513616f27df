package com.app.ucrush.twitter;

import android.app.Activity;

import com.app.ucrush.utils.AppPreferenceManager;

import twitter4j.auth.AccessToken;

/**
 * Brings back the Twitter sign-in that AppPreferenceManager keeps.
 */
public class TwitterSession {

	public static TwitterApp restoreTwitter(Activity activity, String consumerKey,
			String consumerSecret) {
		TwitterApp twitterApp = new TwitterApp(activity, consumerKey, consumerSecret);
		AppPreferenceManager preferenceManager = new AppPreferenceManager(activity);
		String token = preferenceManager.getTwitterToken();
		String secret = preferenceManager.getTwitterSecret();
		if (token != null && token.length() > 0 && secret != null && secret.length() > 0) {
			twitterApp.setAccessToken(new AccessToken(token, secret));
		}
		return twitterApp;
	}
}
