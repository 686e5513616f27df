/*
 * Wraps one twitter4j client set up with the given consumer key and secret, optionally pointed at
 * serverUrl. authorize fetches a request token in the background, shows the authorization page in
 * a WebView dialog, and catches the redirect to the callback URL. It then exchanges the verifier
 * for an access token in a second background task, saves the token, and reports the screen name.
 * The listener must be set before authorize, since every outcome is reported to it. uploadPic,
 * getFollower and SendMessage block on the network, so they must run off the main thread after
 * sign-in.
 */
package com.app.ucrush.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferenceManager;

import java.io.File;

import twitter4j.PagableResponseList;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The user's Twitter account through twitter4j: the OAuth sign-in in a web dialog, and the calls
 * made for the user. The tokens are kept where AppPreferenceManager reads them.
 */
public class TwitterApp {

	/**
	 * onComplete receives the signed-in screen name, and onError receives a short reason text.
	 */
	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	/**
	 * Where Twitter is reached, as "http://host:port"; null for Twitter itself. The app's setting
	 * sets it at start.
	 */
	public static String serverUrl;

	private final Activity activity;
	private final Twitter twitter;
	private final AppPreferenceManager preferenceManager;
	/**
	 * Set only by a successful sign-in or by setAccessToken; hasAccessToken reports this field,
	 * not what is stored in preferences.
	 */
	private AccessToken accessToken;
	private TwDialogListener listener;

	public TwitterApp(Activity activity, String consumerKey, String consumerSecret) {
		this.activity = activity;
		preferenceManager = new AppPreferenceManager(activity);
		ConfigurationBuilder configuration = new ConfigurationBuilder()
				.setOAuthConsumerKey(consumerKey).setOAuthConsumerSecret(consumerSecret);
		// Each endpoint path is appended to serverUrl, so a trailing '/' there would double the
		// slash. serverUrl is read only here, so changing it later leaves clients that are already
		// built unchanged.
		if (serverUrl != null) {
			configuration.setOAuthRequestTokenURL(serverUrl + "/oauth/request_token")
					.setOAuthAuthorizationURL(serverUrl + "/oauth/authorize")
					.setOAuthAccessTokenURL(serverUrl + "/oauth/access_token")
					.setOAuthAuthenticationURL(serverUrl + "/oauth/authenticate")
					.setRestBaseURL(serverUrl + "/1.1/")
					.setUploadBaseURL(serverUrl + "/upload/1.1/");
		}
		twitter = new TwitterFactory(configuration.build()).getInstance();
	}

	void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
		twitter.setOAuthAccessToken(accessToken);
	}

	public boolean hasAccessToken() {
		return accessToken != null;
	}

	/**
	 * Clears the token in memory, in the client and in stored preferences, so the next sign-in
	 * starts from nothing.
	 */
	public void resetAccessToken() {
		accessToken = null;
		twitter.setOAuthAccessToken(null);
		preferenceManager.removeTwitterAccount();
	}

	public void setListener(TwDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Signs in: Twitter's page in a dialog, then the token for the verifier it hands back.
	 */
	public void authorize() {
		new AsyncTask<Void, Void, RequestToken>() {
			@Override
			protected RequestToken doInBackground(Void... params) {
				try {
					// The callback URL is sent with the request; after the user decides, Twitter
					// redirects there, and the dialog's WebView catches that redirect.
					return twitter.getOAuthRequestToken(Constants.CALLBACK_URL);
				} catch (TwitterException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(RequestToken requestToken) {
				if (requestToken == null) {
					listener.onError("Request token failed");
				} else {
					showLoginDialog(requestToken);
				}
			}
		}.execute();
	}

	private void showLoginDialog(final RequestToken requestToken) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(activity);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every other page loads normally in the WebView; only the callback redirect is
				// intercepted, and it is never loaded.
				if (!url.startsWith(Constants.CALLBACK_URL)) {
					return false;
				}
				dialog.dismiss();
				// When the user cancels, the callback arrives without oauth_verifier, and that is
				// reported as denied.
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				if (verifier == null) {
					listener.onError("Authorization denied");
				} else {
					fetchAccessToken(requestToken, verifier);
				}
				return true;
			}
		});
		dialog.setContentView(webView);
		dialog.show();
		// The authorization URL comes from the client's configuration, so it follows serverUrl,
		// and oauth_token ties the page to this request token.
		webView.loadUrl(twitter.getConfiguration().getOAuthAuthorizationURL() + "?oauth_token="
				+ requestToken.getToken());
	}

	private void fetchAccessToken(final RequestToken requestToken, final String verifier) {
		new AsyncTask<Void, Void, AccessToken>() {
			@Override
			protected AccessToken doInBackground(Void... params) {
				try {
					return twitter.getOAuthAccessToken(requestToken, verifier);
				} catch (TwitterException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(AccessToken token) {
				if (token == null) {
					listener.onError("Access token failed");
					return;
				}
				// The client receives the token before the listener fires, so calls made from
				// onComplete are already authorised.
				setAccessToken(token);
				preferenceManager.setTwitterToken(token.getToken());
				preferenceManager.setTwitterSecret(token.getTokenSecret());
				listener.onComplete(token.getScreenName());
			}
		}.execute();
	}

	public void uploadPic(File file, String message) throws TwitterException {
		StatusUpdate status = new StatusUpdate(message);
		// setMedia attaches the file as the tweet's image, and message becomes the tweet text.
		status.setMedia(file);
		twitter.updateStatus(status);
	}

	public PagableResponseList<User> getFollower(long userId) throws TwitterException {
		// A cursor of -1 asks for the first page of followers; the returned list carries the
		// cursors for any further pages.
		return twitter.getFollowersList(userId, -1);
	}

	public void SendMessage(long userId) throws TwitterException {
		// Sends the fixed invitation text as a direct message to one user, chosen by id.
		twitter.sendDirectMessage(userId, AppConstants.INVITATION_MESSAGE);
	}
}
