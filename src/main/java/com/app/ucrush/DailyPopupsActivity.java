/*
 * Shows a list of clothing styles built from a string resource, lets the user pick one, and
 * submits it as a daily setting through ApiContainer. On creation it also requests the
 * university/city/venue list, and the result listener saves the request time and a flag in
 * preferences, then writes the returned places into the local database. The selected row index is
 * shared by the list click listener, the adapter and the submit handler, with -1 meaning nothing
 * chosen. A submit answered with type SUCCESS, or the back button, switches to FeedsActivity.
 */
package com.app.ucrush;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ucrush.adapter.CustomDialogAdapter;
import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.dao.DbHelper;
import com.app.ucrush.dao.UcrushDao;
import com.app.ucrush.model.CustomeDialogModel;
import com.app.ucrush.model.DailySettings;
import com.app.ucrush.model.ErrorModel;
import com.app.ucrush.model.NewPlaceModel;
import com.app.ucrush.model.PlacesModel;
import com.app.ucrush.theme.ThemeHelper;
import com.app.ucrush.utils.AlertMessage;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.UiUtils;

import java.util.ArrayList;
import java.util.Date;

public class DailyPopupsActivity extends FragmentActivity implements AppConstants {
	private TextView txtMessage;
	private ListView lvProfessional;
	private Button btnBack, btnSubmit;
	public Typeface typefaceProximaNovaRegular;
	private ThemeHelper themeHelper;
	private ApiContainer apiContainer;
	private ArrayList<CustomeDialogModel> clothingStyleModelList;
	private Activity activity;
	private CustomDialogAdapter adapter;
	/**
	 * -1 means no style has been chosen yet; the submit handler shows an alert instead of sending
	 * while it holds this value.
	 */
	private int selectedIndex = -1;
	/**
	 * Set in getUniversityList and written to preferences by both place-list result callbacks.
	 */
	private long apiCallTimeStamp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_daily_popups);
		themeHelper = ThemeHelper.getInstance();
		typefaceProximaNovaRegular = UiUtils.createTypeFace(this, "ProximaNova-Regular.otf");
		// initUI assigns the activity field, so it must run before the ApiContainer on the next
		// line is built, or that container would receive null. It also applies the typeface, which
		// is why the typeface is created first.
		initUI();
		apiContainer = new ApiContainer(activity, new ApiCallResultListener(this));
		clothingStyleModelList = new ArrayList<CustomeDialogModel>();
		// Needs the list created on the line above, since it fills that list and hands it to the
		// adapter.
		setClothingStyleAdapter();
		getUniversityList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		themeHelper.setViewBackgroundColor(txtMessage, "color_popup_title_background");
	}

	private void getUniversityList() {
		apiContainer.fetchUniversityCityVenuList(this, true);
		// Records when the request was issued; the result callbacks store this value rather than
		// the time their result arrives.
		Date date = new Date();
		apiCallTimeStamp = date.getTime();
	}

	public void initUI() {
		activity = this;
		txtMessage = (TextView) findViewById(R.id.txt_message);
		lvProfessional = (ListView) findViewById(R.id.lv_professional);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		txtMessage.setTypeface(typefaceProximaNovaRegular);
		lvProfessional.setOnItemClickListener(new ClothingOnItemClickListener());
		btnBack.setOnClickListener(new BackButtonOnClickListener());
		btnSubmit.setOnClickListener(new SubmitButtonOnClickListener());
	}

	public ThemeHelper getThemeHelper() {
		return themeHelper;
	}

	private void setClothingStyleAdapter() {
		CustomeDialogModel customeDialogModel = null;
		// Each resource string becomes one model whose icon key is picked by an exact,
		// case-sensitive match on its text. For example "Sweats" gets key_cloth_sweat, while
		// "sweats" or any unlisted text gets key_cloth_other.
		for (int i = 0; i < getResources().getStringArray(R.array.clothing_style).length; i++) {
			customeDialogModel = new CustomeDialogModel();
			customeDialogModel.setStrTextName(getResources().getStringArray(R.array.clothing_style)[i]);
			if (getResources().getStringArray(R.array.clothing_style)[i].equals("Professional")) {
				customeDialogModel.setStrIconkey("key_cloth_professional");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("Preppy")) {
				customeDialogModel.setStrIconkey("key_cloth_preppy");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("Athletic")) {
				customeDialogModel.setStrIconkey("key_cloth_athletic");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("Sweats")) {
				customeDialogModel.setStrIconkey("key_cloth_sweat");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("School Pride")) {
				customeDialogModel.setStrIconkey("key_cloth_school");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("College")) {
				customeDialogModel.setStrIconkey("key_cloth_college");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("Hipster")) {
				customeDialogModel.setStrIconkey("key_cloth_hipster");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("Night Life")) {
				customeDialogModel.setStrIconkey("key_cloth_nightlife");
			} else if (getResources().getStringArray(R.array.clothing_style)[i].equals("Greek Life")) {
				customeDialogModel.setStrIconkey("key_cloth_greeklife");
			} else {
				customeDialogModel.setStrIconkey("key_cloth_other");
			}
			clothingStyleModelList.add(customeDialogModel);
		}
		// Passes the current selection, which is still -1 here because no row has been tapped.
		adapter = new CustomDialogAdapter(this, clothingStyleModelList, selectedIndex);
		lvProfessional.setAdapter(adapter);
	}

	@Override
	public void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	private class ClothingOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position is used directly as an index into clothingStyleModelList, which holds
			// on as long as the adapter shows that list in its original order.
			selectedIndex = position;
			adapter.setSelectedIndex(selectedIndex);
			adapter.notifyDataSetChanged();
		}
	}

	private class ApiCallResultListener extends ApiResultListner {

		public ApiCallResultListener(Activity activity) {
			super(activity);
		}

		/**
		 * Both place-list callbacks save the request timestamp, set duplicate_places to true, open
		 * the database helper, write any returned model and then close the DAO.
		 */
		@Override
		public void processAfterSuccessfulUniversityList(PlacesModel placesModel) {
			AppPreferences pref = AppPreferences.getAppPreferences(DailyPopupsActivity.this);
			pref.putLong("places_api_timestamp", apiCallTimeStamp);
			pref.putBoolean("duplicate_places", true);
			DbHelper.init(DailyPopupsActivity.this);
			UcrushDao ucrushDao = new UcrushDao();
			// A null model skips the database write, but the preferences have already been updated
			// and the DAO is still closed.
			if (placesModel != null) {
				ucrushDao.insertPlaces(placesModel);
			}
			ucrushDao.closeDatabase();
		}
		
		@Override
		public void processAfterSuccessfulUniversityCityVenuList(NewPlaceModel newPlaceModel) {
			super.processAfterSuccessfulUniversityCityVenuList(newPlaceModel);
			AppPreferences pref = AppPreferences.getAppPreferences(DailyPopupsActivity.this);
			pref.putLong("places_api_timestamp", apiCallTimeStamp);
			pref.putBoolean("duplicate_places", true);
			DbHelper.init(DailyPopupsActivity.this);
			UcrushDao ucrushDao = new UcrushDao();
			if (newPlaceModel != null) {
				ucrushDao.insertUpdateDeletePlaces(newPlaceModel);
			}
			ucrushDao.closeDatabase();
		}

		@Override
		public void processAfterSuccessDailyUpdates(ErrorModel errorModel) {
			super.processAfterSuccessDailyUpdates(errorModel);
			// The server message is shown whatever the outcome; only a type equal to SUCCESS,
			// ignoring case, leads on to the feed screen.
			Toast.makeText(DailyPopupsActivity.this, errorModel.getMessage(), Toast.LENGTH_LONG).show();
			if (errorModel.getType().equalsIgnoreCase("SUCCESS")) {
				UiUtils.switchToActivity(DailyPopupsActivity.this, FeedsActivity.class, null);
			}
		}
	}

	private class BackButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Leaves without sending anything; any selection made on this screen is dropped.
			UiUtils.switchToActivity(activity, FeedsActivity.class, null);
		}
	}

	private class SubmitButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			String clothingStyle = null;
			// Tapping the third row sets selectedIndex to 2 and sends that row's text as the
			// clothing value; with no tap the index stays -1, clothingStyle stays null and the
			// alert below is shown.
			if (selectedIndex != -1) {
				clothingStyle = clothingStyleModelList.get(selectedIndex).getStrTextName();
			}
			if (clothingStyle != null) {
				DailySettings dailySettings = new DailySettings();
				dailySettings.setClothing(clothingStyle);
				apiContainer.updateDailySettings(dailySettings);
			} else {
				AlertMessage.showAlert(DailyPopupsActivity.this, "Error", "Please select clothing style.", true);
			}
		}
	}
}
