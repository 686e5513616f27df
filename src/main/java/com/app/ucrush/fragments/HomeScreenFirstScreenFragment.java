/*
 * Shows a pull-to-refresh list of crush entries with a search box and the selected place name, and
 * turns taps on an entry's favourite or join control into like/unlike or join/unjoin API calls.
 * The host supplies the list and listeners, and onCreateView builds the adapter around that same
 * list, loads places from the local database and fills each entry's location from them. Search
 * submits, pull-to-refresh and load-more requests go back to the host through the three nested
 * interfaces. API success callbacks update the entry at the remembered position and redraw the
 * adapter.
 */
package com.app.ucrush.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ucrush.R;
import com.app.ucrush.adapter.CrushListAdapter;
import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.dao.DbHelper;
import com.app.ucrush.dao.UcrushDao;
import com.app.ucrush.listeners.FavouriteStateChangeListener;
import com.app.ucrush.listeners.JoinStateChangeListener;
import com.app.ucrush.model.CrushModel;
import com.app.ucrush.model.ErrorModel;
import com.app.ucrush.model.PlacesModel;
import com.app.ucrush.model.UniversityModel;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.ui.AbstractActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.eclipse.jdt.annotation.Nullable;

public class HomeScreenFirstScreenFragment extends Fragment implements CrushListAdapter.LoadMoreListener,
		FavouriteStateChangeListener, JoinStateChangeListener {

	private AbstractActivity activity;
	private ApiContainer apiContainer;

	/**
	 * Shared with the adapter created in onCreateView, so changes here followed by
	 * notifyDataSetChanged show in the list; the state-change handlers and API callbacks index
	 * into it by adapter position.
	 */
	private ArrayList<CrushModel> crushList;

	public PullToRefreshListView mPullRefreshListView;
	private CrushListAdapter crushListAdapter;
	/**
	 * Position of the last favourite tap; the like/unlike success callback updates whichever entry
	 * this holds when the reply arrives.
	 */
	private int likeUnlikePosition;
	/**
	 * Position of the last join tap, read the same way by the join/unjoin success callbacks.
	 */
	private int joinUnjoinPosition;

	private EditText etSearchText;
	private TextView txtUniversityName;

	private HomescreenCrushListFragment.ListviewClickListener listviewClickListener;
	private PullToRefreshListener pullToRefreshListener;
	private ListviewLoadListener listener;
	private ListView lvCrushList;
	private SearchKeyListener searchKeyListener;
	/**
	 * Set by the constructor and by each pull, and written back into the search box in
	 * onCreateView, so the search survives view recreation.
	 */
	private String searchText;
	/**
	 * Loaded in onCreateView; findPlaceName reads it, so location lookups can only run after that.
	 */
	private PlacesModel placesList;

	public HomeScreenFirstScreenFragment() {
	}

	public void setPullToRefreshListener(PullToRefreshListener pullToRefreshListener) {
		this.pullToRefreshListener = pullToRefreshListener;
	}

	public PullToRefreshListener getPullToRefreshListener() {
		return pullToRefreshListener;
	}

	public void setSearchKeyListener(SearchKeyListener searchKeyListener) {
		this.searchKeyListener = searchKeyListener;
	}

	public void setListener(ListviewLoadListener listener) {
		this.listener = listener;
	}

	public void setCrushList(ArrayList<CrushModel> crushList) {
		this.crushList = crushList;
	}

	/**
	 * Only valid after onCreateView has created the adapter and loaded the places. The adapter
	 * shares this list, so the appended rows appear, with their place names, after the notify.
	 */
	public void addToCrushList(ArrayList<CrushModel> crushListToBeAdded) {
		for (CrushModel crush : crushListToBeAdded) {
			crush.setLocation(findPlaceName(crush.getPlace()));
		}
		this.crushList.addAll(crushListToBeAdded);
		this.crushListAdapter.notifyDataSetChanged();
	}

	public void setListviewClickListener(HomescreenCrushListFragment.ListviewClickListener listviewClickListener) {
		this.listviewClickListener = listviewClickListener;
	}

	/**
	 * Of these arguments, only the search key, the list and the click, load, search and refresh
	 * listeners are kept in fields.
	 */
	public HomeScreenFirstScreenFragment(String searchKey, int uniId, String uniName, int uniType,
			HomescreenCrushListFragment.ListviewClickListener listviewClickListener, ArrayList<CrushModel> cList,
			ListviewLoadListener listviewLoadListener, String cityName, String uniName1, boolean isUNiversity,
			SearchKeyListener searchKeyListener, PullToRefreshListener pullToRefreshListener,
			JoinStateChangeListener joinStateChangeListener) {
		this.searchText = searchKey;
		this.crushList = cList;
		this.pullToRefreshListener = pullToRefreshListener;
		this.listener = listviewLoadListener;
		this.searchKeyListener = searchKeyListener;
		this.setListviewClickListener(listviewClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the theme text colour on every resume; activity and txtUniversityName are set
		// in onCreateView, which runs before this.
		activity.getThemeHelper().setViewTextColor(txtUniversityName, "key_placename_textcolor");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	private void getCrushList() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes so the list and search text survive,
		// while the view and adapter are rebuilt in onCreateView.
		setRetainInstance(true);

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lvCrushList.setAdapter(crushListAdapter);
	}

	private class CrushListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos, long itemId) {
			// The list position is one more than the adapter index, so tapping position 1 opens
			// item 0.
			listviewClickListener.ListVIewItemClicked((CrushModel) crushListAdapter.getItem(pos - 1));
		}
	}

	// once home screen search text is entered and enter is pressed
	private class EditTextOnClickListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean isConsumed = false;
			// Only key-down is handled, so one Enter press sends one search, and returning true
			// stops the text box's default Enter handling.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:

					searchKeyListener.SearchKeyUpdated(etSearchText.getText().toString());

					isConsumed = true;
					break;
				}

			}
			return isConsumed;
		}

	}

	public interface ListviewLoadListener {
		public void ListVIewLoader();
	}

	public interface SearchKeyListener {
		public void SearchKeyUpdated(String key);
	}

	public interface PullToRefreshListener {
		public void pullToRefreshClicked(String key);
	}

	/*
	 * on load more listener for internal listview
	 */
	private class LoadMoreListner implements CrushListAdapter.LoadMoreListener {

		@Override
		public void onLoadMore() {
			// Passes the adapter's load-more request to the host, which can append the next rows
			// through addToCrushList.
			listener.ListVIewLoader();
		}
	}

	private String findPlaceName(String placeId) {

		// Checks cities, then universities, then venues, ignoring case; the first match's name
		// wins, and null is returned when no list holds the id.
		for (UniversityModel city : placesList.getCityList()) {
			if (city.get_id().equalsIgnoreCase(placeId)) {
				return city.getName();
			}
		}

		for (UniversityModel university : placesList.getUniversityList()) {
			if (university.get_id().equalsIgnoreCase(placeId)) {
				return university.getName();
			}
		}

		for (UniversityModel venue : placesList.getVenuesList()) {
			if (venue.get_id().equalsIgnoreCase(placeId)) {
				return venue.getName();
			}
		}
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		// The activity must be set first because the API container, adapter and preferences all
		// use it; the host must also implement the adapter's venue click interface, or the cast
		// below throws.
		activity = ((AbstractActivity) getActivity());
		Logger.debug("HomeScreenFirstScreenFragment onCreateView");
		apiContainer = new ApiContainer(activity, new ApiContainerResultListener(activity));

		crushListAdapter = new CrushListAdapter(activity, crushList, new HomeScreenFirstScreenFragment.LoadMoreListner(),
				(CrushListAdapter.VenueClickListener) activity);
		crushListAdapter.setFavouriteStateChangeListener(this);
		crushListAdapter.setJoinStateChangeListener(this);

		DbHelper.init(activity);
		UcrushDao ucrushDao = new UcrushDao();
		// Places must be loaded before the location loop below and any addToCrushList call, since
		// both use findPlaceName.
		placesList = ucrushDao.getPlaces();

		View view = inflater.inflate(R.layout.fragment_homescreen, container, false);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_crush_list);
		lvCrushList = mPullRefreshListView.getRefreshableView();
		txtUniversityName = (TextView) view.findViewById(R.id.txt_university_name);

		String placeName = AppPreferences.getAppPreferences(activity).getString(
				"selected_placename_for_whole_app", null);
		// The stored preference value is passed through the DAO to get the shown name; the
		// database is closed only after both DAO reads.
		placeName = ucrushDao.getSelectedPlaceName(placeName);
		ucrushDao.closeDatabase();
		txtUniversityName.setText(placeName);

		// Fills each entry's location name from its place id before the adapter first draws it; a
		// null or empty list skips this step.
		if (null != crushList && crushList.size() > 0) {
			for (CrushModel crush : crushList) {
				String crushPlace = crush.getPlace();
				String place = findPlaceName(crushPlace);
				crush.setLocation(place);
			}

		}

		lvCrushList.setAdapter(crushListAdapter);
		lvCrushList.setOnItemClickListener(new CrushListOnItemClickListener());
		etSearchText = (EditText) view.findViewById(R.id.et_text);
		etSearchText.setOnKeyListener(new EditTextOnClickListener());
		// Puts the last search text back into the new view.
		etSearchText.setText(searchText);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Saving the box text here means a recreated view shows the search that was last
				// refreshed.
				searchText = etSearchText.getText().toString();
				pullToRefreshListener.pullToRefreshClicked(searchText);
			}

		});
		return view;

	}

	@Override
	public void onLoadMore() {
		getCrushList();

	}

	@Override
	public void onFavouriteStateChanged(int position) {
		likeUnlikePosition = position;
		CrushModel crushModel = crushList.get(position);
		// The current state picks the call: a favourite entry is unliked, any other is liked; the
		// entry itself only changes in the success callback.
		if (crushModel.isFavourite()) {
			// unlike the crush
			apiContainer.unlikeCrush(crushModel.get_id());
		} else {
			apiContainer.likeCrush(crushModel.get_id());
		}
	}

	@Override
	public void onJoinStateChanged(int position) {
		joinUnjoinPosition = position;
		CrushModel crushModel = crushList.get(position);
		// A joined entry is unjoined and any other is joined; the entry's flag and count change
		// only after the API reports success.
		if (crushModel.isJoined()) {
			// UnJoin the crush
			apiContainer.unjoinCrush(crushModel.get_id());
		} else {
			apiContainer.joinCrush(crushModel.get_id());
		}
	}

	// updates the list after a successful like/unlike or join/unjoin
	private class ApiContainerResultListener extends ApiResultListner {

		public ApiContainerResultListener(Activity activity) {
			super(activity);
		}

		@Override
		public void processAfterSuccessOfLikeCrush(ErrorModel errorModel) {
			// Marks the entry liked and raises its count, for example from 4 to 5, then redraws
			// the list.
			crushList.get(likeUnlikePosition).setFavourite(true);
			crushList.get(likeUnlikePosition).setCrushLikeCount(
					crushList.get(likeUnlikePosition).getCrushLikeCount() + 1);
			crushListAdapter.notifyDataSetChanged();
		}

		@Override
		public void processAfterSuccessOfUnLikeCrush(ErrorModel errorModel) {
			// Clears the liked flag and lowers the count, for example from 5 to 4.
			crushList.get(likeUnlikePosition).setFavourite(false);
			crushList.get(likeUnlikePosition).setCrushLikeCount(
					crushList.get(likeUnlikePosition).getCrushLikeCount() - 1);
			crushListAdapter.notifyDataSetChanged();
		}

		@Override
		public void processAfterSuccessOfJoinCrush(ErrorModel errorModel) {
			// Marks the entry joined and raises its join count by one, for example from 2 to 3.
			crushList.get(joinUnjoinPosition).setJoined(true);
			crushList.get(joinUnjoinPosition).setCrushJoinCount(
					crushList.get(joinUnjoinPosition).getCrushJoinCount() + 1);
			crushListAdapter.notifyDataSetChanged();
		}

		@Override
		public void processAfterSuccessOfUnJoinCrush(ErrorModel errorModel) {
			// Clears the joined flag and lowers the join count by one.
			crushList.get(joinUnjoinPosition).setJoined(false);
			crushList.get(joinUnjoinPosition).setCrushJoinCount(
					crushList.get(joinUnjoinPosition).getCrushJoinCount() - 1);
			crushListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Requests garbage collection when the fragment pauses; onDestroy makes the same request.
		System.gc();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
