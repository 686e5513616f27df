/*
 * Collects a full name, username, email and password, checks them in a fixed order and sends a
 * sign-up request through ApiContainer, whose callbacks come back to ApiCallResultListener. GCM
 * registration starts when the UI is built, and its result is stored through GcmUtils. The device
 * token is sent to the server only when both a stored registration id and a stored session key
 * exist, so it can be triggered from either the GCM callback or the sign-up success callback.
 * After a successful sign-up the auth token, user id, invite count and a profile-complete flag are
 * saved, and the user moves on to EditProfileActivity.
 */
package com.app.ucrush;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.gcm.GcmRegister;
import com.app.ucrush.gcm.GcmUtils;
import com.app.ucrush.gcm.RegisterDeviceAsyncTask;
import com.app.ucrush.model.DeviceModel;
import com.app.ucrush.model.ErrorModel;
import com.app.ucrush.model.SignUpModel;
import com.app.ucrush.model.SignUpResponseModel;
import com.app.ucrush.model.UserModel;
import com.app.ucrush.utils.AlertMessage;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.DeviceUtils;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.ui.AbstractActivity;
import com.app.ucrush.validator.EmailValidationRule;

public class SignUpActivity extends AbstractActivity implements AppConstants {

	private EditText etname;
	private EditText etUsername;
	private EditText etEmail;
	private EditText etpassword;
	private TextView txtStep1;
	private Button btnBack;
	private Button btnSubmit;
	private ApiContainer apiContainer;
	/**
	 * Holds this activity so the inner classes can pass it to GcmUtils, AppPreferences and
	 * DeviceUtils.
	 */
	private Activity activity;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initialize all the UI items

		setContentView(R.layout.activity_signup);

		activity = this;

		initUI();
		// registerDevice dereferences apiContainer, so it must be set before any registration
		// callback reaches that method.
		apiContainer = new ApiContainer(this,
				new ApiCallResultListener(this));
		

	}

	@Override
	public void initUI() {
		// Registration starts every time the screen is created, and the result arrives in
		// RegisterGcmResult.registerDeviceResult.
		GcmRegister gcmRegister = new GcmRegister(this,
				new RegisterGcmResult());
		gcmRegister.startRegister();

		etname = (EditText) findViewById(R.id.et_name);
		etUsername = (EditText) findViewById(R.id.et_username);
		etEmail = (EditText) findViewById(R.id.et_email);
		etpassword = (EditText) findViewById(R.id.et_password);
		txtStep1 = (TextView) findViewById(R.id.txt_step_1_account_detail);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnSubmit = (Button) findViewById(R.id.btn_submit);

		btnBack.setOnClickListener(new BackOnClickListener());
		btnSubmit.setOnClickListener(new SubmitOnClickListener());

		setFonts();
	}

	/**
	 * The typeface fields come from AbstractActivity, and this must run after initUI has looked up
	 * the views.
	 */
	private void setFonts() {
		etname.setTypeface(typefaceHelveticaNeueRegular);
		etUsername.setTypeface(typefaceHelveticaNeueRegular);
		etEmail.setTypeface(typefaceHelveticaNeueRegular);
		etpassword.setTypeface(typefaceHelveticaNeueRegular);
		txtStep1.setTypeface(typefaceHelveticaNeueRegular);
		btnSubmit.setTypeface(typefaceGothamBook);
		btnBack.setTypeface(typefaceGothamBook);
	}

	@Override
	public void onBackPressed() {
		// Back goes to LoginActivity through switchToActivity instead of only finishing this
		// screen.
		switchToActivity(this, LoginActivity.class, null);
	}

	/**
	 * The token is registered only when a non-empty registration id is stored, and the server's
	 * answer comes back to processAfterSuccessRegisterToken.
	 */
	private void registerDevice() {
		String deviceToken = GcmUtils.getInstance(activity)
				.getRegIdFromPref();
		if (deviceToken != null
				&& !deviceToken.equalsIgnoreCase("")) {
			apiContainer.registerDeviceToken();
		}
	}

	public class BackOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The on-screen back button and the hardware back key share one path to the login
			// screen.
			SignUpActivity.this.onBackPressed();

		}

	}

	private class ApiCallResultListener extends ApiResultListner {

		public ApiCallResultListener(Activity activity) {
			super(activity);

		}

		@Override
		public void processAfterSuccessfulSignUp(
				SignUpResponseModel signUpResponceModel) {
			super.processAfterSuccessfulSignUp(signUpResponceModel);
			// A null response shows an alert and keeps the user on this screen with the fields
			// unchanged.
			if (signUpResponceModel == null) {
				AlertMessage.showAlert(SignUpActivity.this, "Alert",
						"Unknow error! Please try again.", true);
			} else {
				AppPreferences appPreferences = AppPreferences
						.getAppPreferences(getApplicationContext());
				// apiSessionKey is also read by RegisterGcmResult to decide whether the device
				// token can be sent yet.
				appPreferences.putString(
						"apiSessionKey",
						signUpResponceModel.getAuthToken());
				appPreferences
						.putString("userId", signUpResponceModel
								.getUserModel().getUserId());
				// The count is turned into a string by concatenation, so a count of 3 is stored as
				// "3".
				appPreferences.putString("inviteFrndsCnt", ""+signUpResponceModel
						.getUserModel().getInviteFrndsCnt());		
			
					// Called after the session key is saved, so a registration id that is already
					// stored gets sent straight away.
					registerDevice();
					
				
				UserModel Um = new UserModel();
				Um = signUpResponceModel.getUserModel();
				String Hair=Um.getHair();
				String Gender=Um.getGender();
				String height = Um.getHeight();
				String clothingstyle = Um.getClothing();	
				
				// the profile counts as complete only when all of these are set
				if(Hair == null || Gender == null || height == null || clothingstyle == null ){
				appPreferences.putBoolean("isProfile", false);
				}else{
					appPreferences.putBoolean("isProfile", true);
				}
				
				Logger.debug("sessionKey->"
						+ signUpResponceModel.getAuthToken());
				Bundle bundle = new Bundle();
				// Tells EditProfileActivity that it was opened from sign-up.
				bundle.putString("activity_name", "Sign_up");

				switchToActivity(SignUpActivity.this,
						EditProfileActivity.class, bundle);

			}

		}

		@Override
		public void processAfterSuccessRegisterToken(ErrorModel errorModel) {
			super.processAfterSuccessRegisterToken(errorModel);

		}

	}

	/**
	 * Stores whatever registration id comes back, then sends it right away if a session key
	 * already exists.
	 */
	private class RegisterGcmResult implements
			RegisterDeviceAsyncTask.RegisterDeviceDelegate {

		@Override
		public void registerDeviceResult(String registrationId, String message) {

			GcmUtils.getInstance(activity).setRegIdToPref(
					registrationId);
			Logger.debug(registrationId);
			Logger.debug(message);

			String strSessionKey = AppPreferences
					.getAppPreferences(activity).getString(
							"apiSessionKey", null);

			// With no session key yet, sending waits until processAfterSuccessfulSignUp calls
			// registerDevice.
			if (strSessionKey != null) {
				registerDevice();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class SubmitOnClickListener implements View.OnClickListener {
		/**
		 * Each click overwrites these with the current trimmed field values.
		 */
		String strName;
		String strUserName;
		String strEmail;
		String strPassword;

		@Override
		public void onClick(View v) {

			// Trimming means a field holding only spaces counts as empty, and lengths below are
			// measured without the outer spaces.
			strName = etname.getText().toString().trim();
			strUserName = etUsername.getText().toString().trim();
			strEmail = etEmail.getText().toString().trim();
			strPassword = etpassword.getText().toString().trim();

			// When all four fields are empty, one general alert replaces the per-field alerts that
			// follow.
			if ((strName == null || strName.equalsIgnoreCase(""))
					&& (strUserName == null || strUserName
							.equalsIgnoreCase(""))
					&& (strEmail == null || strEmail
							.equalsIgnoreCase(""))
					&& (strPassword == null || strPassword
							.equalsIgnoreCase(""))) {
				AlertMessage.showAlert(SignUpActivity.this, "Alert",
						"Please enter Sign-Up credentials.", true);
			} else if (strName == null
					|| strName.equalsIgnoreCase("")) {
				AlertMessage.showAlert(SignUpActivity.this, "Alert",
						"Please enter your Fullname.", true);
			} else if (strUserName == null
					|| strUserName.equalsIgnoreCase("")) {
				AlertMessage.showAlert(SignUpActivity.this, "Alert",
						"Please enter your Username.", true);
			} else if (strEmail == null
					|| strEmail.equalsIgnoreCase("")) {
				AlertMessage.showAlert(SignUpActivity.this, "Alert",
						"Please enter your Email.", true);
			} else if (strPassword == null
					|| strPassword.equalsIgnoreCase("")) {
				AlertMessage.showAlert(SignUpActivity.this, "Alert",
						"Please enter your Password.", true);
			} else if (strEmail != null
					&& strEmail.length() > 0
					&& !EmailValidationRule
							.emailValidation(strEmail)) {
				AlertMessage.showAlert(SignUpActivity.this, "Alert",
						"Please enter valid Email.", true);
			} else if (strUserName != null
					&& (strUserName.length() < 6 || strUserName.length() > 25)) {
				AlertMessage.showAlert(SignUpActivity.this, "Alert",
						"Username must be between 6 and 25 characters.",
						true);
			} else if (strPassword != null
					&& (strPassword.length() < 6 || strPassword.length() > 25)) {
				AlertMessage
						.showAlert(SignUpActivity.this, "Alert",
								"Password must be between 6-25 characters in length.",
								true);
			} else if (strName != null && strName.length() >= 2
					&& strName.length() <= 50) {

				hideKeyboard(etname);
				hideKeyboard(etUsername);
				hideKeyboard(etEmail);
				hideKeyboard(etpassword);

				// The device model carries the secure Android id and travels inside the sign-up
				// request together with the device time zone.
				DeviceModel deviceModel = new DeviceModel();
				deviceModel.setDeviceId(DeviceUtils
						.getDeviceSecureAndroidId(activity));

				SignUpModel signUpModel = new SignUpModel();
				signUpModel.setFullName(strName);
				signUpModel.setUsername(strUserName);
				signUpModel.setEmail(strEmail);
				signUpModel.setPassword(strPassword);
				signUpModel
						.setTimezone(DeviceUtils
								.getDeviceTimeZone(activity));
				signUpModel.setApnsDeviceModel(deviceModel);
				// The reply is handled by ApiCallResultListener.processAfterSuccessfulSignUp.
				apiContainer.RegisterUser(signUpModel);

			} else if (strName != null
					&& (strName.length() < 2 || strName.length() > 50)) {
				AlertMessage.showAlert(SignUpActivity.this, "Alert",
						"Name must be between 2-50 characters in length.",
						true);
			}

		}
	}

}
