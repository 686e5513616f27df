/*
 * Sign-in screen: it checks the typed username and password, sends them with the device id and
 * time zone through ApiContainer, and on a successful reply saves session and profile values in
 * AppPreferences. It then opens DailyPopupsActivity if the profile is complete, or
 * EditProfileActivity if it is not. GCM registration starts in initUI and runs alongside sign-in.
 * The device token is sent to the server only once both a saved registration id and a session key
 * exist, so whichever of the two arrives last triggers the send. A forgot-password dialog checks
 * an email address before calling the API, and the sign-up views open SignUpActivity.
 */
package com.app.ucrush;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.gcm.GcmRegister;
import com.app.ucrush.gcm.GcmUtils;
import com.app.ucrush.gcm.RegisterDeviceAsyncTask;
import com.app.ucrush.model.DeviceModel;
import com.app.ucrush.model.ErrorModel;
import com.app.ucrush.model.SignInModel;
import com.app.ucrush.model.SignInResponce;
import com.app.ucrush.model.UserModel;
import com.app.ucrush.utils.AlertMessage;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.DeviceUtils;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.UiUtils;
import com.app.ucrush.utils.ui.AbstractActivity;
import com.app.ucrush.validator.EmailValidationRule;
import com.flurry.android.FlurryAgent;

import java.util.Date;

public class LoginActivity extends AbstractActivity implements AppConstants {

	// Variables
	private Activity activity;
	/**
	 * Built in onCreate with ApiCallResultListener, so replies to every request made through it
	 * arrive in that inner class's callbacks.
	 */
	private ApiContainer apiContainer;

	// UI Components and stuff.
	private TextView tvForgotPassword;
	private TextView tvSignUpNow;
	private TextView tvNow;
	private TextView tvNewuser;
	private Button btnLogin;
	private EditText etPassword;
	private EditText etUsername;
	private LinearLayout llSignUpViews;

	/**
	 * Dialog declarations
	 * */
	private Button btnSubmit;
	private Button btnCancelDialog;
	private Dialog forgotPasswordDialog;
	private EditText etEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		apiContainer = new ApiContainer(activity, new ApiCallResultListener(
				activity));
		setContentView(R.layout.activity_login);

		// Must run after setContentView, because initUI looks up views in the inflated
		// activity_login layout.
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void initUI() {
		// Registration runs in the background. Its result goes to RegisterGcmResult, which saves
		// the id and registers the device if a session key is already stored.
		GcmRegister gcmRegister = new GcmRegister(LoginActivity.this,
				new RegisterGcmResult());
		gcmRegister.startRegister();

		etPassword = (EditText) findViewById(R.id.et_password);
		etUsername = (EditText) findViewById(R.id.et_username);

		tvForgotPassword = (TextView) findViewById(R.id.txt_forgot_pass);
		tvSignUpNow = (TextView) findViewById(R.id.txt_sign_up);
		tvNow = (TextView) findViewById(R.id.txt_now);
		tvNewuser = (TextView) findViewById(R.id.txt_newuser);
		llSignUpViews = (LinearLayout) findViewById(R.id.ll_sign_up_views);

		btnLogin = (Button) findViewById(R.id.btn_login);

		tvForgotPassword.setOnClickListener(new ForgotPasswordOnClickListener());
		// Tapping either the sign-up row or its text opens SignUpActivity.
		llSignUpViews.setOnClickListener(new SignUpOnClickListener());
		tvSignUpNow.setOnClickListener(new SignUpOnClickListener());
		btnLogin.setOnClickListener(new LoginOnClickListener());
		tvForgotPassword.setOnClickListener(new ForgotPasswordOnClickListener());

		setFonts();

	}

	/**
	 * Sends the token only when preferences hold a non-empty GCM registration id. It is called
	 * after sign-in and again after GCM registration finishes, so the token is sent whichever
	 * finishes second.
	 */
	private void registerDevice() {
		String deviceToken = GcmUtils.getInstance(activity).getRegIdFromPref();
		if (!(deviceToken == null || deviceToken.equalsIgnoreCase(""))) {
			apiContainer.registerDeviceToken();
		}
	}

	private void setFonts() {
		etUsername.setTypeface(typefaceHelveticaNeueRegular);
		etPassword.setTypeface(typefaceHelveticaNeueRegular);
		tvSignUpNow.setTypeface(typefaceMyriadProRegular);
		tvNow.setTypeface(typefaceMyriadProRegular);
		tvNewuser.setTypeface(typefaceMyriadProRegular);
		tvForgotPassword.setTypeface(typefaceHelveticaNeueRegular);
		btnLogin.setTypeface(typefaceGothamBook);
	}

	/**
	 * Validates the credential fields and starts the sign-in request; the outcome arrives in
	 * processAfterSuccessfulSignIn.
	 */
	private class LoginOnClickListener implements View.OnClickListener {

		String username;
		String password;

		@Override
		public void onClick(View v) {

			// Both values are trimmed, so a field holding only spaces counts as empty.
			username = etUsername.getText().toString().trim();
			password = etPassword.getText().toString().trim();

			// The checks run from most to least general. If both fields are empty the message asks
			// for credentials. Username "bob" with an empty password asks for the password. An
			// empty username with any password asks for the username.
			if (!((username == null || username.equalsIgnoreCase(""))
					&& (password == null || password.equalsIgnoreCase("")))) {
				if (!(username == null || username.equalsIgnoreCase(""))) {
					if (!(password == null || password.equalsIgnoreCase(""))) {

						hideKeyboard(etPassword);
						hideKeyboard(etUsername);

						// The request carries the secure Android id and the device time zone along
						// with the credentials.
						DeviceModel deviceModel = new DeviceModel();
						deviceModel.setDeviceId(DeviceUtils
								.getDeviceSecureAndroidId(activity));

						SignInModel signInModel = new SignInModel();
						signInModel.setUserName(username);
						signInModel.setPassword(password);
						signInModel.setTimezone(DeviceUtils
								.getDeviceTimeZone(activity));
						signInModel.setDeviceModel(deviceModel);

						// Flurry starts here
						FlurryAgent.logEvent("Login Clicked");
						// Flurry ends here

						apiContainer.loginUser(signInModel);
					} else {
						AlertMessage.showAlert(LoginActivity.this, "Alert",
								"Please enter your Password.", true);
					}
				} else {
					AlertMessage.showAlert(LoginActivity.this, "Alert",
							"Please enter your Username.", true);
				}
			} else {
				AlertMessage.showAlert(LoginActivity.this, "Alert",
						"Please enter Sign-In credentials.", true);
			}

		}

	}

	/**
	 * Receives ApiContainer results for sign-in, forgot password and device-token registration on
	 * behalf of this screen.
	 */
	private class ApiCallResultListener extends ApiResultListner {

		public ApiCallResultListener(Activity parentActivity) {
			super(parentActivity);
		}

		@Override
		public void processAfterSuccessfulSignIn(
				SignInResponce signInResponceModel) {

			// A null reply shows a generic alert and leaves the user on the login screen with
			// nothing saved.
			if (signInResponceModel == null) {
				AlertMessage.showAlert(LoginActivity.this, "Alert",
						"Unknow error! Please try again.", true);
			} else {

				AppPreferences appPreferences = AppPreferences
						.getAppPreferences(LoginActivity.this.getApplicationContext());

				// The session key is saved before registerDevice runs. RegisterGcmResult later
				// reads this key to decide whether a late GCM result should register the device.
				appPreferences.putString("apiSessionKey",
						signInResponceModel.getAuthToken());

				appPreferences.putString("userId", signInResponceModel
						.getUserModel().getUserId());
				
				appPreferences.putString("inviteFrndsCnt", signInResponceModel
						.getUserModel().getInviteFrndsCnt());

				LoginActivity.this.registerDevice();

				// The cover picture is written only when it is non-null and non-empty, so an empty
				// value leaves any earlier saved picture in place.
				if ((signInResponceModel.getUserModel().getCoverProfileImage() != null)
						&& (!signInResponceModel.getUserModel()
								.getCoverProfileImage().equals(""))) {
					appPreferences.putString(
							"coverPicture",
							signInResponceModel.getUserModel()
									.getCoverProfileImage());
				}

				// Set default place: university for a student, city for a
				// professional user
				boolean is_student = signInResponceModel.getUserModel()
						.isStudent();

				// Place type 2 pairs with the primary university for students; place type 1 pairs
				// with the city for everyone else.
				if (is_student) {
					appPreferences
							.putString(
									"selected_placename_for_whole_app",
									signInResponceModel.getUserModel()
											.getPrimaryUniversity());
					appPreferences.putInt("selected_pacetype_for_whole_app", 2);
				} else {
					appPreferences.putString(
							"selected_placename_for_whole_app",
							signInResponceModel.getUserModel().getCity());
					appPreferences.putInt("selected_pacetype_for_whole_app", 1);
				}

				Logger.debug("user ID------------ :"
						+ signInResponceModel.getUserModel().getUserId());

				UserModel home = new UserModel();
				home = signInResponceModel.getUserModel();

				String Hair = home.getHair();
				String Gender = home.getGender();
				String height = home.getHeight();
				String clothingstyle = home.getClothing();

				// The profile counts as complete only when hair, gender, height and clothing are
				// all non-null. Empty strings still pass this check.
				if (Hair == null || Gender == null || height == null
						|| clothingstyle == null) {
					appPreferences.putBoolean("isProfile", false);
				} else {
					appPreferences.putBoolean("isProfile", true);
				}

				// Reads back the flag written just above, so the default false is never used here.
				boolean isProfile = appPreferences.getBoolean("isProfile",
						false);
				if (isProfile) {
					
					/* Save last time daily popups shown */													
					long currentTimestamp = new Date().getTime();
					// Saved in epoch milliseconds as the time the daily popups were last shown.
					appPreferences.putLong("user_daily_settings", currentTimestamp);
					
					UiUtils.switchToActivity(LoginActivity.this.activity, DailyPopupsActivity.class,
							null);
				} else {
					Bundle bundle = new Bundle();
					// Tells EditProfileActivity that it was opened from the login flow.
					bundle.putString("activity_name", "Login");
					UiUtils.switchToActivity(LoginActivity.this.activity, EditProfileActivity.class,
							bundle);
				}
			}
		}

		/**
		 * Shows the server's reply, using its type as the alert title and its message as the body.
		 */
		@Override
		public void processAfterSuccessOfForgotPassword(
				ErrorModel forgotPasswordResponce) {
			AlertMessage.showAlert(LoginActivity.this,
					forgotPasswordResponce.getType(),
					forgotPasswordResponce.getMessage(), true);
		}

		@Override
		public void processAfterSuccessRegisterToken(
				ErrorModel registerDeviceResponce) {
			// The base handling runs first; this override only adds a log line.
			super.processAfterSuccessRegisterToken(registerDeviceResponce);
			Logger.debug("Device registered successfully");
		}

	}

	/**
	 * Each click builds a new dialog and stores it and its views in the activity fields. The
	 * Submit and Cancel listeners then act on the most recently shown dialog.
	 */
	public class ForgotPasswordOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			forgotPasswordDialog = new Dialog(LoginActivity.this);
			// remove title for dialog
			forgotPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			forgotPasswordDialog
					.setContentView(R.layout.dialog_forgot_password);

			btnSubmit = (Button) forgotPasswordDialog
					.findViewById(R.id.btn_submit);
			btnCancelDialog = (Button) forgotPasswordDialog
					.findViewById(R.id.btn_cancel);

			// Both dialog buttons get the same text color and the same pressed and unpressed
			// background images from themeHelper.
			themeHelper.setViewTextColor(btnCancelDialog,
					"key_btn_submit_text_color");
			themeHelper.setViewBackgroundSelector(btnCancelDialog,
					"img_add_new_bg_unck", "img_add_new_bg_ck");
			
			themeHelper.setViewTextColor(btnSubmit,
					"key_btn_submit_text_color");
			themeHelper.setViewBackgroundSelector(btnSubmit,
					"img_add_new_bg_unck", "img_add_new_bg_ck");
			
			etEmail = (EditText) forgotPasswordDialog
					.findViewById(R.id.et_email);
			forgotPasswordDialog.show();

			// The listeners are attached after show(). They are still in place before any tap can
			// reach the buttons.
			btnSubmit.setOnClickListener(new SubmitButtonOnClickListener());
			btnCancelDialog.setOnClickListener(new CancelButtonOnClickListener());
		}
	}

	/**
	 * Checks the email in the forgot-password dialog and sends the reset request.
	 */
	private class SubmitButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			EmailValidationRule emailValidation = new EmailValidationRule(
					activity);
			Logger.debug("validation result ===>"
					+ emailValidation.isValidEmail(etEmail.getText().toString()
							.trim()));
			// The dialog closes only after a valid address has been sent. An invalid address shows
			// an alert over the dialog, which stays open for another try.
			if (emailValidation.isValidEmail(etEmail.getText().toString()
					.trim())) {
				apiContainer.forgotPassword(etEmail.getText().toString());
				forgotPasswordDialog.dismiss();				
			} else {
				AlertMessage.showAlert(LoginActivity.this, "Alert",
						"Please enter valid email id", true);
			}
		}

	}

	/**
	 * Closes the forgot-password dialog without calling the API.
	 */
	private class CancelButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			forgotPasswordDialog.dismiss();
		}

	}

	public class SignUpOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			Bundle bundle = new Bundle();
			// Tells SignUpActivity that it was opened from the login screen.
			bundle.putBoolean("from_login", true);

			switchToActivity(LoginActivity.this, SignUpActivity.class, bundle);
		}

	}

	/**
	 * Receives the GCM registration outcome and links it to the session state.
	 */
	private class RegisterGcmResult implements RegisterDeviceAsyncTask.RegisterDeviceDelegate {

		@Override
		public void registerDeviceResult(String registrationId, String message) {
			// The id is saved first so that registerDevice, which reads it back from preferences,
			// can find it.
			GcmUtils.getInstance(activity).setRegIdToPref(registrationId);
			Logger.debug(registrationId);
			Logger.debug(message);

			String strSessionKey = AppPreferences.getAppPreferences(activity)
					.getString("apiSessionKey", null);
			// With no saved session key the token is not sent yet; processAfterSuccessfulSignIn
			// sends it after sign-in.
			if (strSessionKey != null) {
				registerDevice();
			}

		}

	}

}
