/*
 * Base activity that adds a sliding places menu on the left of the screen. initUI binds the
 * navbar, menu panel and content panel, and sizes the content panel to the full display width with
 * a negative left margin equal to the menu width, so the menu starts hidden. The menu button calls
 * slideMenuIn, which animates the content panel sideways and, when the animation ends, fixes the
 * margin and disables or re-enables every view under the content panel. Three tab buttons choose
 * which list of placesModel (universities, cities or venues) is copied into mainplacesList for one
 * shared PlacesListAdapter, and the search box filters that adapter. An add-new dialog checks a
 * typed name and sends it to ApiContainer as a university or a city.
 */
package com.app.ucrush.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.ucrush.FeedsActivity;
import com.app.ucrush.R;
import com.app.ucrush.adapter.AddUniversityCityAdapter;
import com.app.ucrush.adapter.PlacesListAdapter;
import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.dao.DbHelper;
import com.app.ucrush.dao.UcrushDao;
import com.app.ucrush.model.PlacesModel;
import com.app.ucrush.model.UniversityModel;
import com.app.ucrush.utils.AlertMessage;
import com.app.ucrush.views.CustomViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract activity for the sliding places menu and for adding universities
 * and cities
 */

public class MenuAbstractActivity extends AbstractActivity {

	/**
	 * Together with isUniversityTab this picks the list setAdapter loads: universities when
	 * isUniversityTab is true, else cities when this is true, else venues; both false means the
	 * venue tab is chosen.
	 */
	protected boolean isCityTab;
	/**
	 * btnDone belongs to the add-place dialog and is only assigned once that dialog has been
	 * built.
	 */
	protected Button btnAddNew,btnDone;
	protected TextView txtPlaces;
	protected ListView lvUniversityList;

	/**
	 * Filled from the database by getPlacesList, which only the university tab calls; the menu
	 * button clicks that tab on first open while this is still null.
	 */
	protected PlacesModel placesModel;
	/**
	 * Created once by setAdapter and then reused for every tab; the search watcher and the tab
	 * listeners all filter through this one adapter.
	 */
	protected PlacesListAdapter universityListAdapter;

	// Dialog for adding a new city or university
	private Dialog addPlaceDialog;
	/**
	 * Name field of the most recently built add-place dialog; each click on add-new replaces it.
	 */
	protected EditText etName;

	/**
	 * Backing list handed to the adapter; setAdapter clears and refills this same instance rather
	 * than making a new one.
	 */
	protected ArrayList<UniversityModel> mainplacesList;

	// menu controlling UI elements
	protected ImageView imgSettings;
	protected ImageView imgPostCrush;
	protected ImageView imgMenuButton;
	protected RelativeLayout rltLayoutNavbar;
	protected RelativeLayout rltLayoutMenu;
	protected RelativeLayout rltLayoutContent;
	protected LinearLayout.LayoutParams contentParams;
	protected ImageButton btnUniversity, btnCity, btnVenue;
	protected LinearLayout lnLayoutSelector;
	protected EditText etSearchKey;

	/**
	 * Start and end x offsets of the last slide, set by the menu button listener just before it
	 * calls slideMenuIn.
	 */
	protected int animateFromX;
	protected int animateToX = 0;
	/**
	 * Set before a slide starts; onAnimationEnd reads it to decide whether to disable the content
	 * panel or re-enable it and hide the menu.
	 */
	protected boolean menuOpen = false;
	protected TranslateAnimation slide;
	protected boolean isUniversityTab = true;
	/**
	 * Left margin the content panel gets once the slide ends: 0 when open, minus the menu width
	 * when closed.
	 */
	protected int marginX;
	private DisplayMetrics metrics;
	private int width = 0;

	/**
	 * Fractions of the display width computed in initUI; eightyPercent sets the add-place dialog
	 * width.
	 */
	int tenPercent;
	int eightyPercent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initUI() {
		super.initUI();
		// The layout must contain these views; only btnAddNew, imgMenuButton and rltLayoutContent
		// are null-checked before use.
		lnLayoutSelector = (LinearLayout) findViewById(R.id.ln_layout_selector);
		rltLayoutNavbar = (RelativeLayout) findViewById(R.id.rlt_layout_navbar);
		txtPlaces = (TextView) findViewById(R.id.txt_places);
		txtPlaces.setTypeface(typefaceProximaNovaRegular);
		btnUniversity = (ImageButton) findViewById(R.id.btn_university);
		btnCity = (ImageButton) findViewById(R.id.btn_city);
		btnAddNew = (Button) findViewById(R.id.btn_add_new);
		btnVenue = (ImageButton) findViewById(R.id.btn_venue);
		etSearchKey = (EditText) findViewById(R.id.et_search_text);
		etSearchKey.setTypeface(typefaceProximaNovaRegular);
		etSearchKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// The text is lowercased with the default locale, and only non-empty text is
				// passed to the filter, so clearing the box sends nothing to the adapter.
				String text = etSearchKey.getText().toString()
						.toLowerCase(Locale.getDefault());
				if (text.length() > 0)
					if (universityListAdapter != null) {
						universityListAdapter.getFilter().filter(text);
					}
			}
		});
		lvUniversityList = (ListView) findViewById(R.id.lv_university);
		if (btnAddNew != null) {
			btnAddNew.setOnClickListener(new AddNewOnClickListener());
		}
		btnUniversity.setOnClickListener(new UnivesityTabOnClickListener());
		btnCity.setOnClickListener(new CityTabOnClickListener());
		btnVenue.setOnClickListener(new VenueTabOnClickListener());
		lvUniversityList.setOnItemClickListener(new ListViewOnItemClickListener());
		imgMenuButton = (ImageView) findViewById(R.id.img_menuView);
		if (imgMenuButton != null) {
			imgMenuButton.setOnClickListener(new MenuClickListener());
		}

		imgPostCrush = (ImageView) findViewById(R.id.img_post_crush);
		imgSettings = (ImageView) findViewById(R.id.img_setting);
		rltLayoutMenu = (RelativeLayout) findViewById(R.id.rlt_layout_menuPanel);
		rltLayoutContent = (RelativeLayout) findViewById(R.id.ln_layout_slidingPanel);
		// Runs after rltLayoutMenu is found, because the content panel's starting margin is taken
		// from the menu panel's width.
		setContentParams();
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		// Example: a 1080 px wide display gives tenPercent 108 and eightyPercent 864.
		tenPercent = (int) (width * 0.1f);
		eightyPercent = (int) (width * 0.8f);
	}

	@Override
	protected void onResume() {
		System.gc();
		super.onResume();
		// Backgrounds are reapplied on every resume, so a theme change made elsewhere shows when
		// the screen comes back; the menu panel is themed only if it is open.
		if (rltLayoutContent != null)
			themeHelper.setViewBackground(rltLayoutContent, "bg_main");
		if (rltLayoutNavbar != null)
			themeHelper.setViewBackground(rltLayoutNavbar, "img_nav_bar");
		setLeftPanelResources();
	}

	/**
	 * Themes the menu panel only while menuOpen is true; the add-new button only if the layout has
	 * it, and the Done button only while its dialog is showing, since btnDone exists only after
	 * the dialog is built.
	 */
	private void setLeftPanelResources() {
		if (menuOpen) {
			themeHelper.setViewBackground(rltLayoutMenu, "bg_main");
			themeHelper.setViewBackground(txtPlaces, "img_nav_bar");
			themeHelper.setViewTextColor(txtPlaces, "key_places_textcolor");
			if (btnAddNew != null) {
				themeHelper.setViewTextColor(btnAddNew,
						"key_btn_submit_text_color");
				themeHelper.setViewBackgroundSelector(btnAddNew,
						"img_add_new_bg_unck", "img_add_new_bg_ck");
			}
			if (addPlaceDialog != null && addPlaceDialog.isShowing()) {
				themeHelper.setViewTextColor(btnDone,
						"key_btn_submit_text_color");
				themeHelper.setViewBackgroundSelector(btnDone,
						"img_add_new_bg_unck", "img_add_new_bg_ck");
			}
		}
	}

	/**
	 * Gives the content panel the full display width and a left margin of minus the menu width, so
	 * it covers the screen and pushes the menu out of view; e.g. a 600 px menu gives leftMargin
	 * -600. The content panel's layout params must be LinearLayout.LayoutParams for the cast to
	 * work.
	 */
	private void setContentParams() {
		if (rltLayoutContent != null) {
			contentParams = (LinearLayout.LayoutParams) rltLayoutContent
					.getLayoutParams();
			contentParams.width = getWindowManager().getDefaultDisplay()
					.getWidth();
			contentParams.leftMargin = -rltLayoutMenu.getLayoutParams().width;
			rltLayoutContent.setLayoutParams(contentParams);
		}
	}

	/**
	 * Sets the adapter for university list
	 */
	protected void setAdapter() {
		// Clearing rather than replacing keeps the list the adapter was built on, so
		// notifyDataSetChanged below shows the new rows.
		if (mainplacesList == null) {
			mainplacesList = new ArrayList<UniversityModel>();
		} else {
			mainplacesList.clear();
		}
		// University is checked first, then city; anything else falls through to venues.
		if (isUniversityTab) {
			if (placesModel != null && placesModel.getUniversityList() != null)
				mainplacesList.addAll(placesModel.getUniversityList());
		} else if (isCityTab) {
			if (placesModel.getCityList() != null)
				mainplacesList.addAll(placesModel.getCityList());
		} else {
			mainplacesList.addAll(placesModel.getVenuesList());
		}
		// The adapter is created and attached on the first call only; later calls only notify it
		// of the changed list.
		if (universityListAdapter == null) {
			universityListAdapter = new PlacesListAdapter(this, mainplacesList);
			lvUniversityList.setAdapter(universityListAdapter);
		} else {
			universityListAdapter.notifyDataSetChanged();
		}
		// Scrolls back to the first row after each reload.
		lvUniversityList.setSelection(0);
	}

	/**
	 * Queries the database for university and city list
	 */
	protected void getPlacesList() {
		// DbHelper is initialised with this context before the DAO is made, and the database is
		// closed once the places are read; each call replaces placesModel.
		DbHelper.init(this);
		UcrushDao ucrushDao = new UcrushDao();
		placesModel = ucrushDao.getPlaces();
		ucrushDao.closeDatabase();
	}

	/**
	 * Slides the content panel to open or close the menu on the left
	 * 
	 */
	public void slideMenuIn(int animateFromX, int animateToX,
			final int marginX) {
		// Only x moves: the content panel slides by animateToX - animateFromX over 300 ms, and the
		// real margin is written only when the animation ends. Example with a 600 px menu: opening
		// slides 0 to 600 then sets margin 0; closing slides 0 to -600 then sets margin -600.
		slide = new TranslateAnimation(animateFromX, animateToX, 0,
				0);
		slide.setDuration(300);
		slide.setFillEnabled(true);

		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				contentParams.setMargins(marginX, 0, 0, 0);
				rltLayoutContent.setLayoutParams(contentParams);
				// menuOpen was set before the slide began, so it tells which way the panel moved;
				// the menu panel is hidden only after a close has finished, so it stays visible
				// while the content slides over it.
				if (menuOpen) {
					disable(rltLayoutContent);
				} else {
					enable(rltLayoutContent);
					rltLayoutMenu.setVisibility(View.INVISIBLE);
				}
			}
		});
		rltLayoutContent.startAnimation(slide);
	}

	/**
	 * disable all views of screen except menu button when sliding menu open
	 * 
	 * @param layout
	 */
	private void disable(ViewGroup layout) {
		// Recurses into every nested ViewGroup. Any ViewPager found must be a CustomViewPager,
		// since it is cast to one to stop paging; pull-to-refresh lists also stop refreshing.
		layout.setEnabled(false);
		if(layout instanceof ViewPager){
			CustomViewPager viewPager = (CustomViewPager)layout;
			viewPager.setPagingEnabled(false);
		}else if(layout instanceof PullToRefreshListView){
			PullToRefreshListView mPullRefreshListView = (PullToRefreshListView) layout;
			mPullRefreshListView.setPullToRefreshEnabled(false);
		}
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof ViewGroup) {
				disable((ViewGroup) child);
			} else {
				// Leaf views are matched against the menu button by id so it stays usable to close
				// the menu; imgMenuButton is non-null here because the menu only opens through its
				// click listener.
				if (imgMenuButton.getId() != child.getId()) {
					child.setEnabled(false);
				}
			}
		}
	}

	/**
	 * enable all views of screen when sliding menu closes
	 * 
	 * @param layout
	 */
	private void enable(ViewGroup layout) {
		// Reverses disable: every ViewGroup and every leaf, the menu button included, is enabled,
		// and paging and pull-to-refresh are turned back on.
		layout.setEnabled(true);
		if(layout instanceof ViewPager){
			CustomViewPager viewPager = (CustomViewPager)layout;
			viewPager.setPagingEnabled(true);
		}else if(layout instanceof PullToRefreshListView){
			PullToRefreshListView mPullRefreshListView = (PullToRefreshListView) layout;
			mPullRefreshListView.setPullToRefreshEnabled(true);
		}
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof ViewGroup) {
				enable((ViewGroup) child);
			} else {
				child.setEnabled(true);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back while the menu is open slides it shut with the same offsets as the menu button's
		// close branch and is consumed, so the activity is not finished. menuOpen becomes false
		// right after the animation starts and before onAnimationEnd reads it, so the end handler
		// re-enables the content.
		boolean consumed = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && menuOpen) {
			slideMenuIn(0, -rltLayoutMenu.getLayoutParams().width,
					-rltLayoutMenu.getLayoutParams().width);
			menuOpen = false;
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, keyEvent);
		}
		return consumed;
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

	/**
	 * Only on FeedsActivity does picking a place toggle the menu, which is open while the list is
	 * in view; other subclasses leave it as it is.
	 */
	private class ListViewOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (MenuAbstractActivity.this instanceof FeedsActivity) {
				imgMenuButton.performClick();
			}
		}

	}

	private class AddNewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each click builds a new dialog, replacing addPlaceDialog, btnDone and etName. The
			// root view is resized after show() to eightyPercent of the display width with wrapped
			// height.
			addPlaceDialog = new Dialog(MenuAbstractActivity.this);
			addPlaceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addPlaceDialog.setContentView(R.layout.dialog_add_city);
			addPlaceDialog.show();
			RelativeLayout main = (RelativeLayout) addPlaceDialog
					.findViewById(R.id.rlt_add_city_main);
			FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
					eightyPercent, FrameLayout.LayoutParams.WRAP_CONTENT);
			main.setLayoutParams(rlp);
			btnDone = (Button) addPlaceDialog.findViewById(R.id.btn_done);
			btnDone.setTypeface(typefaceProximaNovaLight);
			themeHelper
					.setViewTextColor(btnDone, "key_btn_submit_text_color");
			themeHelper.setViewBackgroundSelector(btnDone,
					"img_add_new_bg_unck", "img_add_new_bg_ck");
			etName = (EditText) addPlaceDialog
					.findViewById(R.id.et_city_or_university_name);
			Spinner spnOptions = (Spinner) addPlaceDialog
					.findViewById(R.id.spn_university_or_city);
			// The Done listener holds this dialog's own name field and spinner.
			btnDone.setOnClickListener(new DoneButtonOnClickListener(etName,
					spnOptions));

			AddUniversityCityAdapter addUniversityCityAdapter = new AddUniversityCityAdapter(
					MenuAbstractActivity.this);
			spnOptions.setAdapter(addUniversityCityAdapter);
		}

	}

	private class MenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The first open clicks the university tab, which loads placesModel from the database
			// and fills the list.
			if (placesModel == null)
				btnUniversity.performClick();
			rltLayoutMenu.setVisibility(View.VISIBLE);
			// The closed state is recognised by the margin setContentParams gave, minus the menu
			// width; any other margin, such as 0 after an open, takes the close branch.
			if (contentParams.leftMargin == -rltLayoutMenu.getLayoutParams().width) {
				animateFromX = 0;
				animateToX = rltLayoutMenu.getLayoutParams().width;
				marginX = 0;
				menuOpen = true;
				rltLayoutContent.setClickable(false);
				// Called after menuOpen is set true, because it themes only an open panel.
				setLeftPanelResources();
			} else {
				animateFromX = 0;
				animateToX = -rltLayoutMenu.getLayoutParams().width;
				marginX = -rltLayoutMenu.getLayoutParams().width;
				menuOpen = false;
			}
			slideMenuIn(animateFromX, animateToX, marginX);
		}
	}

	private class VenueTabOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Both flags false makes setAdapter load the venue list. This tab does not reload from
			// the database, so it shows whatever placesModel already holds.
			isCityTab = false;
			isUniversityTab = false;
			btnVenue.setBackgroundResource(R.drawable.img_place_bg_selected);
			btnCity.setBackgroundResource(R.drawable.img_place_bg);
			btnUniversity.setBackgroundResource(R.drawable.img_place_bg);
			btnVenue.setImageDrawable(getResources().getDrawable(
					R.drawable.img_location_tab_selected));
			btnUniversity.setImageDrawable(getResources().getDrawable(
					R.drawable.img_home_tab));
			btnCity.setImageDrawable(getResources().getDrawable(
					R.drawable.img_university_tab));
			if (placesModel != null)
				setAdapter();
			// Reapplies the current search text to the new list; unlike the search watcher, this
			// passes empty text too.
			universityListAdapter.getFilter().filter(
					etSearchKey.getText().toString());
		}
	}

	private class UnivesityTabOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			isUniversityTab = true;
			isCityTab = false;
			btnVenue.setBackgroundResource(R.drawable.img_place_bg);
			btnCity.setBackgroundResource(R.drawable.img_place_bg);
			btnUniversity
					.setBackgroundResource(R.drawable.img_place_bg_selected);
			btnVenue.setImageDrawable(getResources().getDrawable(
					R.drawable.img_location_tab));
			btnUniversity.setImageDrawable(getResources().getDrawable(
					R.drawable.img_home_tab_selected));
			btnCity.setImageDrawable(getResources().getDrawable(
					R.drawable.img_university_tab));
			themeHelper.setViewTextColor(btnUniversity,
					"key_unicity_selected_textcolor");
			themeHelper.setViewTextColor(btnCity, "key_unicity_textcolor");
			// Only the university tab re-reads placesModel from the database before filling the
			// list.
			getPlacesList();
			if (placesModel != null)
				setAdapter();
			universityListAdapter.getFilter().filter(
					etSearchKey.getText().toString());
		}
	}

	private class CityTabOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			isUniversityTab = false;
			isCityTab = true;
			btnVenue.setBackgroundResource(R.drawable.img_place_bg);
			btnCity.setBackgroundResource(R.drawable.img_place_bg_selected);
			btnUniversity.setBackgroundResource(R.drawable.img_place_bg);
			btnVenue.setImageDrawable(getResources().getDrawable(
					R.drawable.img_location_tab));
			btnUniversity.setImageDrawable(getResources().getDrawable(
					R.drawable.img_home_tab));
			btnCity.setImageDrawable(getResources().getDrawable(
					R.drawable.img_university_tab_selected));
			// The city tab, like the venue tab, reuses the placesModel loaded earlier.
			themeHelper.setViewTextColor(btnCity, "key_unicity_selected_textcolor");
			themeHelper.setViewTextColor(btnUniversity, "key_unicity_textcolor");
			if (placesModel != null)
				setAdapter();
			universityListAdapter.getFilter().filter(
					etSearchKey.getText().toString());
		}
	}

	private class DoneButtonOnClickListener implements View.OnClickListener {
		private EditText etName;
		private Spinner spnOptions;

		public DoneButtonOnClickListener(EditText etName, Spinner spnOptions) {
			this.etName = etName;
			this.spnOptions = spnOptions;
		}

		@Override
		public void onClick(View v) {
			// The trimmed name is rejected when empty or when it holds any digit. Otherwise the
			// spinner's selected text, compared without case, chooses addUniversity or addCity;
			// any other item shows an error and keeps the dialog open.
			String name = etName.getText().toString().trim();
			// find() matches a digit anywhere, so a name with a digit such as "Room 101" is
			// rejected and "St. Mary" is accepted.
			Pattern pat = Pattern.compile("[0-9]");
			Matcher matcher = pat.matcher(name);
			if(name != null && !name.equalsIgnoreCase("")){
			if(matcher.find()){
				AlertMessage.showAlert(MenuAbstractActivity.this,"Error", "Please enter a valid name.", true);
			}else{
				if (spnOptions.getSelectedItem().toString()
						.equalsIgnoreCase("Add University")) {
					// The dialog is dismissed before the request starts; its result goes to
					// ApiCallResultListener.
					addPlaceDialog.dismiss();
					ApiContainer apiContainer = new ApiContainer(
							MenuAbstractActivity.this,
							new ApiCallResultListener(MenuAbstractActivity.this));
					apiContainer.addUniversity(name);
				} else if (spnOptions.getSelectedItem().toString()
						.equalsIgnoreCase("Add City")) {
					addPlaceDialog.dismiss();
					ApiContainer apiContainer = new ApiContainer(
							MenuAbstractActivity.this,
							new ApiCallResultListener(MenuAbstractActivity.this));
					apiContainer.addCity(name);
				}else{
					AlertMessage.showAlert(MenuAbstractActivity.this,"Error", "Please Select one option", true);
				}
			}
			}else{
				AlertMessage.showAlert(MenuAbstractActivity.this, "Error",
						"Please enter name.", true);
			}
		}
	}

	/**
	 * Only passes this activity to ApiResultListner and adds no handling of its own.
	 */
	private class ApiCallResultListener extends ApiResultListner {

		public ApiCallResultListener(Activity activity) {
			super(activity);
		}

	}
}
