package com.app.ucrush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.dao.DbHelper;
import com.app.ucrush.dao.UcrushDao;
import com.app.ucrush.dialog.CustomListDialog;
import com.app.ucrush.model.CustomeDialogModel;
import com.app.ucrush.model.NewPlaceModel;
import com.app.ucrush.model.PlacesModel;
import com.app.ucrush.model.ResponseSuccessModel;
import com.app.ucrush.model.UniversityModel;
import com.app.ucrush.model.UserModel;
import com.app.ucrush.model.UserProfileModel;
import com.app.ucrush.networking.AbstractApiModel;
import com.app.ucrush.networking.ProfileImageUploadTask;
import com.app.ucrush.utils.AlertMessage;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.ImagePickerHelper;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.UiUtils;
import com.app.ucrush.utils.ui.AbstractActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing AppConstants lets its constants, such as the place-picker request code, be used
 * here without a prefix.
 */
public class EditProfileActivity extends AbstractActivity implements AppConstants {

	private Activity activity;

	/**
	 * Time in milliseconds taken when the place fetch is started. The place callbacks save it as
	 * "places_api_timestamp", so it records when the request was made, not when the answer came.
	 */
	private long apiCallTimeStamp;

	private AppPreferences appPreferences;

	private Button btnBack, btnDone, btnFinish;

	private CheckBox chkStudent;

	private Context context;

	private EditText etAboutMe;

	private ImageView imgBack, imgUcrushLogo, imgPlane, imgProfileImage;

	private LinearLayout lnLayoutBottomBar, lnLayoutHeaderView, lnLayoutProfileImage;

	/**
	 * Option lists for the five dropdown dialogs. initUI fills each list once, and every entry
	 * pairs a label with an optional theme icon key.
	 */
	public ArrayList<CustomeDialogModel> clothingStyleModelList, genderModelList, hairModelList, heightModelList,
			yearModelList;

	/**
	 * Latest snapshot read back through UcrushDao.getPlaces(). The in-memory place lists are
	 * always built from this snapshot, whether it was loaded at start-up or after a fetch.
	 */
	private PlacesModel placeModelFromDatabase;

	private RelativeLayout rltDoneBtn, rltLayoutDone, rltLayoutMain, rltLayoutStep2;

	private ScrollView scrollViewEditProfile;

	/**
	 * Current calendar year, read once in initUI; it is the last entry added to the birth year
	 * list.
	 */
	private int thisYear;

	private TextView txtBirthYear, txtCityPrimaryLocation, txtClothingStyle, txtGender, txtHairColor, txtHeight,
			txtHelp, txtPersonalInfo, txtPrimarSchool, txtScreenHeader, txtStudent, txtUserProfileName;

	private ApiContainer apiContainer;

	private UserProfileModel userProfileModel;

	/**
	 * True in student mode: the university field is shown and UnivercityID is sent. False in city
	 * mode: the city field is shown and cityID is sent. The checkbox listener keeps it in step
	 * with chkStudent.
	 */
	private boolean flagchkStudent = false;

	/**
	 * universityList, universityIDList and universityListRadio are parallel lists: index i of each
	 * describes the same university, because they are filled in the same loop. The three city
	 * lists below follow the same rule.
	 */
	private ArrayList<String> universityList = new ArrayList<String>();

	private ArrayList<String> universityIDList = new ArrayList<String>();

	private ArrayList<Boolean> universityListRadio = new ArrayList<Boolean>();

	private ArrayList<String> cityList = new ArrayList<String>();

	private ArrayList<String> cityIDList = new ArrayList<String>();

	private ArrayList<Boolean> cityListRadio = new ArrayList<Boolean>();

	/**
	 * Initial list for places
	 */
	private ArrayList<UniversityModel> mainplacesList = new ArrayList<UniversityModel>();

	/**
	 * Initial list for city
	 */
	private ArrayList<UniversityModel> mainCityList = new ArrayList<UniversityModel>();

	/**
	 * ID of the chosen university. It is null until one comes from the profile
	 * (handleCheckboxStatus) or from PlacesActivity, and it is sent as the primary university only
	 * when flagchkStudent is true.
	 */
	private String UnivercityID = null;

	/**
	 * ID of the chosen city, set in the same two ways; it is sent only when flagchkStudent is
	 * false.
	 */
	private String cityID = null;

	/**
	 * Caller name from the intent. initUI compares it case-insensitively to choose between the
	 * sign-up and edit layouts; an absent extra becomes the empty string, which selects the last
	 * branch.
	 */
	private String strActivityName = "";

	/**
	 * A new helper is created on each tap of the picture and kept so the camera and crop results
	 * can read its camera URI. It stays null until the first tap.
	 */
	private ImagePickerHelper imagePickerHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		Logger.debug("onCreate()");
		this.activity = this;
		context = this;
		setPictureTaking(false);
		// The extras must be read before initUI, which branches on strActivityName and fills the
		// edit fields from userProfileModel.
		getBundleData();
		initUI();
		// ApiContainer is created after initUI but before getPlacelist, because getPlacelist may
		// start a fetch through it. Its results come back on ApiCallResultListener.
		apiContainer = new ApiContainer(activity, new ApiCallResultListener(activity));
		getPlacelist();
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);

	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);

	}

	private void getBundleData() {
		// The launching intent must carry extras, since the bundle is used without a null check.
		// Only the two keys below are read; a missing profile model leaves userProfileModel null.
		Bundle bundle = getIntent().getExtras();
		if (bundle.getString("activity_name") != null)
			strActivityName = bundle.getString("activity_name");
		else
			strActivityName = "";
		// The profile model is only passed by callers that edit an existing profile. The sign-up
		// layout does not read it.
		if (bundle.getSerializable("KEY_PROFILE_MODEL") != null) {
			userProfileModel = (UserProfileModel) bundle.getSerializable("KEY_PROFILE_MODEL");
		}

	}

	/**
	 * Loads the universities and cities from the local database, or fetches them from the server when none are stored.
	 */
	private void getPlacelist() {

		// DbHelper.init runs before every UcrushDao use in this class, and each method closes its
		// DAO when it is finished with it.
		DbHelper.init(context);
		UcrushDao ucrushDao = new UcrushDao();

		// A nonzero row count means places are already stored, so the server is not asked.
		int count = ucrushDao.getcount();

		if (count != 0) {
			placeModelFromDatabase = new PlacesModel();
			placeModelFromDatabase = ucrushDao.getPlaces();

			// The two lists from the database snapshot are appended to the working lists; the
			// name, ID and flag lists are then derived from them.
			mainplacesList.addAll(placeModelFromDatabase.getUniversityList());
			mainCityList.addAll(placeModelFromDatabase.getCityList());

			// Each university adds its name, its ID and an unchecked flag at the same index of the
			// three lists; cities do the same below.
			for (UniversityModel universityModel : mainplacesList) {
				Logger.debug("Reponse----------" + universityModel);

				universityList.add(universityModel.getName());
				universityIDList.add(universityModel.get_id());
				universityListRadio.add(false);
			}
			for (UniversityModel cityModel : mainCityList) {
				Logger.debug("Reponse city----------" + cityModel);
				cityList.add(cityModel.getName());
				cityIDList.add(cityModel.get_id());
				cityListRadio.add(false);
			}
		} else {
			// With an empty database the lists stay empty until a place callback on
			// ApiCallResultListener fills them.
			getUniversityList();
		}
		ucrushDao.closeDatabase();
	}

	private void getUniversityList() {
		// The fetch is started first and the timestamp is taken right after; the place callbacks
		// later write it to preferences.
		apiContainer.fetchUniversityCityVenuList(context, true);
		Date date = new Date();
		apiCallTimeStamp = date.getTime();
	}

	@Override
	protected void onResume() {
		System.gc();// call garbage collector
		super.onResume();
		// The theme is applied again on every resume, so the header, Done button and student label
		// use the current theme colours each time the screen comes back.
		themeHelper.setCurrentTheme(this);
		themeHelper.setViewTextColor(txtScreenHeader, "color_text_title");
		themeHelper.setViewBackgroundColor(rltDoneBtn, "bg_button_background");
		themeHelper.setViewTextColor(btnDone, "key_btn_submit_text_color");
		themeHelper.setViewTextColor(txtStudent, "key_setting_option_textcolor");
	}

	@Override
	public void initUI() {
		// Views are looked up first, then the layout is switched on strActivityName, and last the
		// listeners and dropdown option lists are set up.
		appPreferences = AppPreferences.getAppPreferences(activity);
		/** Common UI Elements */
		rltLayoutStep2 = (RelativeLayout) findViewById(R.id.ln_layout_step2);
		// rltLayoutDone and rltDoneBtn below are looked up with the same view ID, so they are the
		// same view.
		rltLayoutDone = (RelativeLayout) findViewById(R.id.rlt_done_btn);
		txtPersonalInfo = (TextView) findViewById(R.id.txt_personal_info);
		imgUcrushLogo = (ImageView) findViewById(R.id.img_logo);
		imgPlane = (ImageView) findViewById(R.id.img_plane_image);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new BackButtonOnCliclListener());
		btnFinish = (Button) findViewById(R.id.btn_finish);
		btnFinish.setOnClickListener(new DoneOnClickListener());
		lnLayoutHeaderView = (LinearLayout) findViewById(R.id.ln_heade_view);
		lnLayoutBottomBar = (LinearLayout) findViewById(R.id.ll_button_lay);
		rltLayoutMain = (RelativeLayout) findViewById(R.id.rlt_layout_main);
		scrollViewEditProfile = (ScrollView) findViewById(R.id.sv_edit_profile);

		/** Common UI Elements */

		btnDone = (Button) findViewById(R.id.btn_done);
		imgBack = (ImageView) findViewById(R.id.img_back_button);
		// The image back button is hidden in every mode; only btnBack, shown in the sign-up
		// layout, leaves the screen.
		imgBack.setVisibility(View.GONE);
		txtScreenHeader = (TextView) findViewById(R.id.txt_screen_header);
		txtScreenHeader.setVisibility(View.VISIBLE);
		rltDoneBtn = (RelativeLayout) findViewById(R.id.rlt_done_btn);
		txtHelp = (TextView) findViewById(R.id.txt_help);
		etAboutMe = (EditText) findViewById(R.id.et_about_me);

		lnLayoutProfileImage = (LinearLayout) findViewById(R.id.ln_layout_profile);
		txtUserProfileName = (TextView) findViewById(R.id.txt_profile_name);
		txtUserProfileName.setOnClickListener(new ProfileImageButtonOnClickListener());
		imgProfileImage = (ImageView) findViewById(R.id.img_profile_thumbnail);
		imgProfileImage.setOnClickListener(new ProfileImageButtonOnClickListener());
		txtCityPrimaryLocation = (TextView) findViewById(R.id.txt_city_primary_location);
		txtPrimarSchool = (TextView) findViewById(R.id.txt_primary_school);
		// The university field starts hidden; the mode branches below decide which place field is
		// shown.
		txtPrimarSchool.setVisibility(View.GONE);
		txtBirthYear = (TextView) findViewById(R.id.txt_birth_year);
		txtGender = (TextView) findViewById(R.id.txt_gender);
		txtHairColor = (TextView) findViewById(R.id.txt_hair_color);
		txtClothingStyle = (TextView) findViewById(R.id.txt_clothing_style);
		txtHeight = (TextView) findViewById(R.id.txt_height);
		chkStudent = (CheckBox) findViewById(R.id.chk_student);

		txtStudent = (TextView) findViewById(R.id.txt_student);

		hairModelList = new ArrayList<CustomeDialogModel>();
		clothingStyleModelList = new ArrayList<CustomeDialogModel>();
		heightModelList = new ArrayList<CustomeDialogModel>();
		genderModelList = new ArrayList<CustomeDialogModel>();
		yearModelList = new ArrayList<CustomeDialogModel>();
		Calendar c = Calendar.getInstance();
		thisYear = c.get(Calendar.YEAR);
		// setFonts uses the views found above, so it must run after the lookups.
		setFonts();
		// Set the behaviour of the ui
		if (strActivityName.equalsIgnoreCase("Sign_up") || strActivityName.equalsIgnoreCase("Splash") || strActivityName.equalsIgnoreCase("Login")) {

			txtScreenHeader.setText("Sign Up Step 2");
			txtScreenHeader.setVisibility(View.GONE);
			lnLayoutHeaderView.setVisibility(View.GONE);
			rltLayoutDone.setVisibility(View.GONE);
			etAboutMe.setVisibility(View.GONE);
			txtHelp.setVisibility(View.GONE);
			lnLayoutProfileImage.setVisibility(View.GONE);
			txtPersonalInfo.setVisibility(View.VISIBLE);
			rltLayoutStep2.setVisibility(View.VISIBLE);
			imgUcrushLogo.setVisibility(View.VISIBLE);
			scrollViewEditProfile.setVisibility(View.VISIBLE);
			lnLayoutBottomBar.setVisibility(View.VISIBLE);
			imgPlane.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.VISIBLE);
			btnFinish.setVisibility(View.VISIBLE);
			rltLayoutMain.setBackgroundColor(getResources().getColor(R.color.white));
			// flagchkStudent has not been changed yet on this path, so the screen always starts in
			// city mode with the city field visible.
			chkStudent.setChecked(flagchkStudent);
			if (flagchkStudent == true) {
				txtPrimarSchool.setVisibility(View.VISIBLE);
				txtCityPrimaryLocation.setVisibility(View.GONE);
			} else {
				txtPrimarSchool.setVisibility(View.GONE);
				txtCityPrimaryLocation.setVisibility(View.VISIBLE);
			}
		} else if (strActivityName.equalsIgnoreCase("Settings")) {
			if (userProfileModel != null && userProfileModel.getIsStudent() != null) {
				flagchkStudent = userProfileModel.getIsStudent();
			}
			chkStudent.setChecked(flagchkStudent);
			// This is called directly because the checkbox listener is attached only at the end of
			// initUI, so the setChecked call above does not trigger it.
			handleCheckboxStatus();
			txtScreenHeader.setText("Edit Profile");
			txtHelp.setVisibility(View.GONE);
			etAboutMe.setVisibility(View.VISIBLE);
			lnLayoutProfileImage.setVisibility(View.VISIBLE);
			txtScreenHeader.setVisibility(View.VISIBLE);
			lnLayoutHeaderView.setVisibility(View.VISIBLE);
			rltLayoutDone.setVisibility(View.VISIBLE);
			rltLayoutStep2.setVisibility(View.VISIBLE);
			imgUcrushLogo.setVisibility(View.GONE);
			imgPlane.setVisibility(View.GONE);
			btnBack.setVisibility(View.GONE);
			btnFinish.setVisibility(View.GONE);
			txtPersonalInfo.setVisibility(View.GONE);
			themeHelper.setViewBackground(rltLayoutMain, "bg_main");
			// In the edit layout every dropdown field gets the drop-down background and has its
			// compound drawables removed.
			txtGender.setBackgroundResource(R.drawable.img_drop_down);
			txtHairColor.setBackgroundResource(R.drawable.img_drop_down);
			txtClothingStyle.setBackgroundResource(R.drawable.img_drop_down);
			txtHeight.setBackgroundResource(R.drawable.img_drop_down);
			txtBirthYear.setBackgroundResource(R.drawable.img_drop_down);
			txtCityPrimaryLocation.setBackgroundResource(R.drawable.img_drop_down);
			txtPrimarSchool.setBackgroundResource(R.drawable.img_drop_down);
			txtGender.setCompoundDrawables(null, null, null, null);
			txtHairColor.setCompoundDrawables(null, null, null, null);
			txtClothingStyle.setCompoundDrawables(null, null, null, null);
			txtHeight.setCompoundDrawables(null, null, null, null);
			txtBirthYear.setCompoundDrawables(null, null, null, null);
			txtCityPrimaryLocation.setCompoundDrawables(null, null, null, null);
			txtPrimarSchool.setCompoundDrawables(null, null, null, null);

			if (userProfileModel != null) {
				if (userProfileModel.getQuote() != null)
					etAboutMe.setText(userProfileModel.getQuote());
				if (userProfileModel.getGender() != null)
					txtGender.setText(userProfileModel.getGender());
				if (userProfileModel.getHair() != null)
					txtHairColor.setText(userProfileModel.getHair());
				if (userProfileModel.getClothing() != null)
					txtClothingStyle.setText(userProfileModel.getClothing());
				if (userProfileModel.getHeight() != null)
					txtHeight.setText(userProfileModel.getHeight());
				userProfileModel.getFullName();
				// The cover picture URL is loaded into the thumbnail only when it is non-empty;
				// otherwise the thumbnail keeps its layout image.
				if (userProfileModel.getCoverPicture() != null && !userProfileModel.getCoverPicture().equals("")) {
					String strProfileImageUrl = userProfileModel.getCoverPicture();
					if (strProfileImageUrl != null && !strProfileImageUrl.equals("")) {
						Logger.debug("Image url +++++++++:" + strProfileImageUrl);
						CommonUtils.getInstance().callUniversalImageDownloaderWithCompleteUrlWithProfileImage(activity, strProfileImageUrl, imgProfileImage);
					}
				}

				// The profile stores -1 for a hidden birth year. It is shown as "Rather Not Say",
				// and DoneOnClickListener turns that text back into -1.
				if (userProfileModel.getBirthYear() != null) {
					String BirthYear = userProfileModel.getBirthYear();
					if (BirthYear.equalsIgnoreCase("-1")) {
						BirthYear = "Rather Not Say";
					}
					txtBirthYear.setText(BirthYear);
				}
			}

		} else {
			// Other callers only get the header text, the hidden help text and the visible
			// about-me box. This path needs a userProfileModel whose getIsStudent() is not null,
			// because that value is unboxed into the boolean.
			txtScreenHeader.setText("Edit Profile");
			txtHelp.setVisibility(View.GONE);
			etAboutMe.setVisibility(View.VISIBLE);
			flagchkStudent = userProfileModel.getIsStudent();
			chkStudent.setChecked(flagchkStudent);
		}

		txtGender.setOnClickListener(new GenderColorOnClickListener());
		txtHairColor.setOnClickListener(new HairColorOnClickListener());
		txtClothingStyle.setOnClickListener(new ClothingStyleOnClickListener());
		txtHeight.setOnClickListener(new HeightOnClickListener());
		txtBirthYear.setOnClickListener(new BirthYearOnClickListener());
		txtCityPrimaryLocation.setOnClickListener(new CityOnClickListener());
		txtPrimarSchool.setOnClickListener(new UniversityOnClickListener());
		// Each label in R.array.gender becomes an option. "Female" and "Male" get theme icon keys;
		// "Other" and any other label get no icon.
		for (int i = 0; i < getResources().getStringArray(R.array.gender).length; i++) {
			CustomeDialogModel model = new CustomeDialogModel();
			model.setStrTextName(getResources().getStringArray(R.array.gender)[i]);
			if (getResources().getStringArray(R.array.gender)[i].equals("Female")) {
				model.setStrIconkey("key_gender_female");
			} else if (getResources().getStringArray(R.array.gender)[i].equals("Male")) {
				model.setStrIconkey("key_gender_male");
			} else if (getResources().getStringArray(R.array.gender)[i].equals("Other")) {

				model.setStrIconkey(null);
			} else {
				model.setStrIconkey(null);
			}
			genderModelList.add(model);
		}

		// Known hair labels map to their own icon keys; any label not matched falls back to
		// "key_hair_other".
		for (int i = 0; i < getResources().getStringArray(R.array.hair_color).length; i++) {
			CustomeDialogModel model = new CustomeDialogModel();
			model.setStrTextName(getResources().getStringArray(R.array.hair_color)[i]);
			if (getResources().getStringArray(R.array.hair_color)[i].equals("Black")) {
				model.setStrIconkey("key_hair_black");
			} else if (getResources().getStringArray(R.array.hair_color)[i].equals("Brown")) {
				model.setStrIconkey("key_hair_brown");
			} else if (getResources().getStringArray(R.array.hair_color)[i].equals("Blonde")) {
				model.setStrIconkey("key_hair_blonde");
			} else if (getResources().getStringArray(R.array.hair_color)[i].equals("Red")) {
				model.setStrIconkey("key_hair_red");
			} else if (getResources().getStringArray(R.array.hair_color)[i].equals("Bald")) {
				model.setStrIconkey("key_hair_bald");
			} else {
				model.setStrIconkey("key_hair_other");
			}
			hairModelList.add(model);
		}

		// Clothing labels use the same mapping, and a label not matched uses "key_cloth_other".
		for (int i = 0; i < getResources().getStringArray(R.array.clothing_style).length; i++) {
			CustomeDialogModel model = new CustomeDialogModel();
			model.setStrTextName(getResources().getStringArray(R.array.clothing_style)[i]);
			if (getResources().getStringArray(R.array.clothing_style)[i].equals("Professional")) {
				model.setStrIconkey("key_cloth_professional");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("Preppy")) {
				model.setStrIconkey("key_cloth_preppy");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("Athletic")) {
				model.setStrIconkey("key_cloth_athletic");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("Sweats")) {
				model.setStrIconkey("key_cloth_sweat");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("School Pride")) {
				model.setStrIconkey("key_cloth_school");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("College")) {
				model.setStrIconkey("key_cloth_college");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("Hipster")) {
				model.setStrIconkey("key_cloth_hipster");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("Night Life")) {
				model.setStrIconkey("key_cloth_nightlife");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("Greek Life")) {
				model.setStrIconkey("key_cloth_greeklife");
			} else {
				model.setStrIconkey("key_cloth_other");
			}

			clothingStyleModelList.add(model);
		}
		// Tall, Average and Short get height keys; any other height label uses the hair "other"
		// key.
		for (int i = 0; i < getResources().getStringArray(R.array.height).length; i++) {
			CustomeDialogModel model = new CustomeDialogModel();
			model.setStrTextName(getResources().getStringArray(R.array.height)[i]);
			if (getResources().getStringArray(R.array.height)[i].equals("Tall")) {
				model.setStrIconkey("key_height_tall");
			} else if (getResources().getStringArray(R.array.height)[i].equals("Average")) {
				model.setStrIconkey("key_height_average");
			} else if (getResources().getStringArray(R.array.height)[i].equals("Short")) {
				model.setStrIconkey("key_height_short");
			} else {
				model.setStrIconkey("key_hair_other");
			}
			heightModelList.add(model);
		}

		// Adds every year from 1950 to thisYear inclusive and then reverses the list, so the
		// newest year comes first. With thisYear equal to 1950 + n, the list holds n + 1 entries.
		for (int i = 1950; i <= thisYear; i++) {
			CustomeDialogModel model = new CustomeDialogModel();
			model.setStrTextName(Integer.toString(i));
			model.setStrIconkey(null);
			yearModelList.add(model);
		}
		Collections.reverse(yearModelList);

		// The Done and Finish buttons share DoneOnClickListener, so both run the same checks and
		// the same request.
		btnDone.setOnClickListener(new DoneOnClickListener());
		// The listener is attached last so that the setChecked calls made earlier in initUI do not
		// run it.
		chkStudent.setOnCheckedChangeListener(new RememberOnCheckChangeListener());

	}

	/**
	 * <p>
	 * Description : This method is used to set customized font style to UI views.
	 * </p>
	 * 
	 */
	private void setFonts() {
		txtScreenHeader.setTypeface(typefaceProximaNovaRegular);
		txtHelp.setTypeface(typefaceProximaNovaRegular);
		etAboutMe.setTypeface(typefaceProximaNovaRegular);
		txtGender.setTypeface(typefaceProximaNovaRegular);
		txtHairColor.setTypeface(typefaceProximaNovaRegular);
		txtClothingStyle.setTypeface(typefaceProximaNovaRegular);
		txtHeight.setTypeface(typefaceProximaNovaRegular);
		txtCityPrimaryLocation.setTypeface(typefaceProximaNovaRegular);
		txtPrimarSchool.setTypeface(typefaceProximaNovaRegular);
		btnDone.setTypeface(typefaceProximaNovaRegular);
	}

	/**
	 * Shows the profile's saved university or city for the current mode and copies its ID into
	 * UnivercityID or cityID. userProfileModel must not be null. When the profile has no ID for
	 * that mode, nothing changes and the field keeps its current text.
	 */
	private void handleCheckboxStatus() {
		DbHelper.init(context);
		UcrushDao ucrushDao = new UcrushDao();
		if (flagchkStudent == true) {
			if (userProfileModel.getUniversityId() != null) {
				String univesityName = ucrushDao.getPlaceName(userProfileModel.getUniversityId());
				txtPrimarSchool.setText(univesityName);
				txtPrimarSchool.setVisibility(View.VISIBLE);
				txtCityPrimaryLocation.setVisibility(View.GONE);
				UnivercityID = userProfileModel.getUniversityId();
			}
		} else {
			if (userProfileModel.getCityId() != null) {
				txtCityPrimaryLocation.setText(ucrushDao.getPlaceName(userProfileModel.getCityId()));
				txtCityPrimaryLocation.setVisibility(View.VISIBLE);
				txtPrimarSchool.setVisibility(View.GONE);
				cityID = userProfileModel.getCityId();
			}
		}
		ucrushDao.closeDatabase();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The PlacesActivity pick is handled before the picture codes. A result other
		// than RESULT_OK for it changes nothing.
		if (requestCode == CODE_PLACES_ACTIVITY) {
			if (resultCode == Activity.RESULT_OK) {
				// A RESULT_OK from PlacesActivity must carry all three extras, because they are
				// read without null checks.
				String place = data.getExtras().getString("place");
				String placeID = data.getExtras().getString("placeID");
				String placeType = data.getExtras().getString("placeType");
				// Any placeType other than "City" is treated as a university.
				if (placeType.equals("City")) {
					txtCityPrimaryLocation.setText(place);
					cityID = placeID;
				} else {
					txtPrimarSchool.setText(place);
					UnivercityID = placeID;
				}
			}
		} else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			// The camera and gallery codes are the ones given to showImagePickerDialog; both lead
			// to the crop.
			case ImagePickerHelper.REQUEST_CODE_CAMERA:
				// The helper's camera URI is passed on to the crop. Without a helper or a URI, the
				// result is only logged and no crop starts.
				if (imagePickerHelper != null && imagePickerHelper.getCameraUri() != null) {
					imagePickerHelper.cropPicture(imagePickerHelper.getCameraUri(), ImagePickerHelper.REQUEST_CODE_CROP);
				} else {
					Logger.debug("888cameraImageUri is Null:==");
				}
				break;
			case ImagePickerHelper.REQUEST_CODE_GALLERY:
				// profileUri holds the gallery pick until the crop result replaces it with the
				// helper's camera URI.
				profileUri = data.getData();
				String strImagePath = CommonUtils.getInstance().getpathFromUri(activity, profileUri);
				// A path containing "http" is cropped from the whole result intent with
				// "from_tab". A local path is cropped from its URI.
				if (strImagePath != null && strImagePath.contains("http")) {
					imagePickerHelper.cropPicture(data, false, "from_tab");
				} else {
					imagePickerHelper.cropPicture(data.getData(), ImagePickerHelper.REQUEST_CODE_CROP);
				}
				break;
			// After the crop, the image is read from the helper's camera URI, shown in the
			// thumbnail, and uploaded from its file path by ProfileImageUploadTask.
			case ImagePickerHelper.REQUEST_CODE_CROP:
				// Clears the flag that was set when the picker opened.
				setPictureTaking(false);
				if (imagePickerHelper.getCameraUri() != null) {
					profileUri = imagePickerHelper.getCameraUri();
					if (profileUri != null) {
						Logger.debug("Image Path : " + profileUri.getPath());

						imgProfileImage.setImageURI(profileUri);
						new ProfileImageUploadTask(this, profileUri.getPath()).execute();
					}
				}
				break;
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			setPictureTaking(false);
		}
	}

	/**
	 * Finds a MIME type from the extension of a file name or URL. For example, "photo.jpg" gives
	 * the extension "jpg" and then "image/jpeg"; an unknown extension gives null.
	 */
	public static String getMimeType(String url) {
		String type = null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		Logger.debug("getMimeType" + extension);
		if (extension != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			type = mime.getMimeTypeFromExtension(extension);
			Logger.debug("type in getMimeType" + type);
		}
		return type;
	}

	/**
	 * Posts the file at strFilePath as a multipart part named "file" to the upload endpoint and
	 * returns the response body when the status is 200, otherwise the empty string. strFileName is
	 * only logged. The call does blocking network I/O, which Android does not allow on the main
	 * thread.
	 */
	public String uploadImage(String strFileName, String strFilePath, String mimeType) {
		PostMethod filePost = null;
		String strUploadUrl = "";
		String strResponseBody = "";
		try {
			strUploadUrl = AbstractApiModel.SERVER_BASE_API_URL + AbstractApiModel.FILE_UPLOAD + "?fileType=IMAGE&uploadType=avtar";

			Logger.debug("strUploadUrl" + strUploadUrl);

			Logger.debug("strFileName" + strFileName + " strFilePath " + strFilePath);
			File uploadFile = new File(strFilePath);
			FilePart filePart = new FilePart("file", uploadFile);
			filePart.setContentType(mimeType);
			// A null charset means no charset parameter is added to the part's content type.
			filePart.setCharSet(null);

			filePost = new PostMethod(strUploadUrl);

			Part[] parts = { filePart };
			filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
			HttpClient client = new HttpClient();
			HttpConnectionManagerParams managerParams = client.getHttpConnectionManager().getParams();
			managerParams.setConnectionTimeout(30000); // 30 seconds
			managerParams.setSoTimeout(80000); // 80 seconds
			// executeMethod blocks until the server answers or a timeout or I/O error occurs. Any
			// exception is caught below, so a failed upload returns the empty string.
			int status = client.executeMethod(filePost);
			Logger.debug("status---" + status);
			if (status == 200) {
				strResponseBody = filePost.getResponseBodyAsString();
				Logger.debug("responseBody" + strResponseBody);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strResponseBody;

	}

	/**
	 * Server ID of the uploaded picture, set only by uploadPicture. When it is present, Done sends
	 * it as the cover image instead of the ID taken from the old picture URL.
	 */
	private String fileId;

	/**
	 * Reads "fileId" from the upload response JSON. A null or empty body leaves fileId unchanged.
	 * A body without "fileId" makes getString throw a JSONException, which is caught, and fileId
	 * again stays unchanged.
	 */
	public void uploadPicture(String strResponseBody) {
		if (strResponseBody != null && !strResponseBody.equals("")) {
			try {
				JSONObject objUploadResponse = new JSONObject(strResponseBody);
				if (objUploadResponse != null) {
					fileId = objUploadResponse.getString("fileId");
					Logger.debug("fileId: " + fileId);

					// The coverPicture object is only built for the log line that follows; it is
					// not sent anywhere in this method.
					JSONObject objCoverPicture = new JSONObject();
					objCoverPicture.put("coverPicture", fileId);
					Logger.debug("COVERPICTURE------->" + objCoverPicture.toString());

				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();// call garbage collector
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();// call garbage collector
	}

	/**
	 * Listener for the back button; behaves like the system back key.
	 */
	private class BackButtonOnCliclListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	/**
	 * This is listener class for the done and finish buttons' click listener
	 */
	private class DoneOnClickListener implements View.OnClickListener {
		/**
		 * The field values are read fresh from the views on every click, so they always match what
		 * the screen shows.
		 */
		private String strgender, strHairColor, strClothingStyle, strHeight, strBirthYear, strPrimarySchool, strCityOrPrimaryLocation, straboutme;

		@Override
		public void onClick(View v) {

			straboutme = etAboutMe.getText().toString().trim();
			strgender = txtGender.getText().toString();
			strHairColor = txtHairColor.getText().toString();
			strClothingStyle = txtClothingStyle.getText().toString();
			strHeight = txtHeight.getText().toString();
			strBirthYear = txtBirthYear.getText().toString().trim();
			strCityOrPrimaryLocation = txtCityPrimaryLocation.getText().toString();
			strPrimarySchool = txtPrimarSchool.getText().toString();
			// The outer test is true as soon as any field has text; only when all of them are
			// empty does the generic prompt below appear. Inside, the checks report the first
			// empty field in this order: gender, hair, clothing, height, birth year, then place.
			if ((strgender != null && !strgender.equalsIgnoreCase("")) || (strHairColor != null && !strHairColor.equalsIgnoreCase("")) || (strClothingStyle != null && !strClothingStyle.equalsIgnoreCase("")) || (strHeight != null && !strHeight.equalsIgnoreCase(""))
					|| (strBirthYear != null && !strBirthYear.equalsIgnoreCase("")) || (strCityOrPrimaryLocation != null && !strCityOrPrimaryLocation.equalsIgnoreCase("")) || ((flagchkStudent == false || strPrimarySchool != null) && !strPrimarySchool.equalsIgnoreCase(""))) {

				if (strgender.length() == 0) {
					AlertMessage.showAlert(EditProfileActivity.this, "Alert", "Select Gender", true);
				} else if (strHairColor.length() == 0) {
					AlertMessage.showAlert(EditProfileActivity.this, "Alert", "Please choose your hair color", true);
				} else if (strClothingStyle.length() == 0) {
					AlertMessage.showAlert(EditProfileActivity.this, "Alert", "Please choose your clothing style", true);
				} else if (strHeight.length() == 0) {
					AlertMessage.showAlert(EditProfileActivity.this, "Alert", "Tell us your Height", true);
				} else if (strBirthYear.length() == 0) {
					AlertMessage.showAlert(EditProfileActivity.this, "Alert", "Choose your Birth year", true);
				} else if (flagchkStudent == false && strCityOrPrimaryLocation.length() == 0) {
					AlertMessage.showAlert(EditProfileActivity.this, "Alert", "Please select your City", true);
				} else if (flagchkStudent == true && strPrimarySchool.length() == 0 && UnivercityID == null && strCityOrPrimaryLocation.length() == 0 && cityID == null) {
					AlertMessage.showAlert(EditProfileActivity.this, "Alert", "Please select the University Or City for Better Match", true);
				} else {
					// For example, "Rather Not Say" becomes "-1", so Long.parseLong gets -1. Any
					// other text must be a number, such as a year from the dialog or from the
					// profile.
					if (strBirthYear.equals("Rather Not Say")) {
						strBirthYear = "-1";
					}
					hideKeyboard(txtPrimarSchool);
					UserModel model = new UserModel();
					model.setQuote(straboutme);
					model.setGender(strgender);
					model.setHair(strHairColor);
					model.setClothing(strClothingStyle);
					model.setHeight(strHeight);
					model.setBirthYear(Long.parseLong(strBirthYear));
					model.setStudent(flagchkStudent);
					// Only the place for the current mode is sent; the other one is set to null.
					if (flagchkStudent == true) {
						model.setPrimaryUniversity(UnivercityID);
						model.setCity(null);
					} else {
						model.setPrimaryUniversity(null);
						model.setCity(cityID);
					}
					// A freshly uploaded picture wins. Otherwise the ID is cut from the old cover
					// picture URL, and a URL without '/' sends no cover image.
					if (fileId != null && !fileId.equals("")) {
						model.setCoverProfileImage(fileId);
					} else {
						if (userProfileModel != null && userProfileModel.getCoverPicture() != null) {
							if (userProfileModel.getCoverPicture().contains("/")) {
								// The image id sits between the last '/' and the 6-character suffix of the url
								String coverimageId = userProfileModel
										.getCoverPicture()
										.substring(userProfileModel.getCoverPicture().lastIndexOf("/") + 1,
												userProfileModel.getCoverPicture().length() - 6);
								model.setCoverProfileImage(coverimageId);
							}
						}
					}

					// A crush type from the profile goes into the request. Otherwise a saved
					// preference, if any, is copied onto userProfileModel, not onto the request
					// model.
					if (userProfileModel != null && userProfileModel.getDefaultCrushType() != null) {
						model.setDefaultCrushType(userProfileModel.getDefaultCrushType());
					} else {
						String strDefaultCrushType = appPreferences.getString("defaultCrushType", "");
						if (strDefaultCrushType != null && !strDefaultCrushType.equals("")) {
							if (userProfileModel != null) {
								userProfileModel.setDefaultCrushType(strDefaultCrushType);
							}
						}
					}

					apiContainer.EditUserProfile(model);

				}

			} else {

				AlertMessage.showAlert(EditProfileActivity.this, "Alert", "Hey share your information so we will find better matches for you", true);

			}

		}

	}

	/**
	 * <p>
	 * Description : This class is used as listener to items selected in the dropdown dialogs of this screen. It stores the selected position and shows the selected value in the
	 * text view; a birth year is only accepted for users of at least 18.
	 * </p>
	 * 
	 * 
	 */
	private class DialogListOnItemSelected implements CustomListDialog.OnListSelected {
		@Override
		public void onItemSelected(int position, String strValue, View textViewReceivingOnClick) {
			// The ID of the clicked view selects which remembered position to update. That
			// position is passed back to CustomListDialog the next time the same field's dialog
			// opens.
			if (textViewReceivingOnClick.getId() == R.id.txt_hair_color) {
				haircolorlastposition = position;
			} else if (textViewReceivingOnClick.getId() == R.id.txt_clothing_style) {
				clothingstylelastposition = position;
			} else if (textViewReceivingOnClick.getId() == R.id.txt_height) {
				heightlastposition = position;
			} else if (textViewReceivingOnClick.getId() == R.id.txt_gender) {
				genderlastposition = position;

			} else if (textViewReceivingOnClick.getId() == R.id.txt_birth_year) {
				birthYearlastposition = position;
			}
			if (textViewReceivingOnClick instanceof TextView) {
				// The birth year is accepted only when the current year minus the chosen year is
				// at least 18. For example, a year 17 below the current one gives 17 and is
				// rejected with an alert, while 18 below gives 18 and is shown.
				if (textViewReceivingOnClick.getId() == R.id.txt_birth_year) {
					Calendar c = Calendar.getInstance();
					int currentYear = c.get(Calendar.YEAR);
					int year = currentYear - Integer.parseInt(strValue);
					if (year >= 18) {
						((TextView) textViewReceivingOnClick).setText(strValue);
					} else {
						AlertMessage.showAlert(activity, "Alert", "You must be 18 to use UCrush.", false);
					}
				} else {
					((TextView) textViewReceivingOnClick).setText(strValue);
				}
			}
		}
	}

	/**
	 * <p>
	 * Description : This class is used as listener to textview for displaying gender dropdown dialog of this screen.
	 * </p>
	 * 
	 * 
	 */
	public class GenderColorOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each click builds a new dialog over the shared option list and passes the last
			// picked position and the field to fill.
			CustomListDialog genderDialog = new CustomListDialog(EditProfileActivity.this, genderModelList, genderlastposition, new DialogListOnItemSelected(), txtGender);
			genderDialog.setTilte("Gender");
			genderDialog.show();
		}
	}

	/**
	 * <p>
	 * Description : This class is used as listener to textview for displaying HairColor dropdown dialog of this screen.
	 * </p>
	 * 
	 * 
	 */
	public class HairColorOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CustomListDialog hairColorDialog = new CustomListDialog(EditProfileActivity.this, hairModelList, haircolorlastposition, new DialogListOnItemSelected(), txtHairColor);
			hairColorDialog.setTilte("Hair Color");
			hairColorDialog.show();
		}
	}

	/**
	 * <p>
	 * Description : This class is used as listener to textview for displaying clothingStyle dropdown dialog of this screen.
	 * </p>
	 * 
	 * 
	 */
	public class ClothingStyleOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CustomListDialog clothingStyleDialog = new CustomListDialog(EditProfileActivity.this, clothingStyleModelList, clothingstylelastposition, new DialogListOnItemSelected(), txtClothingStyle);
			clothingStyleDialog.setTilte("Clothing Style");
			clothingStyleDialog.show();
		}
	}

	/**
	 * <p>
	 * Description : This class is used as listener to textview for displaying height dropdown dialog of this screen.
	 * </p>
	 * 
	 * 
	 */
	public class HeightOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CustomListDialog clothingStyleDialog = new CustomListDialog(EditProfileActivity.this, heightModelList, heightlastposition, new DialogListOnItemSelected(), txtHeight);
			clothingStyleDialog.setTilte("Height");
			clothingStyleDialog.show();
		}
	}

	/**
	 * Opens the birth year dialog over yearModelList, newest year first. The 18-year check runs in
	 * DialogListOnItemSelected when an item is chosen.
	 */
	public class BirthYearOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CustomListDialog clothingStyleDialog = new CustomListDialog(EditProfileActivity.this, yearModelList, birthYearlastposition, new DialogListOnItemSelected(), txtBirthYear);
			clothingStyleDialog.setTilte("Birth Year");
			clothingStyleDialog.show();
		}
	}

	ArrayList<String> years;
	/**
	 * Last picked index for each dropdown, -1 until the first pick. Each one is passed to
	 * CustomListDialog when its dialog opens.
	 */
	private int genderlastposition = -1, haircolorlastposition = -1, clothingstylelastposition = -1, heightlastposition = -1, birthYearlastposition = -1;

	/**
	 * URI of the current picture: the gallery pick at first, then the helper's camera URI after
	 * the crop.
	 */
	private Uri profileUri;

	private class ProfileImageButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Marks that a picture is being taken before the picker opens; onActivityResult clears
			// the flag after the crop or a cancel.
			setPictureTaking(true);
			imagePickerHelper = new ImagePickerHelper(activity);
			// The two request codes passed here are the ones onActivityResult switches on for the
			// camera and gallery results.
			imagePickerHelper.showImagePickerDialog(ImagePickerHelper.REQUEST_CODE_CAMERA, ImagePickerHelper.REQUEST_CODE_GALLERY);
		}
	}

	ArrayList<Boolean> yearsRadio;

	/**
	 * This is listener class for the student check-box; switches between university and city selection
	 */
	private class RememberOnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Switches the mode flag and shows only the matching place field, so Done validates
			// and sends the matching ID.
			if (isChecked == true) {
				flagchkStudent = true;
				txtPrimarSchool.setVisibility(View.VISIBLE);
				txtCityPrimaryLocation.setVisibility(View.GONE);
			} else {
				flagchkStudent = false;
				txtPrimarSchool.setVisibility(View.GONE);
				txtCityPrimaryLocation.setVisibility(View.VISIBLE);
			}
			// With a profile present, the saved university or city for the new mode is shown again
			// and its ID copied, replacing what that field showed, as long as the profile holds an
			// ID for that mode.
			if (userProfileModel != null) {
				handleCheckboxStatus();
			}
		}

	}

	private class UniversityOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			// "SearchFor" tells PlacesActivity which list to search. Both pickers use the same code, and
			// the result's "placeType" tells them apart.
			i.putExtra("SearchFor", "University");
			i.setClass(EditProfileActivity.this, PlacesActivity.class);
			// The city picker uses the same request code, so onActivityResult tells the two apart
			// only by the "placeType" extra.
			startActivityForResult(i, CODE_PLACES_ACTIVITY);
		}
	}

	private class CityOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.putExtra("SearchFor", "City");
			i.setClass(EditProfileActivity.this, PlacesActivity.class);
			startActivityForResult(i, CODE_PLACES_ACTIVITY);
		}
	}

	/**
	 * Receives the ApiContainer results for this screen. It is created in onCreate with the
	 * activity, so its callbacks can read and change this screen's views and fields.
	 */
	private class ApiCallResultListener extends ApiResultListner {

		/**
		 * @param activity
		 */
		public ApiCallResultListener(Activity activity) {
			super(activity);
		}

		@Override
		public void processAfterSuccessfulProfileEditing(ResponseSuccessModel responseSuccessModel) {
			super.processAfterSuccessfulProfileEditing(responseSuccessModel);
			Logger.debug("Reponse----------");
			Logger.debug("Type----------" + responseSuccessModel.getType());
			Logger.debug("Message----------" + responseSuccessModel.getMessage());
			// The response type is compared case-insensitively; any type other than "SUCCESS" does
			// nothing here beyond the superclass handling.
			if (responseSuccessModel.getType().equalsIgnoreCase("SUCCESS")) {
				Toast.makeText(activity, "" + responseSuccessModel.getMessage(), Toast.LENGTH_SHORT).show();
				AppPreferences appPreferences = AppPreferences.getAppPreferences(getApplicationContext());
				appPreferences.putBoolean("isProfile", true);

				// The header text doubles as the mode flag: initUI sets "Edit Profile" for
				// Settings and other callers, and "Sign Up Step 2" for sign-up callers.
				if (txtScreenHeader.getText().toString().trim().equalsIgnoreCase("Edit Profile")) {

					// userProfileModel must be present on this path. It takes the values just
					// sent; the birth year is copied as displayed, so a hidden year is stored as
					// "Rather Not Say".
					userProfileModel.setQuote(etAboutMe.getText().toString().trim());
					userProfileModel.setGender(txtGender.getText().toString().trim());
					userProfileModel.setHair(txtHairColor.getText().toString().trim());
					userProfileModel.setClothing(txtClothingStyle.getText().toString().trim());
					userProfileModel.setHeight(txtHeight.getText().toString().trim());
					userProfileModel.setBirthYear(txtBirthYear.getText().toString().trim());
					userProfileModel.setIsStudent(flagchkStudent);
					userProfileModel.setUniversityId(UnivercityID);
					userProfileModel.setCityId(cityID);
					appPreferences.putBoolean("is_profile_updated", true);

					Bundle bundle = new Bundle();
					// Listeners for "com.ucrush.profileupdate" in this app receive the updated model
					// under KEY_PROFILE_MODEL.
					bundle.putSerializable("KEY_PROFILE_MODEL", userProfileModel);

					Intent anotherIntent = new Intent();
					anotherIntent.setAction("com.ucrush.profileupdate");
					anotherIntent.putExtras(bundle);
					anotherIntent.setPackage(getPackageName());
					sendBroadcast(anotherIntent);

					// The screen closes only after the broadcast has been sent.
					finish();
				} else {
					// Sign-up callers store the chosen place as the app-wide selection: the
					// university ID with type 2, or the city ID with type 1.
					if (!strActivityName.equalsIgnoreCase("Settings")) {
						if (flagchkStudent==true) {
							appPreferences.putString("selected_placename_for_whole_app", UnivercityID);
							appPreferences.putInt("selected_pacetype_for_whole_app", 2);
						} else {
							appPreferences.putString("selected_placename_for_whole_app", cityID);
							appPreferences.putInt("selected_pacetype_for_whole_app", 1);
						}

					}

					// Then the feed screen opens with no extras.
					UiUtils.switchToActivity(activity, FeedsActivity.class, null);
				}

			}
		}

		@Override
		public void processAfterSuccessfulUniversityList(PlacesModel placesModel) {

			// Both place callbacks save the fetch start time and set "duplicate_places" to true
			// before touching the database.
			appPreferences.putLong("places_api_timestamp", apiCallTimeStamp);
			appPreferences.putBoolean("duplicate_places", true);

			DbHelper.init(context);
			UcrushDao ucrushDao = new UcrushDao();
			// A null model skips the insert, but the stored places are still read back and
			// appended below.
			if (placesModel != null) {
				Logger.debug("Reponse----------" + placesModel);
				ucrushDao.insertPlaces(placesModel);
				Logger.debug("university list size" + mainplacesList.size());
			}
			placeModelFromDatabase = new PlacesModel();
			// The lists are rebuilt from what the database now holds, not from the response, in
			// the same way getPlacelist does.
			placeModelFromDatabase = ucrushDao.getPlaces();
			ucrushDao.closeDatabase();

			mainplacesList.addAll(placeModelFromDatabase.getUniversityList());
			mainCityList.addAll(placeModelFromDatabase.getCityList());
			for (UniversityModel universityModel : mainplacesList) {
				Logger.debug("Reponse----------" + universityModel);

				universityList.add(universityModel.getName());
				universityIDList.add(universityModel.get_id());

				universityListRadio.add(false);
			}
			for (UniversityModel cityModel : mainCityList) {
				Logger.debug("Reponse city----------" + cityModel);
				cityList.add(cityModel.getName());
				cityIDList.add(cityModel.get_id());
				cityListRadio.add(false);
			}
		}

		@Override
		public void processAfterSuccessfulUniversityCityVenuList(NewPlaceModel placesModel) {

			appPreferences.putLong("places_api_timestamp", apiCallTimeStamp);
			appPreferences.putBoolean("duplicate_places", true);

			DbHelper.init(context);
			UcrushDao ucrushDao = new UcrushDao();
			// A null model skips the database write; the stored places are still read and appended
			// to the working lists.
			if (placesModel != null) {
				ucrushDao.insertUpdateDeletePlaces(placesModel);
			}
			placeModelFromDatabase = new PlacesModel();
			placeModelFromDatabase = ucrushDao.getPlaces();
			ucrushDao.closeDatabase();

			mainplacesList.addAll(placeModelFromDatabase.getUniversityList());
			mainCityList.addAll(placeModelFromDatabase.getCityList());
			for (UniversityModel universityModel : mainplacesList) {
				Logger.debug("Reponse----------" + universityModel);

				universityList.add(universityModel.getName());
				universityIDList.add(universityModel.get_id());

				universityListRadio.add(false);
			}
			for (UniversityModel cityModel : mainCityList) {
				Logger.debug("Reponse city----------" + cityModel);
				cityList.add(cityModel.getName());
				cityIDList.add(cityModel.get_id());
				cityListRadio.add(false);
			}

		}

	}

}
