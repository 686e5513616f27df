/*
 * Lets the user pick a city or a university from places stored in the local database and returns
 * the choice to the calling activity. onCreate reads the "SearchFor" extra and builds the views.
 * It then loads both lists through UcrushDao and binds the one that matches SearchFor to a
 * PlacesListAdapter. Typing in the search box filters that adapter, and tapping a row puts the
 * place's name, id and type into the result and finishes.
 */
package com.app.ucrush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ucrush.adapter.PlacesListAdapter;
import com.app.ucrush.dao.DbHelper;
import com.app.ucrush.dao.UcrushDao;
import com.app.ucrush.model.PlacesModel;
import com.app.ucrush.model.UniversityModel;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.ui.AbstractActivity;

import java.util.ArrayList;
import java.util.Locale;

public class PlacesActivity extends AbstractActivity implements AppConstants {

    private Context context;
    private RelativeLayout rltLayoutMain;
    private LinearLayout llBtnPanel;
    private PlacesModel placeModelFromDatabase;
    private ListView lvPlaces;
    private TextView txtScreenHeader;
    protected PlacesListAdapter universityListAdapter;
    private ArrayList<UniversityModel> mainplacesList = new ArrayList<UniversityModel>();
    private ArrayList<UniversityModel> mainCityList = new ArrayList<UniversityModel>();
    private EditText etSearchText;
    /**
     * Required launch extra. "City", in any letter case, selects the city list and any other value
     * the university list; it is also the header text and the returned type.
     */
    private String SearchFor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);
        context = this;
        // getExtras() must be non-null, so the activity has to be started with extras.
        SearchFor = getIntent().getExtras().getString("SearchFor");
        Logger.debug("SearchFor :: " + SearchFor);
        // initUI must run first so lvPlaces exists when getPlacesLists attaches the adapter.
        initUI();
        getPlacesLists();
    }


    /**
     * Reads both lists from the database only when its count is non-zero, then closes it. The
     * adapter is created once, for the list SearchFor picks; if one already exists it is only told
     * that the data changed.
     */
    private void getPlacesLists() {
        DbHelper.init(context);
        UcrushDao ucrushDao = new UcrushDao();
        int Count = ucrushDao.getcount();
        if (Count == 0) {
            getUniversityList();
        } else {
            placeModelFromDatabase = new PlacesModel();
            placeModelFromDatabase = ucrushDao.getPlaces();
            // Both lists are filled from the same PlacesModel, though only one of them is shown.
            mainplacesList.addAll(placeModelFromDatabase.getUniversityList());
            mainCityList.addAll(placeModelFromDatabase.getCityList());
        }
        // Closed on both branches, after all reads are done.
        ucrushDao.closeDatabase();
        if (universityListAdapter == null) {
            if (SearchFor.equalsIgnoreCase("City")) {
                universityListAdapter = new PlacesListAdapter(this, mainCityList);
            } else {
                universityListAdapter = new PlacesListAdapter(this, mainplacesList);
            }
            lvPlaces.setAdapter(universityListAdapter);
        } else {
            universityListAdapter.notifyDataSetChanged();
        }

    }


    private void getUniversityList() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme is set on the activity before the backgrounds are applied.
        themeHelper.setCurrentTheme(this);
        themeHelper.setViewBackground(rltLayoutMain, "bg_login");
        themeHelper.setViewBackgroundColor(llBtnPanel, "bg_color_signup");
    }

    @Override
    public void initUI() {
        rltLayoutMain = (RelativeLayout) findViewById(R.id.rlt_layout_main);
        llBtnPanel = (LinearLayout) findViewById(R.id.ll_btn_panel);
        txtScreenHeader = (TextView) findViewById(R.id.txt_screen_header);
        txtScreenHeader.setVisibility(View.VISIBLE);
        txtScreenHeader.setText(SearchFor);
        lvPlaces = (ListView) findViewById(R.id.lv_Locations);
        etSearchText = (EditText) findViewById(R.id.et_search_text);
        etSearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The whole box is read again and lower-cased with the device locale on each
                // change, so typing "Ci" filters with "ci"; clearing the box passes an empty
                // string.
                String text = etSearchText.getText().toString()
                        .toLowerCase(Locale.getDefault());
                universityListAdapter.getFilter().filter(text);
            }
        });

        lvPlaces.setOnItemClickListener(new ListViewOnItemClickListener());
    }


    private class ListViewOnItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String placeName = "";
            String placeID = "";
            String placeType = SearchFor;
            if (SearchFor.equalsIgnoreCase("City")) {
                placeName = universityListAdapter.getItem(position).getName();
                placeID = universityListAdapter.getItem(position).get_id();
            } else {
                placeName = universityListAdapter.getItem(position).getName();
                placeID = universityListAdapter.getItem(position).get_id();
            }
            Intent returnIntent = new Intent();
            returnIntent.putExtra("place", placeName);
            returnIntent.putExtra("placeID", placeID);
            returnIntent.putExtra("placeType", placeType);
            // RESULT_OK and the three extras go back to the caller, and finish closes the picker.
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }
}
