/*
 * Settings screen from which the user invites friends, either through Facebook or by texting phone
 * contacts, and sees how many invites remain before messages unlock. On every resume it reapplies
 * theme colours, reads the stored invite count and builds a fresh LockedScreen seeded with it. The
 * two invite buttons forward to that helper. LockedScreen reports back through
 * LockedScreenNotificationDelegate once the server has accepted a new total, and the delegate
 * rewrites the message text. Logout and profile results arrive through ApiCallResultListener.
 */
package com.app.ucrush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.model.ResponseSuccessModel;
import com.app.ucrush.model.UserProfileModel;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreference;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.ui.AbstractActivity;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;

public class InviteFriendsSettingsActivity extends AbstractActivity implements AppConstants {

	private TextView txtSettingHeader, txtInviteFriendsMessage, txtOr;
	private ApiContainer apiContainer;
	private Activity activity;
	private RelativeLayout rltLayoutScreenBg;
	private UserProfileModel userProfileModel;
	private ImageView imgBack, imgBtnInviteViaFacebook, imgBtnInviteViaContact;
	/**
	 * Rebuilt on every resume; the invite buttons call into whichever instance is current, so they
	 * rely on onResume having run first.
	 */
	private LockedScreen lockedScreen;
	/**
	 * Last count read from preferences and kept across resumes, so an empty stored value leaves
	 * the previous number in place (zero on a fresh activity).
	 */
	private int inviteCount;
	private AppPreference appPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_invitewith_setting);
		initUI();
		// Created after initUI; here this container serves logout, while invite totals are posted
		// by the container LockedScreen creates for itself.
		apiContainer = new ApiContainer(activity, new ApiCallResultListener(activity));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Themes and count are refreshed on resume rather than in onCreate, so returning from
		// another screen picks up a changed theme or a count saved meanwhile.
		applyThemes();
		checkInviteFriendCount();
	}

	private void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle.getSerializable("KEY_PROFILE_MODEL") != null) {
			userProfileModel = (UserProfileModel) bundle.getSerializable("KEY_PROFILE_MODEL");
		}
	}

	@Override
	public void initUI() {
		appPreference = AppPreference.getAppPreferences(activity);
		imgBack = (ImageView) findViewById(R.id.iv_back);
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(new BackButtonOnClickListener());
		rltLayoutScreenBg = (RelativeLayout) findViewById(R.id.rlt_layout_setting_bg);
		txtSettingHeader = (TextView) findViewById(R.id.txt_header_title);
		txtSettingHeader.setText("" + getResources().getString(R.string.invite_friend));
		txtInviteFriendsMessage = (TextView) findViewById(R.id.txt_invite_message);
		txtOr = (TextView) findViewById(R.id.txt_or);
		imgBtnInviteViaFacebook = (ImageView) findViewById(R.id.img_invite_via_facebook);
		imgBtnInviteViaContact = (ImageView) findViewById(R.id.img_invite_via_contact);
		imgBtnInviteViaFacebook.setOnClickListener(new InviteFriendsViaFacebookClickListener());
		imgBtnInviteViaContact.setOnClickListener(new InviteFriendsViaContactClickListener());
		setFonts();
	}

	private void setFonts() {
		txtSettingHeader.setTypeface(typefaceProximaNovaRegular);
		txtInviteFriendsMessage.setTypeface(typefaceProximaNovaRegular);
		txtOr.setTypeface(typefaceProximaNovaLight);
	}

	private void applyThemes() {
		themeHelper.setViewBackground(rltLayoutScreenBg, "bg_main");
		themeHelper.setViewTextColor(txtSettingHeader, "color_header");
		themeHelper.setViewTextColor(txtInviteFriendsMessage, "key_setting_option_textcolor");
		themeHelper.setViewTextColor(txtOr, "key_setting_option_textcolor");

	}

	private void checkInviteFriendCount() {
		Logger.debug("In checkInviteFriendCount method");
		// An empty string is the default when nothing is stored yet; a non-numeric stored value
		// would make parseInt throw NumberFormatException.
		String count = appPreference.getString("inviteFrndsCnt", "");
		if (count != null && !count.equals("")) {
			inviteCount = Integer.parseInt(count);
		}
		// Three invites is the threshold; from then on the message no longer counts down, and
		// below three the layout's own text stays until a new total comes back.
		if (inviteCount >= 3) {
			txtInviteFriendsMessage.setText("Crushing is way better with friends! So invite more");
		}
		// The one built on an earlier resume lets go of its receiver first.
		if (lockedScreen != null) {
			lockedScreen.unregisterMessageReceiver();
		}
		// The new helper starts its running total from inviteCount, so a stored 2 plus one texted
		// invite reports 3.
		lockedScreen = new LockedScreen((AbstractActivity) activity, inviteCount, new LockedScreenNotificationDelegate());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lockedScreen != null) {
			lockedScreen.unregisterMessageReceiver();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Facebook SDK dialogs return their result here; handing it to the active session lets
		// that session finish its flow, and nothing is forwarded when no session exists.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}

	public class LogoutOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The response is handled in processAfterSuccessfulLogoutUser below.
			apiContainer.logoutUser();
		}
	}

	public class BackButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	private class ApiCallResultListener extends ApiResultListner {

		public ApiCallResultListener(Activity activity) {
			super(activity);
		}

		@Override
		public void processAfterSuccessfulLogoutUser(ResponseSuccessModel successModel) {
			super.processAfterSuccessfulLogoutUser(successModel);
			Logger.debug("Logout Response:=======>" + successModel.getMessage());
			// Only a SUCCESS type, in any letter case, ends the session through CommonUtils; any
			// other type leaves the screen as it is.
			if (successModel.getType().equalsIgnoreCase("SUCCESS")) {
				CommonUtils.getInstance().onLogoutFinish(InviteFriendsSettingsActivity.this, successModel.getMessage());
			}
		}

		@Override
		public void processAfterSuccessfulViewUserProfile(UserProfileModel userProfile) {
			super.processAfterSuccessfulViewUserProfile(userProfile);
			Logger.debug("ViewUserProfile Reponse----------");
			// Keeps the latest profile on the activity; a null result replaces the earlier one
			// with null.
			userProfileModel = userProfile;
			if (userProfileModel != null) {
				userProfileModel.setCoverPicture(userProfile.getCoverPicture());
			}
		}
	}

	public class InviteFriendsViaFacebookClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Logger.debug("InviteFacebookButtonOnClickListener");
			FlurryAgent.logEvent("Invite Facebook ButtonOnClickListener in Message Activity");
			// Counting the invites and updating the server both happen inside LockedScreen, which
			// must already exist from onResume.
			lockedScreen.inviteFriendsViaFacebook();
		}
	}

	public class InviteFriendsViaContactClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Logger.debug("InviteContactButtonOnClickListener");
			FlurryAgent.logEvent("Invite Contact ButtonOnClickListener in Message Activity");
			// Opens LockedScreen's message dialog; the contact list and SMS sending follow from
			// there.
			lockedScreen.inviteFriendsViaContacts();
		}
	}

	private class LockedScreenNotificationDelegate implements LockedScreenDelegate {

		@Override
		public void onInviteFriendCountApiCallComplete(ResponseSuccessModel successModel, int totalInvitesSent) {
			// Runs after the server accepted the new total. Worked cases: 1 and 2 set a countdown
			// text and toast it, 3 sets the invite-more text and toasts it, 4 or more set that
			// text with no toast, and 0 changes nothing.
			if (totalInvitesSent >= 3) {
				txtInviteFriendsMessage.setText("Crushing is way better with friends! So invite more");
			}
			if (totalInvitesSent == 1) {
				txtInviteFriendsMessage.setText("Two more invites remaining to unlock your messages.");
				Toast.makeText(activity, "Two more invites remaining to unlock your messages.", Toast.LENGTH_SHORT).show();
			} else if (totalInvitesSent == 2) {
				txtInviteFriendsMessage.setText("One more invite remaining to unlock your messages.");
				Toast.makeText(activity, "One more invite remaining to unlock your messages.", Toast.LENGTH_SHORT).show();
			} else if (totalInvitesSent == 3) {
				txtInviteFriendsMessage.setText("Crushing is way better with friends! So invite more");
				Toast.makeText(activity, "Crushing is way better with friends! So invite more", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFbInvitesApiFailed() {
			// Failure is only logged; the message text and stored count stay unchanged.
			Logger.debug("In onFbInvitesApiFailed");

		}
	}
}
