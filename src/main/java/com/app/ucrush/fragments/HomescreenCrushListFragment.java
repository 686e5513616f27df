/*
 * Shows a pull-to-refresh list of crushes in one of three modes chosen by page: 0 is the feed
 * filtered by the selected place, 1 the most-favourited crushes at that place, and 2 the
 * most-favourited across the app. onCreateView builds the views, loads place names from the local
 * database and wires the adapter; page 0 posts its first fetch, while pages 1 and 2 reload from
 * setUserVisibleHint each time they become visible. getMostFavouriteCrushList sends requests paged
 * by pageCount and timeStamp. The ApiCallResultListener callbacks append replies to crushList,
 * which the adapter shares, and advance both paging values. Like and join toggles store the row
 * position in a field that the matching reply callback reads back, so a second toggle before the
 * first reply redirects that update.
 */
package com.app.ucrush.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ucrush.FeedsActivity;
import com.app.ucrush.FeedsFilterActivity;
import com.app.ucrush.R;
import com.app.ucrush.adapter.CrushListAdapter;
import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.dao.DbHelper;
import com.app.ucrush.dao.UcrushDao;
import com.app.ucrush.listeners.FavouriteStateChangeListener;
import com.app.ucrush.listeners.JoinStateChangeListener;
import com.app.ucrush.model.BusinessErrorModel;
import com.app.ucrush.model.CrushModel;
import com.app.ucrush.model.ErrorModel;
import com.app.ucrush.model.PlacesModel;
import com.app.ucrush.model.UniversityModel;
import com.app.ucrush.utils.AlertMessage;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Registered with its own adapter as the favourite, join and venue-name listener, so taps inside
 * list rows come back to the methods below.
 */
public class HomescreenCrushListFragment extends Fragment implements
        FavouriteStateChangeListener, CrushListAdapter.VenueClickListener,
        JoinStateChangeListener {

    private FeedsActivity activity;

    private ApiContainer apiContainer;

    private CrushListAdapter crushListAdapter;
    /**
     * Same list instance the adapter displays; callbacks mutate it in place and then call
     * notifyDataSetChanged.
     */
    private ArrayList<CrushModel> crushList;

    private PullToRefreshListView mPullRefreshListView;
    private ListView lvCrushList;

    private EditText etSearchKey;

    /**
     * Size of the most recent reply; a value of 0 makes onLoadMore stop requesting further pages.
     */
    private int currentPageCount;
    /**
     * Running count of items received, sent as the paging offset; reset to 0 for a fresh load,
     * which also tells the reply handlers to clear the list first.
     */
    private int pageCount = 0;

    private TextView txtUniversityName;

    /**
     * Mode selector: 0, 1 or 2, deciding the endpoint, the header text and whether rows are
     * clickable.
     */
    private int page;

    private String selectedUniversity;
    private String selectedCity;

    private ListviewClickListener listviewClickListener;

    /**
     * getDateTime of the last item in the latest non-empty reply, sent with the next request; 0
     * means start from the beginning.
     */
    private long timeStamp = 0;

    /**
     * Captured from etSearchKey only on Enter or pull-to-refresh, so typing alone doesn't change
     * the query.
     */
    private String enteredSearchkey;

    private String placeName;

    /**
     * Loaded in onCreateView before any findPlaceName call; findPlaceName reads its city,
     * university and venue lists.
     */
    private PlacesModel placesList;

    private Handler handler;

    public HomescreenCrushListFragment() {
    }

    /**
     * With retained instance this stays true across view recreation, so page 0 posts its initial
     * fetch only once per fragment instance.
     */
    private boolean isFirstApiCalled;

    /**
     * True when setUserVisibleHint ran while a view existed; it then suppresses the posted first
     * fetch on page 0.
     */
    private boolean isViewShown;

    /**
     * selectedCity and selectedUniversity are only forwarded when a venue name is tapped; fetching
     * uses the app-wide place stored in preferences instead.
     */
    public HomescreenCrushListFragment(int page,
                                       ListviewClickListener listner, String selectedCity, String selectedUniversity) {
        this.page = page;
        this.selectedCity = selectedCity;
        this.selectedUniversity = selectedUniversity;
        setListviewClickListener(listner);
    }

    public void setSelectedCity(String city) {
        selectedCity = city;
    }

    public void setSelectedUniversity(String university) {
        selectedUniversity = university;

    }

    public void setListviewClickListener(ListviewClickListener listviewClickListener) {
        this.listviewClickListener = listviewClickListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the header colour follows the current theme.
        this.activity.getThemeHelper().setViewTextColor(txtUniversityName, "key_placename_textcolor");
    }

    /**
     * Each typeface is applied only if the activity has loaded it; without an activity nothing
     * changes.
     */
    private void setFont() {
        if (activity != null) {
            if (activity.typefaceMyriadProRegular != null)
                etSearchKey.setTypeface(activity.typefaceMyriadProRegular);
            if (activity.typefaceProximaNovaRegular != null)
                txtUniversityName.setTypeface(activity.typefaceProximaNovaRegular);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Looks up the display name for a city, university or venue id.
     */
    private String findPlaceName(String place) {
        // Searches cities, then universities, then venues, returning the first case-insensitive id
        // match, so an id present in both the city and venue lists yields the city name. A null or
        // unmatched id falls through to null.
        for (UniversityModel cityModel : placesList.getCityList()) {
            if (cityModel.get_id().equalsIgnoreCase(place)) {
                return cityModel.getName();
            }
        }
        for (UniversityModel universityModel : placesList.getUniversityList()) {
            if (universityModel.get_id().equalsIgnoreCase(place)) {
                return universityModel.getName();
            }
        }
        for (UniversityModel venueModel : placesList.getVenuesList()) {
            if (venueModel.get_id().equalsIgnoreCase(place)) {
                return venueModel.getName();
            }
        }
        return null;
    }

    /**
     * Reads the place type and id from preferences. Type 2 puts the id in the first place
     * argument, type 1 in the second, and any other value, including the default 0, in the last
     * place slot. For example, page 1 with type 1 calls fetchMostFavouriteCrushList(activity,
     * pageCount, null, place, ...). A page outside 0 to 2 sends nothing.
     */
    private void getMostFavouriteCrushList(Boolean isProgessBar) {
        AppPreferences appPreferences = AppPreferences.getAppPreferences(activity);
        int placetype = appPreferences.getInt(
                "selected_pacetype_for_whole_app", 0);
        String place = appPreferences.getString(
                "selected_placename_for_whole_app", null);

        if(this.page == 0) {
            if (placetype == 2) {
                this.apiContainer.fetchCrushList(activity, pageCount, place, null, enteredSearchkey, "", null, this.timeStamp, isProgessBar);
            } else if (placetype == 1) {
                this.apiContainer.fetchCrushList(activity, pageCount, null, place, enteredSearchkey, "", null, this.timeStamp, isProgessBar);
            } else {
                this.apiContainer.fetchCrushList(activity, pageCount, null, null, enteredSearchkey, "", place, this.timeStamp, isProgessBar);
            }
        }else if (this.page == 1)
        {
            if (placetype == 2) {
                this.apiContainer.fetchMostFavouriteCrushList(activity, pageCount, place, null, enteredSearchkey, placeName, null, this.timeStamp, isProgessBar);
            } else if (placetype == 1) {
                this.apiContainer.fetchMostFavouriteCrushList(activity, pageCount, null, place, enteredSearchkey, placeName, null, this.timeStamp, isProgessBar);
            } else {
                this.apiContainer.fetchMostFavouriteCrushList(activity, pageCount, null, null, enteredSearchkey, placeName, place, this.timeStamp, isProgessBar);
            }

        }else if (this.page == 2) {
            if (placetype == 2) {
                this.apiContainer.fetchMostFavouriteThroughoutAppCrushList(activity, pageCount, place, null, enteredSearchkey, placeName, null, this.timeStamp, isProgessBar);
            } else if (placetype == 1) {
                this.apiContainer.fetchMostFavouriteThroughoutAppCrushList(activity, pageCount, null, place, enteredSearchkey, placeName, null, this.timeStamp, isProgessBar);
            } else {
                this.apiContainer.fetchMostFavouriteThroughoutAppCrushList(activity, pageCount, null, null, enteredSearchkey, placeName, place, this.timeStamp, isProgessBar);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps fields such as crushList, pageCount and isFirstApiCalled across configuration
        // changes, which is what lets page 0 reuse its list below.
        setRetainInstance(true);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug("onViewCreated");
        // Runs after onCreateView, so crushListAdapter is already built at this point.
        lvCrushList.setAdapter(crushListAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host to be a FeedsActivity; its theme helper, typefaces and
        // goToActivity are used throughout.
        activity = ((FeedsActivity) getActivity());
        Logger.debug("HomescreenCrushListFragment onCreateView");
        // A new container per view creation routes every reply to ApiCallResultListener below.
        this.apiContainer = new ApiContainer(activity,
                new ApiCallResultListener(activity));
        View view = inflater.inflate(R.layout.fragment_homescreen, container, false);
        mPullRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.lv_crush_list);
        lvCrushList = mPullRefreshListView.getRefreshableView();
        txtUniversityName = (TextView) view .findViewById(R.id.txt_university_name);
        etSearchKey = (EditText) view.findViewById(R.id.et_text);
        etSearchKey.setOnKeyListener(new EditTextOnClickListener());

        // The helper must be initialised before the DAO opens the database; places are read once
        // and the database is closed straight away.
        DbHelper.init(getActivity());
        UcrushDao dao = new UcrushDao();
        this.placesList = dao.getPlaces();
        dao.closeDatabase();

        // Page 0 keeps a retained list across view recreation, while pages 1 and 2 always start
        // empty and wait for setUserVisibleHint to reload.
        if (page == 0) {
            String universityName = findPlaceName(AppPreferences.getAppPreferences(activity).getString(
                    "selected_placename_for_whole_app", null));
            if (universityName != null)
                txtUniversityName.setText(universityName);

            if (this.crushList == null) {
                this.crushList = new ArrayList<CrushModel>();
            }

        } else if (page == 1) {
            String universityName = findPlaceName(AppPreferences.getAppPreferences(activity).getString(
                    "selected_placename_for_whole_app", null));

            this.crushList = new ArrayList<CrushModel>();
            txtUniversityName.setText("Top Crushes at " + universityName);
        } else if (page == 2) {
            this.crushList = new ArrayList<CrushModel>();
            txtUniversityName.setText("Top Crushes on uCrush");
        }
        // The adapter gets crushList by reference along with a load-more listener that pages
        // through getMostFavouriteCrushList.
        this.crushListAdapter = new CrushListAdapter(getActivity(),
                this.crushList, new LoadMoreListner(),this);
        this.crushListAdapter.setJoinStateChangeListener(this);
        this.crushListAdapter.setFavouriteStateChangeListener(this);
        this.crushListAdapter.setVenueClickListener(this);
        this.lvCrushList.setAdapter(this.crushListAdapter);

        // Only the main feed hands tapped rows to listviewClickListener.
        if (page == 0) {
            lvCrushList.setOnItemClickListener(new CrushListOnItemClickListener());
        }

        // A pull resets the offset and timestamp so the reply replaces the list, and it re-reads
        // the search text; the pull indicator stands in for the progress bar.
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        pageCount = 0;
                        timeStamp = 0;
                        enteredSearchkey = etSearchKey.getText()
                                .toString();
                        getMostFavouriteCrushList(false);
                    }
                });

        setFont();

        // Posting defers the fetch until after the view is returned, when the adapter and list are
        // ready.
        if (page == 0) {
            if (!isFirstApiCalled && !isViewShown) {
                isFirstApiCalled = true;
                Logger.debug("onCreateView fetchData");
                if (handler == null)
                    handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fetchData();
                    }
                });
            }
        }

        return view;
    }

    /**
     * Pages 1 and 2 reload in full each time they become visible with a view attached; for page 0
     * only isViewShown is updated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            this.isViewShown = true;
            Logger.debug("setUserVisibleHint fetchData");
            if (page != 0 && isVisibleToUser) {
                fetchData();
            }

        } else {
            this.isViewShown = false;
        }
    }

    /**
     * Clears the visible list right away, then requests from offset 0 with a progress bar; the
     * reply sees pageCount 0 and replaces the contents.
     */
    private void fetchData() {
        pageCount = 0;
        if (crushList != null)
            crushList.clear();
        if (crushListAdapter != null)
            crushListAdapter.notifyDataSetChanged();
        timeStamp = 0;
        getMostFavouriteCrushList(true);
    }


    /**
     * Row positions of the pending like and join requests, read back by the success callbacks to
     * update the right item.
     */
    private int likeUnlikePosition;
    private int joinUnjoinPosition;

    /**
     * Sends unlike or like from the row's current state; the flag and count change only when the
     * reply arrives.
     */
    @Override
    public void onFavouriteStateChanged(int Position) {
        CrushModel model = crushList.get(Position);
        likeUnlikePosition = Position;
        if (model.isFavourite()) {
            apiContainer.unlikeCrush(model.get_id());
        } else {
            apiContainer.likeCrush(model.get_id());
        }
    }

    @Override
    public void onVenueNameOnClickListener(String placeName) {
        // Opens the filter screen for the tapped venue name and passes the current page mode.
        Bundle bundle = new Bundle();
        bundle.putString("selected_placename", placeName);
        bundle.putString("selected_univiersity", selectedCity);
        bundle.putString("selected_univiersity", selectedUniversity);
        bundle.putInt("page_no", page);
        activity.goToActivity(activity,
                FeedsFilterActivity.class, bundle);
    }

    @Override
    public void onJoinStateChanged(int position) {
        CrushModel model = crushList.get(position);
        boolean isBusiness = false;
        // Only crushes of type "life" can be joined; any other type is treated as business and the
        // tap is ignored.
        if (model.getType().equalsIgnoreCase("life")) {
            isBusiness = false;
        } else
            isBusiness = true;
        if (!isBusiness) {
            joinUnjoinPosition = position;
            if (model.isJoined()) {
                apiContainer.unjoinCrush(model.get_id());
            } else {
                apiContainer.joinCrush(model.get_id());
            }
        }
    }

    /**
     * Updates the shared list from replies; both failure overloads stop the pull indicator before
     * the base class handles the error.
     */
    private class ApiCallResultListener extends ApiResultListner {

        public ApiCallResultListener(Activity activity) {
            super(activity);
        }

        @Override
        public void onApiFailed(int typeOfApi, ErrorModel errormodel) {
            if (mPullRefreshListView != null) {
                mPullRefreshListView.onRefreshComplete();
            }
            super.onApiFailed(typeOfApi, errormodel);
        }

        @Override
        public void onApiFailed(int typeOfApi, BusinessErrorModel errormodel) {
            if (mPullRefreshListView != null) {
                mPullRefreshListView.onRefreshComplete();
            }
            super.onApiFailed(typeOfApi, errormodel);
        }

        @Override
        public void processAfterSuccessOfReportAbuse(ErrorModel errormodel) {
            if (errormodel != null) {
                AlertMessage.showAlert(activity, errormodel.getType(),
                        errormodel.getMessage(), true);
            }
        }

        @Override
        public void processAfterSuccessOfJoinCrush(ErrorModel errormodel) {
            // A non-null model counts as success; the stored row is updated locally, for example a
            // join count of 4 becomes 5, with no refetch.
            if (errormodel != null) {
                CrushModel model = crushList.get(joinUnjoinPosition);
                model.setJoined(true);
                model.setCrushJoinCount(model.getCrushJoinCount() + 1);
                crushListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void processAfterSuccessOfUnJoinCrush(ErrorModel errormodel) {
            if (errormodel != null) {
                CrushModel model = crushList.get(joinUnjoinPosition);
                model.setJoined(false);
                model.setCrushJoinCount(model.getCrushJoinCount() - 1);
                crushListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void processAfterSuccessOfLikeCrush(ErrorModel errormodel) {
            if (errormodel != null) {
                CrushModel model = crushList.get(likeUnlikePosition);
                model.setFavourite(true);
                model.setCrushLikeCount(model.getCrushLikeCount() + 1);
                crushListAdapter.notifyDataSetChanged();

            }
        }

        @Override
        public void processAfterSuccessOfUnLikeCrush(ErrorModel errormodel) {
            if (errormodel != null) {
                CrushModel model = crushList.get(likeUnlikePosition);
                model.setFavourite(false);
                model.setCrushLikeCount(model.getCrushLikeCount() - 1);
                crushListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void processAfterSuccessfulCrushList(
                List<CrushModel> crushListRecieved) {
            // The base handler receives the fragment's own list, not the reply.
            super.processAfterSuccessfulCrushList(crushList);

            // A null reply changes nothing except stopping the refresh. An empty reply sets
            // currentPageCount to 0, which halts load-more. With a first page of 20 items,
            // pageCount becomes 20 and the next request sends offset 20 with the 20th item's time.
            if (crushListRecieved != null) {
                currentPageCount = crushListRecieved.size();
                if (pageCount == 0)
                    crushList.clear();
                if (crushListRecieved.size() != 0) {
                    if (crushListRecieved.size() != 0 && timeStamp != crushListRecieved
                            .get(crushListRecieved.size() - 1).getDateTime()) {
                        timeStamp = crushListRecieved.get(
                                crushListRecieved.size() - 1).getDateTime();
                    }
                    pageCount += crushListRecieved.size();
                    for (CrushModel object : crushListRecieved) {
                        if (object.getPlacename() != null) {
                            Logger.debug(object.getPlacename());
                        }
                        // Resolves each item's place id to a display name; an unknown id stores
                        // null as its location.
                        String place = findPlaceName(object.getPlace());
                        object.setLocation(place);
                    }
                    crushList.addAll(crushListRecieved);
                    Logger.debug("crushlistAdapter notifydatasetchanged");
                }
                if (crushListAdapter != null)
                    crushListAdapter.notifyDataSetChanged();
            }
            // Called for every reply, including a null one, so the pull indicator never stays
            // spinning.
            if (mPullRefreshListView != null) {
                mPullRefreshListView.onRefreshComplete();
            }
        }

        @Override
        public void processAfterSuccessfulFavCrushList(
                List<CrushModel> crushListRecieved) {
            // Same paging rules as the crush list handler, serving page 1; here the clear is shown
            // immediately with its own notify.
            super.processAfterSuccessfulFavCrushList(crushList);
            if (crushListRecieved != null) {
                currentPageCount = crushListRecieved.size();
                if (pageCount == 0) {
                    crushList.clear();
                    crushListAdapter.notifyDataSetChanged();
                }
                if (crushListRecieved.size() != 0) {
                    if (timeStamp != crushListRecieved
                            .get(crushListRecieved.size() - 1).getDateTime()) {
                        timeStamp = crushListRecieved.get(
                                crushListRecieved.size() - 1).getDateTime();
                    }
                    pageCount += crushListRecieved.size();
                    for (CrushModel object : crushListRecieved) {
                        String place = findPlaceName(object.getPlace());
                        object.setLocation(place);
                    }
                    crushList.addAll(crushListRecieved);
                    crushListAdapter.notifyDataSetChanged();
                }
            }
            if (mPullRefreshListView != null) {
                mPullRefreshListView.onRefreshComplete();
            }
        }

        @Override
        public void processAfterSuccessfulFavThrAppCrushList(
                List<CrushModel> crushListRecieved) {
            // Serves page 2 with the same clear-then-append and offset rules.
            super.processAfterSuccessfulFavThrAppCrushList(crushList);
            if (crushListRecieved != null) {
                currentPageCount = crushListRecieved.size();
                if (pageCount == 0) {
                    crushList.clear();
                    crushListAdapter.notifyDataSetChanged();
                }
                if (crushListRecieved.size() != 0) {
                    if (timeStamp != crushListRecieved
                            .get(crushListRecieved.size() - 1).getDateTime()) {
                        timeStamp = crushListRecieved.get(
                                crushListRecieved.size() - 1).getDateTime();
                    }
                    pageCount += crushListRecieved.size();
                    for (CrushModel object : crushListRecieved) {
                        String place = findPlaceName(object.getPlace());
                        object.setLocation(place);
                    }
                    crushList.addAll(crushListRecieved);
                    crushListAdapter.notifyDataSetChanged();
                }
            }
            if (mPullRefreshListView != null) {
                mPullRefreshListView.onRefreshComplete();
            }
        }
    }

    /**
     * The adapter index is position minus one, offsetting the header row that the pull-to-refresh
     * list places above the items.
     */
    private class CrushListOnItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (HomescreenCrushListFragment.this.crushListAdapter != null
                    && HomescreenCrushListFragment.this.crushListAdapter
                    .getItem(position - 1) != null
                    && listviewClickListener != null) {
                listviewClickListener
                        .ListVIewItemClicked((CrushModel) HomescreenCrushListFragment.this.crushListAdapter
                                .getItem(position - 1));
            }

        }
    }

    /**
     * Implemented by the host to receive the crush from a tapped row on page 0.
     */
    public interface ListviewClickListener {
        public void ListVIewItemClicked(CrushModel crushModel);
    }

    @Override
    public void onPause() {
        super.onPause();
        System.gc();
    }

    private class LoadMoreListner implements CrushListAdapter.LoadMoreListener {

        /**
         * Continues from the current pageCount and timeStamp so the next page is appended; it
         * stops once a reply comes back empty.
         */
        @Override
        public void onLoadMore() {
            if (currentPageCount != 0) {
                getMostFavouriteCrushList(true);
            }
        }
    }

    private class EditTextOnClickListener implements View.OnKeyListener {

        /**
         * Only an Enter key-down starts a search, clearing the list and resetting paging before
         * fetching. Returning true consumes that event, while every other key or action returns
         * false and reaches the EditText as usual.
         */
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            boolean action = false;
            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                enteredSearchkey = etSearchKey.getText().toString();
                pageCount = 0;
                timeStamp = 0;
                crushList.clear();
                crushListAdapter.notifyDataSetChanged();
                getMostFavouriteCrushList(true);
                action = true;
            }

            return action;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
