/*
 * Offers four options: three open screens through OpenScreenOnClickListener with the user's
 * profile in a bundle, and the last logs out. The profile starts as the one passed in the intent
 * and is replaced by each successful fetch, which onResume requests for the signed-in user. Logout
 * finishes through CommonUtils only when the server's answer type matches SUCCESS_MESSAGE.
 */
package com.app.ucrush;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.model.ResponseSuccessModel;
import com.app.ucrush.model.UserProfileModel;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.ui.AbstractActivity;

/**
 * The settings reached from the own profile: edit the profile, filter the crushes shown, invite
 * friends, log out. The screens it opens get the user's profile as "KEY_PROFILE_MODEL": the one it
 * was opened with, then the one it fetches on each resume.
 */
public class SettingsActivity extends AbstractActivity implements AppConstants {

	private RelativeLayout rltLayoutSettingBg;
	private TextView txtHeader;
	private TextView[] options;
	private ApiContainer apiContainer;
	private UserProfileModel userProfileModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// Null when the caller passed no profile; the option taps then do nothing until the first
		// fetch succeeds.
		userProfileModel = (UserProfileModel) getIntent().getSerializableExtra("KEY_PROFILE_MODEL");
		apiContainer = new ApiContainer(this, new ApiCallResultListener(this));
		initUI();
	}

	@Override
	public void initUI() {
		rltLayoutSettingBg = (RelativeLayout) findViewById(R.id.rlt_layout_setting_bg);
		ImageView imgBack = (ImageView) findViewById(R.id.iv_back);
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		txtHeader = (TextView) findViewById(R.id.txt_header_title);
		txtHeader.setText(ACTIVITY_SETTING);
		txtHeader.setTypeface(typefaceProximaNovaRegular);
		// The order is fixed: index 0 edits, 1 filters, 2 invites and 3 logs out, both below and
		// in onResume.
		options = new TextView[] { (TextView) findViewById(R.id.txt_edit_profile),
				(TextView) findViewById(R.id.txt_filter_crushes),
				(TextView) findViewById(R.id.txt_invite_friends),
				(TextView) findViewById(R.id.txt_logout) };
		for (TextView option : options) {
			option.setTypeface(typefaceProximaNovaLight);
		}
		options[0].setOnClickListener(new OpenScreenOnClickListener(EditProfileActivity.class));
		options[1].setOnClickListener(new OpenScreenOnClickListener(FilterCrushesActivity.class));
		options[2].setOnClickListener(new OpenScreenOnClickListener(
				InviteFriendsSettingsActivity.class));
		options[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				apiContainer.logoutUser();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		themeHelper.setViewBackground(rltLayoutSettingBg, "bg_main");
		themeHelper.setViewTextColor(txtHeader, "key_settingsheaders_color");
		for (TextView option : options) {
			themeHelper.setViewTextColor(option, "key_setting_option_textcolor");
		}
		// Comes after the loop so the logout option's color overrides the shared option color.
		themeHelper.setViewTextColor(options[3], "color_report_abuse");
		// Always the stored login id, not the id inside the passed profile.
		String userId = AppPreferences.getAppPreferences(this).getString(KEY_LOGIN_USER_ID, null);
		apiContainer.viewUserProfile(this, userId, false);
	}

	private class OpenScreenOnClickListener implements View.OnClickListener {

		private final Class<? extends Activity> screen;

		OpenScreenOnClickListener(Class<? extends Activity> screen) {
			this.screen = screen;
		}

		@Override
		public void onClick(View v) {
			// Taps are ignored while no profile is known, so the opened screens always receive
			// one.
			if (userProfileModel == null) {
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("KEY_PROFILE_MODEL", userProfileModel);
			// Marks the caller with ACTIVITY_SETTING, the same constant used for the header title.
			bundle.putString(KEY_ACTIVITY_NAME, ACTIVITY_SETTING);
			goToActivity(SettingsActivity.this, screen, bundle);
		}
	}

	private class ApiCallResultListener extends ApiResultListner {

		ApiCallResultListener(Activity activity) {
			super(activity);
		}

		@Override
		public void processAfterSuccessfulViewUserProfile(UserProfileModel userProfile) {
			userProfileModel = userProfile;
		}

		@Override
		public void processAfterSuccessfulLogoutUser(ResponseSuccessModel successModel) {
			// The type is matched case-insensitively; any other type leaves the user on this
			// screen.
			if (successModel.getType().equalsIgnoreCase(SUCCESS_MESSAGE)) {
				CommonUtils.getInstance().onLogoutFinish(SettingsActivity.this,
						successModel.getMessage());
			}
		}
	}
}
