/*
 * Lets the user choose which crushes to see (male, female or both) and an age range, sends that
 * choice to the server, and on success saves the crush type locally and closes the screen.
 * onCreate builds the views and creates the seek bar in code, then loads the profile passed in the
 * intent; a crush type saved earlier in preferences takes precedence over the profile's. onResume
 * themes the screen, places the seek bar in its container and widens its touch area. The three
 * selection flags and min/max are shared by the click listeners, the seek bar callback, the Done
 * request and the success handler. A range of 0 to 0 means no age limit and is shown as "All".
 */
package com.app.ucrush;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.model.ResponseSuccessModel;
import com.app.ucrush.model.UserProfileModel;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreference;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.RangeSeekBar;
import com.app.ucrush.utils.ui.AbstractActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterCrushesActivity extends AbstractActivity implements
		AppConstants {

	private View parent;
	private Activity activity;
	private ImageView imgBack;
	private ImageView imgNext;
	private TextView txtFilterCrushesHeader;

	private ImageView imgMale;
	private ImageView imgFemale;
	private ImageView imgBoth;
	private ImageView imgCheckMale;
	private ImageView imgCheckFemale;
	private ImageView imgCheckBoth;
	private TextView txtMale;
	private TextView txtFemale;
	private TextView txtBoth;
	private TextView txtMin;
	private TextView txtMax;
	private TextView txtCrushType;
	private TextView txtAgeFilter;
	private TextView txtRangeValues;

	private Button btnDone;
	private Button btnReset;
	private RelativeLayout rltLayoutScreenBg;
	private RelativeLayout rltLayoutHeaderBg;
	private RelativeLayout rltLayoutMale;
	private RelativeLayout rltLayoutFemale;
	private RelativeLayout rltLayoutBoth;
	private RelativeLayout rltLayoutRange;
	private LinearLayout lnLayoutSeekBar;
	private View imgDividerLine;
	private View imgDividerLine1;
	private View imgDividerLine2;
	private AppPreference appPreference;

	// apicallcontiner
	private ApiContainer apiContainer;
	private RangeSeekBar<Integer> seekBar;
	/**
	 * Each option click and Reset sets all three flags, so afterwards exactly one is true. All
	 * three stay false if no profile extra arrived and the user clicks nothing, or if the
	 * profile's type matches none of the three words.
	 */
	private boolean isMaleSelected;
	private boolean isFemaleSelected;
	private boolean isBothSelected;
	/**
	 * Set by resetVauesWithCheckboxStatus so that the next seek bar callback reapplies the themed
	 * line color after Reset drew the bar in black.
	 */
	private boolean isResetCall;
	/**
	 * The selected age range. When both are 0 there is no limit: Done leaves the range out of the
	 * request, and applyThemes shows "All".
	 */
	private int min;
	private int max;
	private UserProfileModel userProfileModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_filter_crushes);
		initUI();
		// Results of the filter update come back through ApiCallResultListener below, which
		// finishes this activity on success.
		apiContainer = new ApiContainer(activity,
				new ApiCallResultListener(activity));

		// A drag copies the bar's values into min/max so that Done sends them; for example, thumbs
		// at 20 and 25 show "20yr, 25yr".
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {
				min = minValue;
				max = maxValue;
				if (isResetCall) {
					themeHelper.setSeekBarDrawLineColor(seekBar,
							"img_seekbar_line_color");
					seekBar.invalidate();
					isResetCall = false;
				}
				txtRangeValues.setText(min + "yr, " + max + "yr");
			}
		});
		// Must run after initUI, because it reads appPreference and writes to seekBar and
		// txtRangeValues, which are all set up there.
		getBundleData();
	}

	private void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getSerializable("KEY_PROFILE_MODEL") != null) {
				userProfileModel = (UserProfileModel) bundle
						.getSerializable("KEY_PROFILE_MODEL");
				// A type saved after an earlier successful update replaces the one in the passed
				// profile, so the screen reopens with the last confirmed choice.
				String defaultCrushType = appPreference.getString(
						"defaultCrushType", "");
				if (defaultCrushType != null && !defaultCrushType.equals("")) {
					userProfileModel.setDefaultCrushType(defaultCrushType);
				}
				if (userProfileModel != null) {

					if (userProfileModel.getDefaultCrushType() != null) {

						// setOnClickListener replaces the listener initUI set with a new instance
						// of the same class, so click behaviour stays the same.
						if (userProfileModel.getDefaultCrushType()
								.equalsIgnoreCase("male")) {
							rltLayoutMale
									.setOnClickListener(new MaleButtonOnClickListener());
						}

						if (userProfileModel.getDefaultCrushType()
								.equalsIgnoreCase("female")) {
							rltLayoutFemale
									.setOnClickListener(new FemaleButtonOnClickListener());
						}

						if (userProfileModel.getDefaultCrushType()
								.equalsIgnoreCase("both")) {
							rltLayoutBoth
									.setOnClickListener(new BothButtonOnClickListener());
						}

						// parseInt throws NumberFormatException for a non-numeric string. A null
						// value leaves min or max at 0, which applyThemes then treats as no limit
						// only when both are 0.
						if (userProfileModel.getRangeFrom() != null) {
							min = Integer.parseInt(userProfileModel
									.getRangeFrom());
						}
						if (userProfileModel.getRangeTo() != null) {
							max = Integer.parseInt(userProfileModel
									.getRangeTo());
						}

						// With rangeFrom "20" and rangeTo "25", both thumbs are moved and the
						// label reads "20yr ,25yr".
						if (seekBar != null) {
							seekBar.setSelectedMinValue(min);
							seekBar.setSelectedMaxValue(max);
							txtRangeValues.setText(min + "yr ," + max + "yr");

						}

					}
					// Runs even when the crush type is null, so the flags default to Both in that
					// case.
					setCheckBoxStatus(userProfileModel);
				}
			}
		}
	}

	public class BackButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			FilterCrushesActivity.this.onBackPressed();
		}
	}

	public class MaleButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the flags and the model change here; the request is sent only when Done is
			// pressed.
			isMaleSelected = true;
			isFemaleSelected = false;
			isBothSelected = false;
			// Without the profile extra there is no model to update; Done sends the flags.
			if (userProfileModel != null) {
				userProfileModel.setDefaultCrushType("male");
			}
			// Whichever option is selected gets the "img_chk_male" resource, and the other two get
			// "img_chk_female" and "img_chk_both". applyThemes and Reset use the same arrangement.
			themeHelper.setViewBackground(imgCheckMale, "img_chk_male");
			themeHelper.setViewBackground(imgCheckFemale, "img_chk_female");
			themeHelper.setViewBackground(imgCheckBoth, "img_chk_both");

		}
	}

	public class FemaleButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			isMaleSelected = false;
			isFemaleSelected = true;
			isBothSelected = false;
			if (userProfileModel != null) {
				userProfileModel.setDefaultCrushType("female");
			}
			themeHelper.setViewBackground(imgCheckMale, "img_chk_female");
			themeHelper.setViewBackground(imgCheckFemale, "img_chk_male");
			themeHelper.setViewBackground(imgCheckBoth, "img_chk_both");
		}

	}

	public class BothButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			isMaleSelected = false;
			isFemaleSelected = false;
			isBothSelected = true;
			if (userProfileModel != null) {
				userProfileModel.setDefaultCrushType("both");
			}
			themeHelper.setViewBackground(imgCheckBoth, "img_chk_male");
			themeHelper.setViewBackground(imgCheckFemale, "img_chk_female");
			themeHelper.setViewBackground(imgCheckMale, "img_chk_both");
		}

	}

	@Override
	protected void onResume() {
		System.gc();
		super.onResume();
		applyThemes();

		// applyThemes must run first: it adds the seek bar to lnLayoutSeekBar. Before that, the
		// seek bar has no parent on the first resume. Each resume installs a new TouchDelegate,
		// replacing the previous one.
		parent = (View) seekBar.getParent();

		parent.post(new Runnable() {
			// Post in the parent's message queue to make sure the parent
			// lays out its children before we call getHitRect()
			public void run() {
				// All four edges move out by the same amount, so the rectangle is enlarged. For
				// example, a hit rect of (0, 0, 600, 80) becomes (-140, -140, 740, 220). Touches on
				// the parent inside it are forwarded to the seek bar.
				final Rect r = new Rect();
				seekBar.getHitRect(r);

				// Enlarge the hit rectangle by 140 px
				r.top -= 140;
				r.bottom += 140;
				r.left -= 140;
				r.right += 140;

				// Set the adjusted hit rectangle
				parent.setTouchDelegate(new TouchDelegate(r, seekBar));
			}
		});

	}

	@Override
	public void initUI() {

		// Set first, because getBundleData reads the saved crush type from it once initUI returns.
		appPreference = AppPreference.getAppPreferences(activity);
		imgBack = (ImageView) findViewById(R.id.iv_back);
		imgBack.setVisibility(View.VISIBLE);
		imgNext = (ImageView) findViewById(R.id.img_post_crush);
		imgNext.setVisibility(View.GONE);

		imgDividerLine = (View) findViewById(R.id.img_divider_line);
		imgDividerLine1 = (View) findViewById(R.id.img_divider_line1);
		imgDividerLine2 = (View) findViewById(R.id.img_divider_line2);
		imgBack.setOnClickListener(new BackButtonOnClickListener());

		txtFilterCrushesHeader = (TextView) findViewById(R.id.txt_header_title);
		txtFilterCrushesHeader.setText(""
				+ getResources().getString(R.string.filter_crushes));
		rltLayoutHeaderBg = (RelativeLayout) findViewById(R.id.rlt_layout_navbar);
		rltLayoutRange = (RelativeLayout) findViewById(R.id.rlt_layout_range);
		txtMale = (TextView) findViewById(R.id.txt_male);
		txtFemale = (TextView) findViewById(R.id.txt_female);
		txtBoth = (TextView) findViewById(R.id.txt_both);

		txtRangeValues = (TextView) findViewById(R.id.txt_filter_range_values);
		txtMin = (TextView) findViewById(R.id.txt_min_values);
		txtMax = (TextView) findViewById(R.id.txt_max_values);
		txtCrushType = (TextView) findViewById(R.id.txt_crash_type);
		txtAgeFilter = (TextView) findViewById(R.id.txt_age_filter);
		rltLayoutScreenBg = (RelativeLayout) findViewById(R.id.rlt_layout_filter_bg);

		rltLayoutMale = (RelativeLayout) findViewById(R.id.rlt_layout_male);

		rltLayoutMale.setOnClickListener(new MaleButtonOnClickListener());
		rltLayoutFemale = (RelativeLayout) findViewById(R.id.rlt_layout_female);
		rltLayoutFemale.setOnClickListener(new FemaleButtonOnClickListener());
		rltLayoutBoth = (RelativeLayout) findViewById(R.id.rlt_layout_both);
		rltLayoutBoth.setOnClickListener(new BothButtonOnClickListener());
		imgMale = (ImageView) findViewById(R.id.img_male);
		imgFemale = (ImageView) findViewById(R.id.img_female);
		imgBoth = (ImageView) findViewById(R.id.img_both);

		imgCheckMale = (ImageView) findViewById(R.id.img_chk_male);
		imgCheckMale.setOnClickListener(new MaleButtonOnClickListener());
		imgCheckFemale = (ImageView) findViewById(R.id.img_chk_female);
		imgCheckFemale.setOnClickListener(new FemaleButtonOnClickListener());
		imgCheckBoth = (ImageView) findViewById(R.id.img_chk_both);
		imgCheckBoth.setOnClickListener(new BothButtonOnClickListener());

		lnLayoutSeekBar = (LinearLayout) findViewById(R.id.ln_layout_sb);
		btnDone = (Button) findViewById(R.id.btn_done);
		btnDone.setOnClickListener(new DoneButtonOnClickListener());
		btnReset = (Button) findViewById(R.id.btn_reset);
		btnReset.setOnClickListener(new ResetButtonOnClickListener());
		// The seek bar is not in the layout file. applyThemes inserts it into lnLayoutSeekBar on
		// every resume.
		seekBar = new RangeSeekBar<Integer>(18, 30, activity);
		setFonts();
	}

	private void setFonts() {
		txtFilterCrushesHeader.setTypeface(typefaceProximaNovaRegular);
		txtMale.setTypeface(typefaceProximaNovaRegular);
		txtFemale.setTypeface(typefaceProximaNovaRegular);
		txtBoth.setTypeface(typefaceProximaNovaRegular);
		txtMin.setTypeface(typefaceProximaNovaSemibold);
		txtMax.setTypeface(typefaceProximaNovaSemibold);
		txtRangeValues.setTypeface(typefaceProximaNovaSemibold);
		txtCrushType.setTypeface(typefaceProximaNovaRegular);
		txtAgeFilter.setTypeface(typefaceProximaNovaRegular);
		btnReset.setTypeface(typefaceProximaNovaLight);
	}

	private void applyThemes() {
		themeHelper.setViewBackground(rltLayoutScreenBg, "bg_main");
		themeHelper.setViewBackground(imgMale, "img_male");
		themeHelper.setViewBackground(imgFemale, "img_female");
		themeHelper.setViewBackground(imgBoth, "img_both");
		// Draws the check marks from the model's type using the same scheme as the click
		// listeners. A null model or a null type shows Both as selected.
		if (userProfileModel != null) {

			if (userProfileModel.getDefaultCrushType() != null) {

				if (userProfileModel.getDefaultCrushType().equalsIgnoreCase(
						"male")) {
					themeHelper.setViewBackground(imgCheckMale, "img_chk_male");
					themeHelper.setViewBackground(imgCheckFemale,
							"img_chk_female");
					themeHelper.setViewBackground(imgCheckBoth, "img_chk_both");
				}

				if (userProfileModel.getDefaultCrushType().equalsIgnoreCase(
						"female")) {
					themeHelper.setViewBackground(imgCheckMale,
							"img_chk_female");
					themeHelper.setViewBackground(imgCheckFemale,
							"img_chk_male");
					themeHelper.setViewBackground(imgCheckBoth, "img_chk_both");
				}

				if (userProfileModel.getDefaultCrushType().equalsIgnoreCase(
						"both")) {
					themeHelper.setViewBackground(imgCheckMale, "img_chk_both");
					themeHelper.setViewBackground(imgCheckFemale,
							"img_chk_female");
					themeHelper.setViewBackground(imgCheckBoth, "img_chk_male");
				}
			} else {

				themeHelper.setViewBackground(imgCheckMale, "img_chk_both");
				themeHelper.setViewBackground(imgCheckFemale, "img_chk_female");
				themeHelper.setViewBackground(imgCheckBoth, "img_chk_male");

			}
		} else {
			themeHelper.setViewBackground(imgCheckMale, "img_chk_both");
			themeHelper.setViewBackground(imgCheckFemale, "img_chk_female");
			themeHelper.setViewBackground(imgCheckBoth, "img_chk_male");
		}

		themeHelper.setViewTextColor(btnDone, "key_btn_submit_text_color");
		themeHelper.setViewBackgroundSelector(btnDone, "img_add_new_bg_unck",
				"img_add_new_bg_ck");

		themeHelper.setViewTextColor(btnReset, "key_btn_submit_text_color");
		themeHelper.setViewBackgroundSelector(btnReset, "img_add_new_bg_unck",
				"img_add_new_bg_ck");
		themeHelper.setViewTextColor(txtFilterCrushesHeader, "color_header");
		themeHelper.setViewTextColor(txtMale, "key_settingsoptions_color");
		themeHelper.setViewTextColor(txtFemale, "key_settingsoptions_color");
		themeHelper.setViewTextColor(txtBoth, "key_settingsoptions_color");
		themeHelper.setViewTextColor(txtMin, "key_settingsoptions_color");
		themeHelper.setViewTextColor(txtMax, "key_settingsoptions_color");
		themeHelper.setViewTextColor(txtCrushType, "key_settingsheaders_color");
		themeHelper.setViewTextColor(txtAgeFilter, "key_settingsheaders_color");
		themeHelper.setViewTextColor(txtRangeValues, "key_settingsoptions_color");

		themeHelper
				.setViewBackgroundColor(txtCrushType, "key_crush_type_bgcolor");
		themeHelper
				.setViewBackgroundColor(txtAgeFilter, "key_crush_type_bgcolor");

		themeHelper.setViewBackgroundColor(rltLayoutBoth, "key_options_bgcolor");

		themeHelper
				.setViewBackgroundColor(rltLayoutMale, "key_options_bgcolor");
		themeHelper.setViewBackgroundColor(rltLayoutFemale,
				"key_options_bgcolor");
		themeHelper.setViewBackgroundColor(rltLayoutRange,
				"key_options_bgcolor");

		themeHelper.setViewBackgroundColor(imgDividerLine,
				"divider_line_color");

		themeHelper
				.setViewBackgroundColor(imgDividerLine1, "divider_line_color");

		themeHelper
				.setViewBackgroundColor(imgDividerLine2, "divider_line_color");

		themeHelper.setSeekBarDrawLineColor(seekBar, "img_seekbar_line_color");
		themeHelper.setSeekBarThumbBitmap(seekBar, "img_seekbar_thumb");
		// Removing the seek bar before adding it again is needed because it is already a child
		// after the first resume, and addView rejects a view that already has a parent.
		if (lnLayoutSeekBar.getChildCount() > 0) {
			lnLayoutSeekBar.removeAllViews();
		}
		lnLayoutSeekBar.addView(seekBar);
		// Runs after getBundleData has loaded min/max, so a profile without a range, or a range
		// left at 0 to 0, shows "All" and a full-width bar.
		if (max == 0 && min == 0) {
			resetVauesWithCheckboxStatus();
		} else {
			txtRangeValues.setText(min + "yr ," + max + "yr");
		}
	}

	/**
	 * Sets only the flags, not the check images; applyThemes draws those from the same model. A
	 * type that matches none of the three words leaves the flags as they were.
	 */
	private void setCheckBoxStatus(UserProfileModel userProfileModel) {
		if (userProfileModel != null) {

			if (userProfileModel.getDefaultCrushType() != null) {

				if (userProfileModel.getDefaultCrushType().equalsIgnoreCase(
						"male")) {
					isMaleSelected = true;
					isFemaleSelected = false;
					isBothSelected = false;
				}

				if (userProfileModel.getDefaultCrushType().equalsIgnoreCase(
						"female")) {
					isMaleSelected = false;
					isFemaleSelected = true;
					isBothSelected = false;
				}

				if (userProfileModel.getDefaultCrushType().equalsIgnoreCase(
						"both")) {
					isMaleSelected = false;
					isFemaleSelected = false;
					isBothSelected = true;
				}
			} else {
				isMaleSelected = false;
				isFemaleSelected = false;
				isBothSelected = true;
			}
		}

	}

	/**
	 * Puts the thumbs at both ends and zeroes min/max. Unless the user drags the bar again, Done
	 * then sends no rangeFrom or rangeTo.
	 */
	private void resetVauesWithCheckboxStatus() {
		txtRangeValues.setText("All");
		seekBar.setDefaultColor(getResources().getColor(R.color.black));
		seekBar.setNormalizedMinValue(0);
		seekBar.setNormalizedMaxValue(1);
		min = 0;
		max = 0;
		seekBar.invalidate();
		// The themed line color comes back on the next callback from a drag, through the listener
		// set in onCreate.
		isResetCall = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();

	}

	private class DoneButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Logger.debug("onClick");
			try {
				JSONObject jsonObject = new JSONObject();
				// The flags are checked in turn, and a later put would overwrite an earlier one.
				// With no flag set, the key is left out. Choosing female with 20 to 25 gives
				// defaultCrushType "female", rangeFrom 20 and rangeTo 25.
				if (isBothSelected) {
					jsonObject.put("defaultCrushType", "both");
				}

				if (isFemaleSelected) {
					jsonObject.put("defaultCrushType", "female");
				}

				if (isMaleSelected) {
					jsonObject.put("defaultCrushType", "male");
				}

				// A zero value, from Reset or from no range being loaded, is omitted rather than
				// sent.
				if (min > 0) {
					jsonObject.put("rangeFrom", min);
				}
				if (max > 0) {
					jsonObject.put("rangeTo", max);
				}

				Logger.debug("update filter setting isno------->"
						+ jsonObject.toString());
				apiContainer.UpdateFilterSetting(jsonObject.toString(),
						activity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private class ResetButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			resetVauesWithCheckboxStatus();
			isMaleSelected = false;
			isFemaleSelected = false;
			isBothSelected = true;
			themeHelper.setViewBackground(imgCheckBoth, "img_chk_male");
			themeHelper.setViewBackground(imgCheckFemale, "img_chk_female");
			themeHelper.setViewBackground(imgCheckMale, "img_chk_both");

		}
	}

	private class ApiCallResultListener extends ApiResultListner {

		public ApiCallResultListener(Activity activity) {
			super(activity);
		}

		@Override
		public void processAfterSuccessfulUpdateFilterSetting(
				ResponseSuccessModel successModel) {
			super.processAfterSuccessfulUpdateFilterSetting(successModel);
			// Only a response of type SUCCESS (in any letter case) saves the type and closes the
			// screen. Any other response leaves the screen open with the user's selection
			// unchanged.
			if (successModel.getType().equalsIgnoreCase("SUCCESS")) {
				Logger.debug("update filter setting response------->"
						+ successModel.getMessage());
				// Only the crush type is kept locally; getBundleData reads it back the next time
				// this screen opens. The range is not saved here.
				if (isBothSelected) {
					appPreference.putString("defaultCrushType", "both");
				}
				if (isFemaleSelected) {
					appPreference.putString("defaultCrushType", "female");
				}

				if (isMaleSelected) {
					appPreference.putString("defaultCrushType", "male");
				}
				// The Toast uses the activity as its context and is shown right after finish is
				// called.
				finish();
				Toast.makeText(activity, successModel.getMessage(),
						Toast.LENGTH_SHORT).show();

			}
		}
	}

}
