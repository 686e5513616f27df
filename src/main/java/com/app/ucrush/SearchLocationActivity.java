/*
 * Loads the places near the stored position once, lists them through GooglePlaceListAdapter, and
 * filters the list as the user types. The activity ends when a listed place is tapped, or when
 * Done is pressed to return the typed text, and both paths build the result in finishWith.
 * Filtering works only once the adapter exists, so the text typed while the request was running is
 * applied when the places arrive.
 */
package com.app.ucrush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ucrush.adapter.GooglePlaceListAdapter;
import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.model.GooglePlacesResponceModel;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.ui.AbstractActivity;

import java.util.ArrayList;

/**
 * Picks where a crush was seen: the places near the stored position, narrowed by the typed text,
 * or the typed text itself. The result carries "Selction" ("List" for a listed place), "place",
 * and for a listed place "Place_lat" and "Place_longi".
 */
public class SearchLocationActivity extends AbstractActivity implements AppConstants {

	private RelativeLayout rltLayoutMain;
	private TextView txtScreenHeader;
	private EditText etSearchText;
	private ListView lvLocations;
	private Button btnDone;
	private GooglePlaceListAdapter placeListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_location);
		initUI();
		// Called after initUI because the result listener writes to lvLocations and reads
		// etSearchText.
		fetchNearbyPlaces();
	}

	@Override
	public void initUI() {
		rltLayoutMain = (RelativeLayout) findViewById(R.id.rlt_layout_main);
		txtScreenHeader = (TextView) findViewById(R.id.txt_screen_header);
		// The caller chooses the header text through the "SearchFor" extra.
		txtScreenHeader.setText(getIntent().getStringExtra("SearchFor"));
		txtScreenHeader.setTypeface(typefaceProximaNovaRegular);
		etSearchText = (EditText) findViewById(R.id.et_search_text);
		etSearchText.setTypeface(typefaceProximaNovaRegular);
		etSearchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				if (placeListAdapter != null) {
					placeListAdapter.getFilter().filter(text.toString());
				}
			}
		});
		lvLocations = (ListView) findViewById(R.id.lv_Locations);
		lvLocations.setOnItemClickListener(new PlaceOnItemClickListener());
		btnDone = (Button) findViewById(R.id.btn_done);
		btnDone.setTypeface(typefaceGothamBook);
		btnDone.setOnClickListener(new DoneOnClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		themeHelper.setViewBackground(rltLayoutMain, "bg_login");
		themeHelper.setViewTextColor(txtScreenHeader, "color_header");
	}

	/**
	 * The places around the position that location tracking stored as "lat,lng".
	 */
	private void fetchNearbyPlaces() {
		String location = AppPreferences.getAppPreferences(this).getString(KEY_LOCATION, null);
		// A stored value such as "12.97,77.59" passes; a missing value or one with no comma shows
		// the toast and sends no request, so the list stays empty while Done still works.
		if (location == null || !location.contains(",")) {
			Toast.makeText(this, ENABLE_LOCATION_SERVICE_MESSAGE, Toast.LENGTH_LONG).show();
			return;
		}
		// For "12.97, 77.59" the parts become "12.97" and "77.59" after trimming; any parts after
		// the second are ignored.
		String[] latLng = location.split(",");
		new ApiContainer(this, new ApiCallResultListener(this)).fetchGooglePlaceList(this,
				latLng[0].trim(), latLng[1].trim());
	}

	/**
	 * The typed-text path passes a null model, so its result has no coordinate extras.
	 */
	private void finishWith(String selection, String place, GooglePlacesResponceModel model) {
		Intent result = new Intent();
		result.putExtra(SET_SELECTION, selection);
		result.putExtra("place", place);
		if (model != null) {
			result.putExtra("Place_lat", model.getLat());
			result.putExtra("Place_longi", model.getLng());
		}
		// Both paths report RESULT_OK; they differ only in the selection value and the extras.
		setResult(RESULT_OK, result);
		finish();
	}

	private class PlaceOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			GooglePlacesResponceModel model = placeListAdapter.getItem(position);
			finishWith(SET_SELECTION_LIST, model.getPlaceName(), model);
		}
	}

	private class DoneOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			hideKeyboard(etSearchText);
			// The text is trimmed and may be empty, in which case "place" is an empty string.
			finishWith(SET_SELECTION_DONE, etSearchText.getText().toString().trim(), null);
		}
	}

	private class ApiCallResultListener extends ApiResultListner {

		ApiCallResultListener(Activity activity) {
			super(activity);
		}

		@Override
		public void processAfterSuccessfulFetchingGooglePlaceList(
				ArrayList<GooglePlacesResponceModel> places) {
			// With no list, no adapter is made, and the text watcher keeps doing nothing.
			if (places == null) {
				return;
			}
			placeListAdapter = new GooglePlaceListAdapter(SearchLocationActivity.this, places);
			lvLocations.setAdapter(placeListAdapter);
			// Applies whatever the user typed while the request was in flight.
			placeListAdapter.getFilter().filter(etSearchText.getText().toString());
		}
	}
}
