/*
 * Shows a swipeable pager of crush lists for the chosen place and swaps it for a crush detail
 * fragment when a list item is tapped or a notification opens the screen. Building the pager
 * adapter also fetches places from the API through an ApiContainer, and ApiCallResultListener
 * stores the result in the local database before calling the inherited setAdapter. Place choices
 * made in the side list are kept in selectedCityName and selectedUniversityName, which each pager
 * rebuild reads. On creation it either asks the user to enable location or starts
 * BackgroundLocationService if that service is not already running.
 */
package com.app.ucrush;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ucrush.adapter.CrushListAdapter;
import com.app.ucrush.adapter.CrushListPagerAdapter;
import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.dao.DbHelper;
import com.app.ucrush.dao.UcrushDao;
import com.app.ucrush.fragments.CrushDetailFragment;
import com.app.ucrush.fragments.HomescreenCrushListFragment;
import com.app.ucrush.fragments.LifeCrushDetailFragment;
import com.app.ucrush.listeners.ReportAbuseClickListener;
import com.app.ucrush.model.BusinessErrorModel;
import com.app.ucrush.model.CrushModel;
import com.app.ucrush.model.NewPlaceModel;
import com.app.ucrush.model.PlacesModel;
import com.app.ucrush.model.UniversityModel;
import com.app.ucrush.service.BackgroundLocationService;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.ui.MenuAbstractActivity;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.flurry.android.FlurryAgent;

import java.util.Date;

public class FeedsActivity extends MenuAbstractActivity implements HomescreenCrushListFragment.ListviewClickListener,CrushDetailFragment.BackButtonPressListener, CrushListAdapter.VenueClickListener,ReportAbuseClickListener{

	public ViewPager vpCrushListViewPager;
	private LinearLayout lnLayoutLinear, lnLayoutTab,lnLayoutBottom;
	private RelativeLayout lnLayoutFrContainer;
	private ImageView imgPostCrush;
	private Context context;
	private Activity activity;
	private CrushListPagerAdapter crushlistAdapter;
	private String enteredSearchkey, selectedCityName, selectedUniversityName;
	private FragmentManager fragmentManager;
	private ApiContainer apiContainer;
	private AppPreferences appPreferences;
	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run on
	 * that thread's looper.
	 */
	private Handler handler = new Handler();
	/**
	 * Milliseconds at which the last place fetch was started; the success callbacks save it as
	 * "places_api_timestamp".
	 */
	private long apiCallTimeStamp;
	/**
	 * Kept so the dialog's OK button can dismiss the same dialog it belongs to.
	 */
	private AlertDialog locationAlertDialog;
	public UiLifecycleHelper uiHelper;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The Facebook helper is created before anything else so that onResume and
		// onActivityResult can always forward to it.
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);
		
		Logger.debug("Oncreate()==============");
		setContentView(R.layout.activity_feeds);
		context = this;
		activity = this;
		setPictureTaking(false);
		apiContainer = new ApiContainer(this, new ApiCallResultListener(this));
		fragmentManager = getSupportFragmentManager();
		// initUI must run before getBundleData, because moveToCrushDetails uses the container,
		// pager and navbar views that initUI looks up.
		initUI();
		getBundleData();
		checkAndStartLocationService();
	}

	/**
	 * Opens a crush detail only when the launching extras carry "from" equal to
	 * "from_notification", ignoring case; the crush id and type come from the same bundle.
	 */
	private void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null &&bundle.containsKey("from") && bundle.getString("from").equalsIgnoreCase("from_notification")){
			String crushId = bundle.getString("crush_id");
			String crushType = bundle.getString("crush_type");
			moveToCrushDetails(crushId,crushType);
		}
		
	}

	@Override
	public void initUI() {
		// The parent initUI runs first because lvUniversityList, txtPlaces and the tab helpers
		// used below are inherited fields.
		super.initUI();
		lnLayoutBottom = (LinearLayout) findViewById(R.id.ln_layout_bottom);
		lnLayoutBottom.setVisibility(View.VISIBLE);
		appPreferences = AppPreferences.getAppPreferences(context);
		lvUniversityList.setOnItemClickListener(new UniverSityListOnItemClickListener());
		
		rltLayoutNavbar = (RelativeLayout) findViewById(R.id.rlt_layout_navbar);
		lnLayoutLinear = (LinearLayout) findViewById(R.id.ln_layout_selector);
		txtPlaces = (TextView) findViewById(R.id.txt_places);
		lnLayoutTab = (LinearLayout) findViewById(R.id.ln_tab_layout);
		lnLayoutTab.setOnClickListener(new LayoutOnClickListner());
		lnLayoutFrContainer = (RelativeLayout) findViewById(R.id.ln_layout_fr_container);
		imgPostCrush = (ImageView) findViewById(R.id.img_post_crush);
		imgPostCrush.setOnClickListener(new PostCrushOnClickListener());

		vpCrushListViewPager = (ViewPager) findViewById(R.id.vp_Pager);
		// ViewPager raises limits below 1 to 1, so one page on each side of the current one is
		// still kept alive.
		vpCrushListViewPager.setOffscreenPageLimit(0);
		
		setPageAdapter();
		setFonts();
		vpCrushListViewPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());
		// TAB_HOME and setActiveTab come from the parent activity.
		setActiveTab(TAB_HOME);
	}

	/**
	 * Posted to the handler, so the rebuild runs after the current event finishes. Each call
	 * starts a new place fetch and replaces the adapter with one built from the current search key
	 * and city or university selection.
	 */
	private void setPageAdapter() {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				getUniversityList();
				crushlistAdapter = new CrushListPagerAdapter(enteredSearchkey, fragmentManager, activity, FeedsActivity.this, selectedCityName, selectedUniversityName);
				vpCrushListViewPager.setAdapter(crushlistAdapter);
			}
		});
		
		
	}

	private void setFonts() {
		
		txtPlaces.setTypeface(typefaceProximaNovaRegular);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Results are first given to the Facebook helper, whose callback only logs the outcome of
		// a share dialog, and then to the active Facebook session if one exists.
		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
		    @Override
		    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		        Log.e("Activity", String.format("Error: %s", error.toString()));
		    }

		    @Override
		    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		        Log.i("Activity", "Success!");
		    }
		});
		
		if(Session.getActiveSession()!=null)
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Resets every indicator dot, then marks the one at the new page index; the selector
		 * layout needs at least one child per page, or getChildAt returns null here.
		 */
		@Override
		public void onPageSelected(int position) {
			//set selected image view as selector on slide 
			for (int i=0;i<lnLayoutLinear.getChildCount();i++)
			{
				lnLayoutLinear.getChildAt(i).setBackgroundResource(R.drawable.img_normal_dot);
			}
			lnLayoutLinear.getChildAt(position).setBackgroundResource(R.drawable.img_selected_dot);
		}
	}

	/**
	 * The timestamp is taken as the fetch is started, not when its result arrives.
	 */
	private void getUniversityList() {
		apiContainer.fetchUniversityCityVenuList(context, false);
		Date date = new Date();
		apiCallTimeStamp = date.getTime();
	}

	/**
	 * Class to be implemented to get methods for perform parsing in these
	 * methods.
	 * 
	 */
	private class ApiCallResultListener extends ApiResultListner {

		public ApiCallResultListener(Activity a) {
			super(a);
		}

		@Override
		public void onApiFailed(int apiIdentifier, BusinessErrorModel errorModel) {

			DbHelper.init(context);
			UcrushDao ucrushDao = new UcrushDao();
			PlacesModel oldPlacesModel = ucrushDao.getPlaces();
			ucrushDao.closeDatabase();
			if (oldPlacesModel != null) {
				setAdapter();
			}

		}

		/**
		 * Implementation of method that make object of the model class
		 * containing info as returned from the web service call. store data to
		 * database and display result.
		 */
		@Override
		public void processAfterSuccessfulUniversityList(
				PlacesModel resultobject) {
			appPreferences.putLong("places_api_timestamp",
					apiCallTimeStamp);
			appPreferences.putBoolean("duplicate_places", true);
			DbHelper.init(context);
			UcrushDao ucrushDao = new UcrushDao();
			placesModel = resultobject;
			if (resultobject != null) {
				ucrushDao.insertPlaces(resultobject);
			}

			PlacesModel oldPlacesModel = ucrushDao.getPlaces();
			ucrushDao.closeDatabase();
			if (oldPlacesModel != null) {
				setAdapter();
			}

		}

		@Override
		public void processAfterSuccessfulUniversityCityVenuList(
				NewPlaceModel resultobject) {
			appPreferences.putLong("places_api_timestamp",
					apiCallTimeStamp);
			appPreferences.putBoolean("duplicate_places", true);
			UcrushDao ucrushDao = new UcrushDao();
			if (resultobject != null) {
				ucrushDao.insertUpdateDeletePlaces(resultobject);
			}

			placesModel = ucrushDao.getPlaces();
			ucrushDao.closeDatabase();
			if (placesModel != null) {
				setAdapter();
			}
		}

	}

	/**
	 * Listener for Post crush button.
	 * 
	 * 
	 */
	private class PostCrushOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Bundle postCrushBundle = new Bundle();
			// The "from_feed" marker tells PostCrushFragmentActivity that it was opened from this
			// screen.
			postCrushBundle.putString("from", "from_feed");
			FlurryAgent.logEvent("Post Crush On Feed Screen Clicked");
			goToActivity(activity, PostCrushFragmentActivity.class, postCrushBundle);
		}
	}

	@Override
	public void onBackPressed() {
		// While a detail fragment is showing, Back only closes that overlay; once the container is
		// no longer VISIBLE, Back reaches the default handling.
		if (lnLayoutFrContainer.getVisibility() == View.VISIBLE) {
			backButtonPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void ListVIewItemClicked(CrushModel selectedModel) {
		moveToCrushDetails(selectedModel.get_id(),selectedModel.getType());
	}

	/**
	 * Shows the detail fragment matching the crush type in place of the pager.
	 */
	private void moveToCrushDetails(String crushId,String crshType) {
		lnLayoutFrContainer.setVisibility(View.VISIBLE);
		vpCrushListViewPager.setVisibility(View.GONE);
		rltLayoutNavbar.setVisibility(View.GONE);
		if(crshType!=null && !crshType.equals("") ){
			if (!crshType.equalsIgnoreCase("life")) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_from_feed", true);
				CrushDetailFragment crushDetailFragment = new CrushDetailFragment(crushId, this, false);
				crushDetailFragment.setArguments(bundle);
				crushDetailFragment.setBackButtonPressListener(this);
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.fr_fragment, crushDetailFragment);
				fragmentTransaction.commit();
				fragmentManager.executePendingTransactions();
			}else {
				LifeCrushDetailFragment lifeCrushFragment = new LifeCrushDetailFragment(crushId, FeedsActivity.this, false);
				lifeCrushFragment.setBackButtonPressListener(FeedsActivity.this);
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.fr_fragment, lifeCrushFragment);
				fragmentTransaction.commit();
				fragmentManager.executePendingTransactions();
			}
		}
		
	}

	@Override
	public void backButtonPressed() {
		// INVISIBLE rather than GONE keeps the container's space, and onBackPressed tests only for
		// VISIBLE, so the next Back press leaves the screen.
		lnLayoutFrContainer.setVisibility(View.INVISIBLE);
		rltLayoutContent.setVisibility(View.VISIBLE);
		vpCrushListViewPager.setVisibility(View.VISIBLE);
		rltLayoutNavbar.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			String crushId = bundle.getString("crush_id");
			String crushType = bundle.getString("crush_type");
			moveToCrushDetails(crushId,crushType);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the stored list page count so that the next feed screen starts without it.
		AppPreferences.getAppPreferences(context).remove("crush_list_page_count");
		System.gc();
		
	}
	
	/**
	 * Listener for the University name list view  
	 *
	 */
	private class UniverSityListOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			imgMenuButton.performClick();
			Logger.debug("isUniversityTab---"+isUniversityTab);
			if(isUniversityTab){
				FlurryAgent.logEvent("Feed Activity Placec Screen University Change");
				appPreferences.putInt("selected_pacetype_for_whole_app", 2);
				appPreferences.putString("selected_placename_for_whole_app", ((UniversityModel)lvUniversityList.getItemAtPosition(position)).get_id());
				selectedUniversityName = ((UniversityModel)lvUniversityList.getItemAtPosition(position)).get_id();
				selectedCityName = null;
			}else if(isCityTab){
				FlurryAgent.logEvent("Feed Activity Placec Screen city Change");
				appPreferences.putInt("selected_pacetype_for_whole_app", 1);
				appPreferences.putString("selected_placename_for_whole_app", ((UniversityModel)lvUniversityList.getItemAtPosition(position)).get_id());
				selectedCityName = ((UniversityModel)lvUniversityList.getItemAtPosition(position)).get_id();
				selectedUniversityName = null;
			}else{
				FlurryAgent.logEvent("Feed Activity Placec Screen Venu Change");
				appPreferences.putInt("selected_pacetype_for_whole_app", 3);
				appPreferences.putString("selected_placename_for_whole_app", ((UniversityModel)lvUniversityList.getItemAtPosition(position)).get_id());
				selectedCityName = null;
				selectedUniversityName =null;
			}
			if(vpCrushListViewPager!=null)
			vpCrushListViewPager.setCurrentItem(0);
			setPageAdapter();
		}
		
	}

	
	/**
	 * Listener for the tab layout  
	 *
	 */
	private class LayoutOnClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
		}
		
	}

	/**
	 * The dialog is shown only when both the GPS and network providers are off; it cannot be
	 * cancelled, and OK opens the system location settings with request code 0. The service is
	 * started only in the other branch.
	 */
	private void checkAndStartLocationService() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)&& !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if(locationAlertDialog!=null)
					locationAlertDialog.dismiss();
					startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
				}
			});

			locationAlertDialog = builder.create();
			locationAlertDialog.setTitle("Alert");
			locationAlertDialog.setCancelable(false);
			locationAlertDialog.setMessage("Please enable location services to find your current location.");
			locationAlertDialog.show();
		}else{
			startWork();
		}
	}

	private void startWork() {
		if (!isMyServiceRunning()) {
			Logger.debug(">>>>>>>>>>>>starting service");
			Intent intent = new Intent(activity, BackgroundLocationService.class);
			startService(intent);
		}else{
			Logger.debug(">>>>>>>>>>>>service already started");
		}
	}

	/**
	 * Scans every running service, since the limit is Integer.MAX_VALUE, and compares class names
	 * as strings, so this literal must match BackgroundLocationService's fully qualified name.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.app.ucrush.service.BackgroundLocationService".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Click listener for the place name on venue item of list view in list of crush lidt fragment 
	 */
	@Override
	public void onVenueNameOnClickListener(String placename) {
		Bundle bundle = new Bundle();
		bundle.putString("selected_placename", placename);
		bundle.putInt("page_no", 0);
		goToActivity(activity, FeedsFilterActivity.class, bundle);
	}


	@Override
	public void onReportAbuseClick() {
		onBackPressed();
		setPageAdapter();
	}
}
