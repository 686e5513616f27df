/*
 * Shows a paged, pull-to-refresh list of crushes for the place name passed in the launching
 * intent, with a search box and an in-place detail pane. onCreate builds the views and asks
 * ApiContainer for the first page, and results come back to the inner ApiResultListener, which
 * fills the shared crushList and moves the paging state on. pageCount and timeStamp together are
 * that paging state: refresh, search and report-abuse reset both to zero, so the next list
 * callback clears old rows first. Like and join taps store the tapped row, so the matching success
 * callback updates that same row.
 */
package com.app.ucrush;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ucrush.adapter.CrushListAdapter;
import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.dao.DbHelper;
import com.app.ucrush.dao.UcrushDao;
import com.app.ucrush.fragments.CrushDetailFragment;
import com.app.ucrush.fragments.LifeCrushDetailFragment;
import com.app.ucrush.listeners.FavouriteStateChangeListener;
import com.app.ucrush.listeners.JoinStateChangeListener;
import com.app.ucrush.listeners.ReportAbuseClickListener;
import com.app.ucrush.model.CrushModel;
import com.app.ucrush.model.ErrorModel;
import com.app.ucrush.model.PlacesModel;
import com.app.ucrush.model.UniversityModel;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.ui.AbstractActivity;
import com.flurry.android.FlurryAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedsFilterActivity extends AbstractActivity  implements AppConstants, CrushListAdapter.LoadMoreListener,
                                                                CrushListAdapter.VenueClickListener,FavouriteStateChangeListener,CrushDetailFragment.BackButtonPressListener,ReportAbuseClickListener,JoinStateChangeListener{

    /**
     * Pull-to-refresh wrapper; lvCrushList is the ListView inside it, and that inner list is what
     * gets the adapter and item clicks.
     */
    private PullToRefreshListView mPullRefreshListView;
    private ListView lvCrushList;
    /**
     * Backing list handed to the adapter; every change here is followed by notifyDataSetChanged so
     * the rows stay in step.
     */
    private ArrayList<CrushModel> crushList;
    private CrushListAdapter crushListAdapter;
    private Activity activity;
    private ApiContainer apiContainer;
    private RelativeLayout rltLayoutList,rltLayoutFragment;
    private EditText etSearchKey;
    private String searchKey;
    /**
     * pageCount is the offset sent with each request, built up from received batch sizes;
     * currentPageCount is the size of the latest batch, and zero stops load-more.
     */
    private int pageCount,currentPageCount;
    private TextView txtUniverSityName;
    private PlacesModel placesList;
    private FragmentManager fragmentManager;
    private LinearLayout lnLayoutSelector;
    private RelativeLayout rltLayoutMain,rltLayoutNavbar;
    /**
     * Date-time of the last item received, sent with each request; zero means paging starts fresh.
     */
    private long timeStamp;
    /**
     * Row index of the latest like or unlike tap, read later by the like/unlike success callbacks.
     */
    private int likeUnlikePosition;
    private int joinUnjoinPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_filter);
        // fragmentManager has to be set before any detail fragment is added, and initUi must run
        // before getCrushList because apiContainer is created there.
        fragmentManager = getSupportFragmentManager();
        initUi();
        getCrushList(true);
    }



    /**
     * Reads the "selected_placename" extra on each call and sends it with the current offset,
     * search text and time anchor; the other filter arguments are always null. The pull-to-refresh
     * path passes false for the progress flag.
     */
    private void getCrushList(Boolean isProgessBar) {
        String placeName = getIntent().getExtras().getString("selected_placename");
        apiContainer.fetchCrushList(activity, pageCount, null,null,searchKey,placeName,null,timeStamp,isProgessBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Theme resources are applied again on each resume, not only at creation.
        themeHelper.setViewBackground(rltLayoutNavbar,"img_nav_bar");
        themeHelper.setViewBackground(rltLayoutMain,"bg_main");
        themeHelper.setViewTextColor(txtUniverSityName,"key_placename_textcolor");
    }



    private void initUi() {
        super.initUI();
        activity = this;

        rltLayoutFragment = (RelativeLayout) findViewById(R.id.ln_layout_fr_container);
        rltLayoutList = (RelativeLayout)findViewById(R.id.rlt_layout_crushlist);
        txtUniverSityName = (TextView)findViewById(R.id.txt_university_name);
        txtUniverSityName.setVisibility(View.VISIBLE);
        AppPreferences appPreferences = AppPreferences.getAppPreferences(activity);
        lnLayoutSelector = (LinearLayout)findViewById(R.id.ln_layout_selector);
        lnLayoutSelector.setVisibility(View.GONE);
        rltLayoutMain = (RelativeLayout)findViewById(R.id.rlt_layout_main);
        // Every API response for this screen is delivered to the inner ApiResultListener below.
        apiContainer = new ApiContainer(activity,new ApiResultListener(activity));

        ImageView imgMenuButton = (ImageView) findViewById(R.id.img_menuView);
        imgMenuButton.setVisibility(View.GONE);
        ImageView imgPostCrush = (ImageView) findViewById(R.id.img_post_crush);
        imgPostCrush.setOnClickListener(new PostCrushOnClickListener());
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new BackClickListener());




        crushList = new ArrayList<CrushModel>();
        crushListAdapter = new CrushListAdapter(activity,crushList,this,this);
        crushListAdapter.setFavouriteStateChangeListener(this);
        crushListAdapter.setJoinStateChangeListener(this);
        etSearchKey = (EditText)findViewById(R.id.et_text);
        etSearchKey.setOnKeyListener(new EditTextOnClickListener());
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_crush_list);
        lvCrushList = mPullRefreshListView.getRefreshableView();
        lvCrushList.setOnItemClickListener(new CrushListOnItemClickListener());
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            // Resets paging only; rows already on screen stay until the response arrives, and then
            // they are cleared because pageCount is zero.
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pageCount = 0;
                timeStamp=0;
                getCrushList(false);
            }
        });
        lvCrushList.setAdapter(crushListAdapter);
        rltLayoutNavbar = (RelativeLayout) findViewById(R.id.rlt_layout_navbar);


        // The database helper is initialised before UcrushDao reads places; placesList must be
        // loaded before findPlaceName is called here or in the list callback.
        DbHelper.init(activity);
        UcrushDao ucrushDao = new UcrushDao();
        placesList = ucrushDao.getPlaces();
        // The heading shows the app-wide place saved in preferences, not the intent extra used for
        // the query.
        String placeName = findPlaceName(appPreferences.getString("selected_placename_for_whole_app", null));
        txtUniverSityName.setText(placeName);
        setActiveTab(1);

    }

    /**
     * Hides the list and shows the fragment container, then adds a detail fragment chosen by type:
     * "life" in any letter case gets LifeCrushDetailFragment, any other type gets
     * CrushDetailFragment flagged with is_from_feed. executePendingTransactions runs the add at
     * once. Fragments are added, not replaced, and backButtonPressed only switches visibility
     * back.
     */
    private void moveToCrushDetails(String crushId, String crushType) {
        rltLayoutFragment.setVisibility(View.VISIBLE);
        rltLayoutList.setVisibility(View.GONE);
        if(!crushType.equalsIgnoreCase("life")) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_feed", true);
            CrushDetailFragment crushDetailFragment = new CrushDetailFragment(crushId, this, false);
            crushDetailFragment.setArguments(bundle);
            crushDetailFragment.setBackButtonPressListener(this);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fr_fragment, crushDetailFragment);
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }
        else{
            LifeCrushDetailFragment lifeCrushFragment = new LifeCrushDetailFragment(crushId,this,false);
            lifeCrushFragment.setBackButtonPressListener(this);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fr_fragment,lifeCrushFragment);
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }

    }

    private class PostCrushOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "from_feed");
            FlurryAgent.logEvent("Post Crush On Feed Screen Clicked");
            goToActivity(activity, PostCrushFragmentActivity.class, bundle);
        }
    }



    /**
     * Searches cities first, then universities, comparing ids without regard to case, and returns
     * the first matching name. For example, an id found in both lists gets the city name. If
     * nothing matches, including a null place, it returns null.
     */
    private String findPlaceName(String place) {
        Iterator<UniversityModel> cityIterator = placesList.getCityList().iterator();
        while (cityIterator.hasNext())
        {
            UniversityModel cityModel = cityIterator.next();
            if(cityModel.get_id().equalsIgnoreCase(place))
            {
                return cityModel.getName();
            }
        }
        Iterator<UniversityModel> universityIterator = placesList.getUniversityList().iterator();
        while (universityIterator.hasNext())
        {
            UniversityModel universityModel = universityIterator.next();
            if(universityModel.get_id().equalsIgnoreCase(place))
            {
                return universityModel.getName();
            }
        }
        return null;
    }

    /**
     * A last batch of zero items means nothing more to fetch, so no request is made; this also
     * holds before the first response, since the field starts at zero.
     */
    @Override
    public void onLoadMore() {
        if(currentPageCount != 0)
        {
            getCrushList(true);
        }
    }

    @Override
    public void onVenueNameOnClickListener(String placename) {

    }

    /**
     * Sends unlike or like depending on the row's current state; the row itself is only changed in
     * the success callback.
     */
    @Override
    public void onFavouriteStateChanged(int position) {
        CrushModel crushModel = crushList.get(position);
        likeUnlikePosition = position;
        if(crushModel.isFavourite())
        {
            apiContainer.unlikeCrush(crushModel.get_id());
        }
        else
        {
            apiContainer.likeCrush(crushModel.get_id());
        }
    }

    @Override
    public void backButtonPressed() {
        rltLayoutFragment.setVisibility(View.GONE);
        rltLayoutList.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the detail pane, empties the list at once and reloads from the first page, so the
     * reported item drops out of the feed.
     */
    @Override
    public void onReportAbuseClick() {
        backButtonPressed();
        pageCount = 0;
        crushList.clear();
        crushListAdapter.notifyDataSetChanged();
        timeStamp = 0;
        getCrushList(true);
    }

    @Override
    public void onJoinStateChanged(int position) {
        CrushModel crushModel = crushList.get(position);
        joinUnjoinPosition = position;
        if(crushModel.isJoined())
        {
            apiContainer.unjoinCrush(crushModel.get_id());
        }
        else
        {
            apiContainer.joinCrush(crushModel.get_id());
        }
    }

    /**
     * An explicit garbage-collection request on pause and on destroy; the JVM may ignore it.
     */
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

    private class  BackClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            finish();
        }
    }


    private class CrushListOnItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position is reduced by one before indexing crushList, so row 1 maps to
            // item 0.
            CrushModel selectedModel = crushList.get(position-1);
            moveToCrushDetails(selectedModel.get_id(),selectedModel.getType());
        }
    }

    private class EditTextOnClickListener implements View.OnKeyListener{
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the Enter key-down starts a search and returns true to consume it; other keys
            // and key-up return false so the EditText handles them as usual.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                searchKey = etSearchKey.getText().toString();
                hideKeyboard(v);
                // The search restarts paging from the beginning and clears the list before the
                // request, so no old results stay mixed in.
                pageCount=0;
                timeStamp=0;
                crushList.clear();
                crushListAdapter.notifyDataSetChanged();
                getCrushList(true);
                return true;
            }
            return false;
        }
    }


    public class ApiResultListener extends ApiResultListner {

        public ApiResultListener(Activity activity) {
            super(activity);
        }

        @Override
        public void processAfterSuccessfulCrushList(List<CrushModel> crushListRecieved) {
            if(crushListRecieved != null)
            {
                currentPageCount = crushListRecieved.size();
                if(pageCount == 0)
                {
                    crushList.clear();
                    crushListAdapter.notifyDataSetChanged();
                }
                if(crushListRecieved.size() != 0)
                {
                    if(timeStamp != crushListRecieved.get(crushListRecieved.size()-1).getDateTime())
                    {
                        pageCount=0;
                        timeStamp = crushListRecieved.get(crushListRecieved.size()-1).getDateTime();
                    }
                    pageCount = pageCount+crushListRecieved.size();
                    for(CrushModel crush : crushListRecieved)
                    {
                        // Each item's place id is turned into a display name; an unknown id gives
                        // a null location.
                        String name = findPlaceName(crush.getPlace());
                        crush.setLocation(name);
                    }

                    crushList.addAll(crushListRecieved);
                    crushListAdapter.notifyDataSetChanged();

                }

            }
            // The refresh indicator is stopped even when the received list is null.
            if(mPullRefreshListView != null)
            {
                mPullRefreshListView.onRefreshComplete();
            }
        }

        @Override
        public void processAfterSuccessOfLikeCrush(ErrorModel errorModel) {
           // A non-null ErrorModel counts as success: the row is marked favourite and its like
           // count goes up by one, e.g. 4 becomes 5.
           if(errorModel != null)
           {
               crushList.get(likeUnlikePosition).setFavourite(true);
               crushList.get(likeUnlikePosition).setCrushLikeCount(crushList.get(likeUnlikePosition).getCrushLikeCount()+1);
               crushListAdapter.notifyDataSetChanged();
           }
        }

        @Override
        public void processAfterSuccessOfUnLikeCrush(ErrorModel errorModel) {
            if(errorModel != null)
            {
                crushList.get(likeUnlikePosition).setFavourite(false);
                crushList.get(likeUnlikePosition).setCrushLikeCount(crushList.get(likeUnlikePosition).getCrushLikeCount()-1);
                crushListAdapter.notifyDataSetChanged();

            }
        }

        /**
         * Same pattern for join: mark as joined and raise the join count by one.
         */
        @Override
        public void processAfterSuccessOfJoinCrush(ErrorModel errorModel) {
            if(errorModel != null)
            {
                crushList.get(joinUnjoinPosition).setJoined(true);
                crushList.get(joinUnjoinPosition).setCrushJoinCount(crushList.get(joinUnjoinPosition).getCrushJoinCount() + 1);
                crushListAdapter.notifyDataSetChanged();

            }
        }

        /**
         * Reverses a join: clears the joined flag and lowers the join count by one, e.g. 3 becomes
         * 2.
         */
        @Override
        public void processAfterSuccessOfUnJoinCrush(ErrorModel errorModel) {
            if(errorModel != null)
            {
                crushList.get(joinUnjoinPosition).setJoined(false);
                crushList.get(joinUnjoinPosition).setCrushJoinCount(crushList.get(joinUnjoinPosition).getCrushJoinCount() - 1);
                crushListAdapter.notifyDataSetChanged();

            }
        }
    }
}
