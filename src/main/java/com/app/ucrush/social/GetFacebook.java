/*
 * Drives Facebook SDK sessions for one activity. The login, link, invite and wall-post entry
 * points each check the active Session: when it is already open they go straight to their action,
 * otherwise they open one with a SessionStatusCallback that continues the flow once it opens. The
 * entry points set isPostOnWall, message, imagePath and the invite delegate, and callbacks read
 * them later, so each call changes what a pending callback will do. After a session opens through
 * the callback, isPostOnWall picks the feed dialog or the requests dialog. Most wall-post outcomes
 * end by switching to FeedsActivity unless isFromDetails is set.
 */
package com.app.ucrush.social;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.app.ucrush.FeedsActivity;
import com.app.ucrush.R;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.UiUtils;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles Facebook login, friend invites, wall posts and logout.
 * 
 */
public class GetFacebook {
	/**
	 * Asked for through a NewPermissionsRequest when the session lacks it; hasPublishPermission
	 * looks for the same name.
	 */
	private static final List<String> PUBLISH_PERMISSIONS = Arrays
			.asList("publish_actions");
	private static final String TYPE_POST_WALL = "post_wall";
	private static final String TYPE_LINK_FACEBOOK = "link_fb";
	private static final String TYPE_LINK_FACEBOOK_ACCOUNT = "link_fb_account";
	private static final String TYPE_LOGIN_THROUGH_FACEBOOK = "login_facebook";
	private Activity activity;
	/**
	 * Picks the branch taken once a profile loads or a session opens: true leads to a wall post,
	 * false to the invite dialog. It starts false, and doFacebookLogin leaves it as the previous
	 * call set it.
	 */
	private boolean isPostOnWall;
	/**
	 * Default text for the no-argument doWallPost until inviteFriends or the two-argument
	 * doWallPost replaces it.
	 */
	private String message = "Hi i m using Ucrush";
	private Session.StatusCallback statusCallback;
	/**
	 * One-shot guard for publish-permission requests; nothing in this class resets it, so a later
	 * attempt without permission only shows an error toast.
	 */
	private boolean statusFlag;
	private String imagePath;
	private FacebookInviteCompleteDelegate facebookInviteCompleteDelegate;
	/**
	 * When true, outcomes that would switch to FeedsActivity stay on the current activity.
	 */
	private boolean isFromDetails;

	/**
	 * Constructor for setting the activity and the details flag.
	 * 
	 * @param self
	 *            Activity
	 * @param isFromDetails
	 *            boolean
	 */
	public GetFacebook(Activity self, boolean isFromDetails) {
		activity = self;
		this.isFromDetails = isFromDetails;
	}

	/**
	 * This method will perform the facebook login functionality.
	 */
	public void doFacebookLogin() {
		Logger.debug("doFacebookLogin");
		// An open session skips login and fetches the profile; otherwise openActiveSession with
		// allowLoginUI true may show the login UI, and the callback continues.
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Logger.debug("session is not null and already login");
			getLoginUserProfile(TYPE_LOGIN_THROUGH_FACEBOOK);
		} else {
			statusCallback = new SessionStatusCallback(
					TYPE_LOGIN_THROUGH_FACEBOOK, null);
			Logger.debug("openActiveSession");
			Session.openActiveSession(activity, true, statusCallback);
		}
	}

	/**
	 * This method will perform the facebook linking of account.
	 */
	public void doFacebookLink() {
		Logger.debug("doFacebookLink");
		// Forces the invite branch, so linking ends in the requests dialog once the profile loads
		// or the session opens.
		isPostOnWall = false;
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Logger.debug("session is not null and already login");
			getLoginUserProfile(TYPE_LINK_FACEBOOK_ACCOUNT);
		} else {
			statusCallback = new SessionStatusCallback(
					TYPE_LINK_FACEBOOK_ACCOUNT, null);
			Logger.debug("openActiveSession");
			Session.openActiveSession(activity, true, statusCallback);
		}
	}

	/**
	 * This method will perform the invite friends functionality.
	 * 
	 * @param messageToPost
	 *            String
	 */
	public void inviteFriends(String messageToPost,
			FacebookInviteCompleteDelegate facebookInviteCompleteDelegate) {
		Logger.debug("inviteFriends method called session");
		isPostOnWall = false;
		message = messageToPost;
		// Stored for the requests dialog listener to report its result to.
		this.facebookInviteCompleteDelegate = facebookInviteCompleteDelegate;
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Logger.debug("session is not null and already opened messageToPost");
			sendRequestDialog();
		} else {
			statusCallback = new SessionStatusCallback(TYPE_LINK_FACEBOOK, null);
			Logger.debug("openActiveSession");
			Session.openActiveSession(activity, true, statusCallback);
		}
	}

	public void doWallPost(String messageToPost, String imagePath) {
		Logger.debug("onClickWallPost method called session");
		// Shares through the feed dialog with imagePath as the picture value, while the
		// no-argument overload uploads the photo file directly.
		isPostOnWall = true;
		message = messageToPost;
		this.imagePath = imagePath;
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Logger.debug("session is not null and already opened messageToPost");
			publishFeedDialog(imagePath);
		} else {
			statusCallback = new SessionStatusCallback(TYPE_LINK_FACEBOOK, null);
			Logger.debug("openActiveSession");
			Session.openActiveSession(activity, true, statusCallback);
		}
	}

	public void publishFeedDialog(String imagUrl) {

		String name = activity.getString(R.string.crushcard_posting_title);
		String caption = activity.getString(R.string.msg_facebook_share);

		// Title, caption and description come from string resources; the picture value is passed
		// on unchanged.
		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("caption", caption);
		params.putString("description",
				activity.getString(R.string.crushcard_posting_text));

		params.putString("picture", imagUrl);

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity,
				Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						// Only the generic-error branch leaves the activity in place; success and
						// both kinds of cancel go through navigateToFeeds.
						if (error == null) {
							// A post id means the story was posted
							final String postId = values.getString("post_id");
							if (postId != null) {
								Toast.makeText(activity,
										"Post shared successfuly.",
										Toast.LENGTH_SHORT).show();
								navigateToFeeds();
							} else {
								// User clicked the Cancel button
								Toast.makeText(activity.getApplicationContext(),
										"Publish cancelled", Toast.LENGTH_SHORT)
										.show();
								navigateToFeeds();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							// User clicked the "x" button
							Toast.makeText(activity.getApplicationContext(),
									"Publish cancelled", Toast.LENGTH_SHORT)
									.show();
							navigateToFeeds();
						} else {
							// Generic, ex: network error
							Toast.makeText(activity.getApplicationContext(),
									"Error posting story", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}).build();
		feedDialog.show();

	}

	private void navigateToFeeds() {
		// Runs afterPostCrush before switching, which the switches inside postStatusUpdate do not
		// do.
		if (!isFromDetails) {
			CommonUtils.getInstance().afterPostCrush();
			UiUtils.switchToActivity(activity, FeedsActivity.class, null);
		}

	}

	/**
	 * This method will perform the wall post functionality.
	 */
	public void doWallPost() {
		isPostOnWall = true;
		Logger.debug("onClickWallPost method called first");
		// Uses the stored message. With an open session it uploads the photo at imagePath; when a
		// session must open first, the callback shows the feed dialog instead.
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Logger.debug("session is not null and already opened messageToPost");
			postStatusUpdate(message);
		} else {
			statusCallback = new SessionStatusCallback(TYPE_LINK_FACEBOOK, null);
			Logger.debug("openActiveSession");
			Session.openActiveSession(activity, true, statusCallback);
		}
	}

	/**
	 * This method will make request to facebook to get the user profile of user
	 * through facebook login.
	 * 
	 * @param type
	 *            String
	 */
	private void getLoginUserProfile(String type) {
		Session session = Session.getActiveSession();
		// Runs asynchronously; once the me request returns a user, isPostOnWall chooses between
		// the invite dialog and the photo upload with the stored message.
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {

					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (user != null) {
							if (!isPostOnWall) {
								sendRequestDialog();
							} else {
								postStatusUpdate(message);
							}

						} else {
							// The response can arrive after the activity began finishing, and then
							// no toast is shown.
							if (!activity.isFinishing()) {
								Toast.makeText(
										activity,
										"Problem while fetching profile, Please try again.",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				});
		request.executeAsync();
	}

	public void sendRequestDialog() {
		// The invite text is the stored message and the dialog title is the app name.
		Bundle params = new Bundle();
		Resources resource = activity.getResources();
		params.putString("message", message);
		String appname = resource.getString(R.string.app_name);
		params.putString("title", appname);
		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(activity,
				Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					// Lives in the listener, so each dialog shown counts from zero.
					private int inviteCount = 0;

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						if (error != null) {
							// Case A: Error launching the dialog or sending the
							// request. Login and linking open this dialog with no delegate.
							if (facebookInviteCompleteDelegate != null) {
								facebookInviteCompleteDelegate.onFbInvitesFailed();
							}
							Logger.debug("Some error occurred while opening request dialog.!!");
							if (error instanceof FacebookOperationCanceledException) {
								// User clicked the "x" button
								Toast.makeText(
										activity.getApplicationContext(),
										"Request cancelled", Toast.LENGTH_SHORT)
										.show();
							} else {
								// Generic, ex: network error
								Toast.makeText(
										activity.getApplicationContext(),
										"Network Error", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							if (values != null
									&& values.containsKey("request")) {
								// Case B: Dialog shown and the user clicks a
								// button.
								Set<String> keys = values.keySet();
								for (String key : keys) {
									// Counts every key but one as a recipient; for keys request,
									// to[0], to[1] the count is 2. Each pass recomputes the same
									// value.
									inviteCount = keys.size() - 1;

									if (key.contains("to[")) {
										Logger.debug("FACEBOOK key " + key
												+ " vlaue "
												+ values.getString(key));

									}
									Logger.debug("count:" + inviteCount);
								}
								// The delegate hears of completion only when the result holds a
								// request id.
								if (facebookInviteCompleteDelegate != null) {
									facebookInviteCompleteDelegate
											.onFbInvitesComplete(inviteCount);
								}
							}
							// A missing request id means the dialog closed without sending, and no
							// delegate call is made for it.
							final String requestId = values.getString("request");
							if (requestId == null) {
								Toast.makeText(activity,
										"Invitation request cancelled.",
										Toast.LENGTH_SHORT).show();

							}
						}
					}
				}).build();
		requestsDialog.show();
	}

	/**
	 * Method for success message after publishing on the user timeline.
	 * 
	 * @param error
	 *            FacebookRequestError
	 */
	private void showPublishResult(FacebookRequestError error) {
		// A null error means the upload succeeded; otherwise the SDK's error message is shown.
		if (null == error) {
			Toast.makeText(activity, "Message sent successfully .",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, error.getErrorMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Method for check the publishpermission of user.
	 * 
	 * @return boolean true for allowing permission false for not allowing
	 *         permission.
	 */
	private boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		// Without an active session this is false.
		return session != null
				&& session.getPermissions().contains("publish_actions");
	}

	/**
	 * Method for posting the status updates as a photo upload.
	 * 
	 * @param messageToPost
	 *            String
	 */
	private void postStatusUpdate(String messageToPost) {
		final Session session = Session.getActiveSession();
		Logger.debug("postStatusUpdate method called" + statusFlag);
		// With permission the photo is uploaded now. Without it, one permission request is made
		// and the flow continues through the registered callback.
		if (hasPublishPermission()) {
			Logger.debug("has publish permission");

			Bundle params = new Bundle();
			params.putString("name", "demo_user 12345");
			params.putByteArray("photo", getBytes());
			params.putString("message", messageToPost);
			Request.Callback callbackPost = new Request.Callback() {

				@Override
				public void onCompleted(Response response) {
					// Only the response error decides the outcome; the post id is just logged, and
					// a missing or unreadable id does not count as failure.
					FacebookRequestError error = null;
					if (response != null) {
						GraphObject graphObject = response.getGraphObject();
						if (graphObject != null) {
							Logger.debug("graphObject>>>>>>>>>>" + graphObject);
							JSONObject graphResponse = graphObject
									.getInnerJSONObject();
							String postId = null;
							try {
								postId = graphResponse.getString("id");
								Logger.debug("postId" + postId);
							} catch (JSONException e) {

								Logger.debug("JSON error " + e.getMessage());
							}
						}
						error = response.getError();
						if (error != null) {
							Logger.debug("error status code"
									+ error.getErrorCode());
							Logger.debug("error error" + error);
							if (!activity.isFinishing()) {
								Logger.debug("error occurred while doing post wall"
										+ error.getErrorMessage());
								Logger.debug(error.getErrorMessage());
							}
						} else {
							Logger.debug("error is null");
							showPublishResult(error);
						}
					} else {
						Toast.makeText(activity, "You can not publish , please try again.",
								Toast.LENGTH_SHORT).show();
					}
					// Switches to feeds after any outcome, including an error or a missing
					// response, unless the post came from the details.
					if (!isFromDetails) {
						UiUtils.switchToActivity(activity, FeedsActivity.class,
								null);
					}
				}
			};

			// Decodes the file at imagePath for the upload request, whose own parameters then get
			// the message.
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

			Request request = Request.newUploadPhotoRequest(session, bitmap,
					callbackPost);
			request.getParameters().putString("message", messageToPost);
			request.executeAsync();

		} else {
			Logger.debug("has not publish permission");
			if (!statusFlag) {
				statusFlag = true;
				Logger.debug("in status flag");
				try {
					// Registered so the session's next state change reaches call. With
					// isPostOnWall true there, call shows the feed dialog for imagePath rather
					// than retrying this upload.
					statusCallback = new SessionStatusCallback(TYPE_POST_WALL,
							messageToPost);
					session.addCallback(statusCallback);
					session.requestNewPublishPermissions(new Session.NewPermissionsRequest(
							activity, PUBLISH_PERMISSIONS));
				} catch (Exception e) {
					Toast.makeText(activity, "Operation not supported.",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, "Your message can not be sent.",
						Toast.LENGTH_SHORT).show();
			}
			// Switches to feeds right after starting the permission request, without waiting for
			// its result, unless the post came from the details.
			if (!isFromDetails) {
				UiUtils.switchToActivity(activity, FeedsActivity.class, null);
			}
		}
	}

	private byte[] getBytes() {
		// Returns null when the file can't be decoded; otherwise a JPEG at quality 100.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		byte[] data = null;
		if (bitmap != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			data = stream.toByteArray();
		}
		return data;
	}

	/**
	 * This method will perform logout functionality.
	 */
	public void logout() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			// Closes the session and clears its cached token, so the next entry point must log in
			// again.
			session.closeAndClearTokenInformation();
		}
	}

	/**
	 * Callback for Facebook session state changes.
	 * 
	 */
	public class SessionStatusCallback implements Session.StatusCallback {
		private String type;
		private String wallPost;

		@SuppressWarnings("unused")
		private String caption;

		/**
		 * Constructor for initialize the object of this class.
		 * 
		 * @param type
		 *            String
		 * @param wallPost
		 *            String
		 */
		public SessionStatusCallback(String type, String wallPost) {
			this.type = type;
			this.wallPost = wallPost;
		}

		/**
		 * Constructor to initialize the object
		 * 
		 * @param type
		 * @param wallPost
		 * @param caption
		 */
		public SessionStatusCallback(String type, String wallPost,
				String caption) {
			this.type = type;
			this.wallPost = wallPost;
			this.caption = caption;

		}

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Cancelling login or an authorization failure leaves through navigateToFeeds; any
			// other exception still falls through to the state checks.
			if (exception != null
					&& (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
				navigateToFeeds();
			} else {
				// The branch follows isPostOnWall at the time of the call, not the type given to
				// the constructor.
				if (session.isOpened()) {
					Logger.debug("session opened...in SessionStatusCallback");
					if (isPostOnWall) {
						publishFeedDialog(imagePath);
					} else {
						sendRequestDialog();
					}
					// Removed after the first open, so later state changes don't show the dialog
					// again.
					session.removeCallback(this);
				} else if (state.equals(SessionState.CLOSED_LOGIN_FAILED)) {
					Toast.makeText(activity.getApplicationContext(),
							"Login failed. Please try again.",
							Toast.LENGTH_SHORT).show();
				} else {
					// Any other unopened state is only logged.
					Logger.debug("Some error - Key hash error");
				}
				Logger.debug("3.............." + state.toString());

			}
		}

	}
}
