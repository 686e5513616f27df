/*
 * Shows a user's profile in a ProfileListFragment and swaps it for a crush detail fragment when a
 * crush in the list is tapped. readExtras picks whose profile this is, and onResume asks
 * ApiContainer for it on every resume. ApiCallResultListener stores the answer for the settings
 * icon and pushes it into the list fragment. Two containers stand in for screen state: the detail
 * container is visible exactly while a detail is open, and back presses close that detail before
 * leaving the activity.
 */
package com.app.ucrush;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.fragments.CrushDetailFragment;
import com.app.ucrush.fragments.HomescreenCrushListFragment;
import com.app.ucrush.fragments.LifeCrushDetailFragment;
import com.app.ucrush.fragments.ProfileListFragment;
import com.app.ucrush.listeners.ReportAbuseClickListener;
import com.app.ucrush.model.CrushModel;
import com.app.ucrush.model.UserProfileModel;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.ui.AbstractActivity;

/**
 * A user's profile, tab 4. With no extras it is the signed-in user's own; "is_from_feed" with
 * "is_from_feed_user_id" shows another user's. A crush tapped in it opens its detail here.
 */
public class MyProfileActivity extends AbstractActivity implements AppConstants,
		HomescreenCrushListFragment.ListviewClickListener,
		CrushDetailFragment.BackButtonPressListener, ReportAbuseClickListener {

	public ImageView imgSetting;
	public TextView txtHeaderTitle;
	private RelativeLayout rltLayoutMain;
	private View lnLayoutFrContainer;
	private View lnProfileContainer;
	private ProfileListFragment profileListFragment;
	private Fragment detailFragment;
	private FragmentManager fragmentManager;
	private ApiContainer apiContainer;
	private boolean isFromFeed;
	private String userId;
	private UserProfileModel userProfileModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		fragmentManager = getSupportFragmentManager();
		// The listener writes userProfileModel and calls profileListFragment, so a result must not
		// arrive before initUI has created the fragment; the first request is only sent from
		// onResume, which runs after onCreate.
		apiContainer = new ApiContainer(this, new ApiCallResultListener(this));
		readExtras(getIntent().getExtras());
		initUI();
	}

	private void readExtras(Bundle extras) {
		// With no extras at all this is the own profile; when isFromFeed is true, extras is known
		// to be non-null, so the next line can read it.
		isFromFeed = extras != null && extras.getBoolean(IS_FROM_FEED_SCREEN, false);
		// Either source can give null (no extra, or no stored login id), in which case onResume
		// sends no request and the profile list stays unfilled.
		userId = isFromFeed ? extras.getString(IS_FROM_FEED_USER_ID) : AppPreferences
				.getAppPreferences(this).getString(KEY_LOGIN_USER_ID, null);
	}

	@Override
	public void initUI() {
		super.initUI();
		rltLayoutMain = (RelativeLayout) findViewById(R.id.rlt_layout_main);
		txtHeaderTitle = (TextView) findViewById(R.id.txt_header_title);
		txtHeaderTitle.setText("My Profile");
		txtHeaderTitle.setTypeface(typefaceProximaNovaRegular);
		imgSetting = (ImageView) findViewById(R.id.img_setting);
		imgSetting.setVisibility(View.GONE);
		imgSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Passes whatever profile was fetched last, which is still null before the first
				// answer arrives.
				bundle.putSerializable("KEY_PROFILE_MODEL", userProfileModel);
				goToActivity(MyProfileActivity.this, SettingsActivity.class, bundle);
			}
		});
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		// The back arrow appears only for another user's profile; the own profile is a tab with
		// nothing to go back to.
		ivBack.setVisibility(isFromFeed ? View.VISIBLE : View.GONE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		lnProfileContainer = findViewById(R.id.ln_profile_container);
		lnLayoutFrContainer = findViewById(R.id.ln_layout_fr_container);
		profileListFragment = new ProfileListFragment(this);
		fragmentManager.beginTransaction().add(R.id.ln_profile_container, profileListFragment)
				.commit();
		// Runs the add now instead of leaving it queued, so the list fragment is attached before
		// onCreate returns.
		fragmentManager.executePendingTransactions();
		setActiveTab(TAB_PROFILE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		themeHelper.setViewBackground(rltLayoutMain, "bg_main");
		themeHelper.setViewTextColor(txtHeaderTitle, "color_header");
		// Fetching on every resume reloads the profile after returning from settings or another
		// screen.
		if (userId != null) {
			apiContainer.viewUserProfile(this, userId);
		}
	}

	public void doListItemClick(CrushModel crushModel) {
		// Same path as ListVIewItemClicked, so both entry points open the same detail.
		moveToCrushDetails(crushModel.get_id(), crushModel.getType());
	}

	@Override
	public void ListVIewItemClicked(CrushModel crushModel) {
		moveToCrushDetails(crushModel.get_id(), crushModel.getType());
	}

	/**
	 * Shows the crush's detail over the profile: the life detail for a life crush.
	 */
	private void moveToCrushDetails(String crushId, String crushType) {
		// Case-insensitive match against LIFECRUSH_TYPE; any other type, null included, opens the
		// generic CrushDetailFragment.
		if (LIFECRUSH_TYPE.equalsIgnoreCase(crushType)) {
			// The third argument is !isFromFeed, which is true only on the user's own profile.
			LifeCrushDetailFragment fragment = new LifeCrushDetailFragment(crushId, this,
					!isFromFeed);
			fragment.setBackButtonPressListener(this);
			detailFragment = fragment;
		} else {
			CrushDetailFragment fragment = new CrushDetailFragment(crushId, this, !isFromFeed);
			Bundle bundle = new Bundle();
			// Only the generic detail also gets the flag as a fragment argument; the life detail
			// gets it solely through its constructor.
			bundle.putBoolean(IS_FROM_FEED_SCREEN, isFromFeed);
			fragment.setArguments(bundle);
			fragment.setBackButtonPressListener(this);
			detailFragment = fragment;
		}
		// Hiding the profile first and then showing the detail container sets the state that
		// onBackPressed later reads.
		lnProfileContainer.setVisibility(View.GONE);
		lnLayoutFrContainer.setVisibility(View.VISIBLE);
		// The fragment is kept in detailFragment so backButtonPressed can remove exactly this
		// instance.
		fragmentManager.beginTransaction().add(R.id.fr_fragment, detailFragment).commit();
		fragmentManager.executePendingTransactions();
	}

	@Override
	public void backButtonPressed() {
		// With no detail open, only the containers are switched back.
		if (detailFragment != null) {
			fragmentManager.beginTransaction().remove(detailFragment).commit();
			detailFragment = null;
		}
		lnLayoutFrContainer.setVisibility(View.GONE);
		lnProfileContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReportAbuseClick() {
		// Closes the detail and reloads the profile, so the list reflects the report.
		backButtonPressed();
		apiContainer.viewUserProfile(this, userId);
	}

	@Override
	public void onBackPressed() {
		// The detail container's visibility is the only record of whether a detail is open.
		if (lnLayoutFrContainer.getVisibility() == View.VISIBLE) {
			backButtonPressed();
		} else {
			super.onBackPressed();
		}
	}

	private class ApiCallResultListener extends ApiResultListner {

		ApiCallResultListener(Activity activity) {
			super(activity);
		}

		@Override
		public void processAfterSuccessfulViewUserProfile(UserProfileModel userProfile) {
			userProfileModel = userProfile;
			// isFromFeed tells the fragment whether this is the user's own profile or someone
			// else's.
			profileListFragment.setProfile(userProfile, isFromFeed);
		}
	}
}
