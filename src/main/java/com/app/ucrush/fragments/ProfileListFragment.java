/*
 * Shows a user's profile as a header above a list of that user's crushes, and handles taps on the
 * header and on the rows. The host MyProfileActivity calls setProfile after onCreateView has built
 * the views. setProfile compares the profile id with the stored "userId" preference: a match binds
 * a CrushListAdapter, anything else binds a LifeCrushListAdapter, and both paths then fill the
 * header and star rating. Likes, joins, favourites, deletes, about-me edits and chat invitations
 * go out through one ApiContainer. Its inner ApiCallResultListener applies each result to
 * crushList, userProfileModel and the header views, using list positions saved when the request
 * was sent.
 */
package com.app.ucrush.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ucrush.FeedsFilterActivity;
import com.app.ucrush.MessageActivity;
import com.app.ucrush.MyProfileActivity;
import com.app.ucrush.R;
import com.app.ucrush.adapter.CrushListAdapter;
import com.app.ucrush.adapter.LifeCrushImageListener;
import com.app.ucrush.adapter.LifeCrushListAdapter;
import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.dao.ChatDao;
import com.app.ucrush.dao.DbHelper;
import com.app.ucrush.dao.UcrushDao;
import com.app.ucrush.listeners.FavouriteStateChangeListener;
import com.app.ucrush.listeners.JoinStateChangeListener;
import com.app.ucrush.model.ChatInvitationModel;
import com.app.ucrush.model.ChatModel;
import com.app.ucrush.model.ChatUserModel;
import com.app.ucrush.model.CrushModel;
import com.app.ucrush.model.ErrorModel;
import com.app.ucrush.model.ResponseSuccessModel;
import com.app.ucrush.model.UserProfileModel;
import com.app.ucrush.utils.AlertMessage;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreference;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.Logger;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Fragment has list of all the crushes added by a user. This fragment is
 * shown in My Profile screen and User Profile Screen. in case of My Profile,
 * displays own crushes and if user tapped another user's profile from the feed
 * screen,displays crushes added to that profile.
 */
public class ProfileListFragment extends Fragment implements AppConstants,
		CrushListAdapter.LoadMoreListener,FavouriteStateChangeListener,CrushListAdapter.VenueClickListener,JoinStateChangeListener,LifeCrushImageListener{

	public static boolean isProfileUpdated = false;
	private View view;
	private ArrayList<CrushModel> crushList;
	/**
	 * Index into crushList, not into the ListView, saved when a delete is confirmed.
	 * processAfterSuccessDeleteCrush reads it to remove the matching row.
	 */
	private int selectedCrushForDeletePosition;
	private ListView lvLifeCrushes;
	private ImageView imgProfileImage,imgStudentIcon,imgEditconverPicture,imgMessage,imgHairColor,imgMale,
	imgBirth,imgClothing,imgHeight,imgLikeIcon,imgAboutMeEdit;

	private TextView txtStudent,txtLikes,txtBirthYear,txtBirthYearValue,txtMaleColor,txtMaleDetail,
	txtHairColor,txtHairColorValue,txtClosthingStyle,txtClosthingStyleValue,txtHeight,txtHeightValue,
	txtLifeCrushes,txtAnonymous,txtAge,txtGenuineRating,txtAboutMe,txtAboutQuoteDetail;
	private AppPreference appPreference;
	private Uri cameraImageUri;
	private ApiContainer apiContainer;
	private MyProfileActivity profileActivity;
	private CrushListAdapter crushListAdapter;
	private LifeCrushListAdapter lifeCrushListAdapter;
	private RelativeLayout rltLayoutLifeCrushBg;
	/**
	 * Copied from setProfile's isMyProfile argument. When it is true, row taps are ignored and
	 * setAdapterWithLifeCrushesList skips wiring crushListAdapter's listeners.
	 */
	private boolean isFromFeed ;
	private UserProfileModel userProfileModel;
	/**
	 * Holds the about-me text between sending the add-quote request and its response, so the
	 * header can show the text only after the server accepts it.
	 */
	private String aboutMeMessage = "";
	private Dialog dialog;
	/**
	 * The last chat invitation sent. Its messageId is compared with the invitation response to
	 * decide whether the reply belongs to this request.
	 */
	private ChatModel chatModelToSend;
	/**
	 * Sent as "page_no" in the venue bundle. This class never changes it from 0.
	 */
	private int page=0;
	/**
	 * crushList index of the crush whose like request is pending. A second tap before the reply
	 * arrives overwrites it, and the reply then updates the newer row.
	 */
	private int likeUnlikePosition;
	/**
	 * crushList index of the crush whose join request is pending. It is overwritten the same way
	 * as likeUnlikePosition.
	 */
	private int joinUnjoinPosition;
	private ImageView imgStarOne;
	private ImageView imgStarTwo;
	private ImageView imgStarThree;
	private ImageView imgStarFour;
	private ImageView imgStarFive;
	/**
	 * Receives the CrushModel of a tapped row. Set through the one-argument constructor or
	 * setListviewClickListener.
	 */
	private HomescreenCrushListFragment.ListviewClickListener listviewClickListener;

	public Uri getCameraImageUri() {
		return cameraImageUri;
	}
	
	public ProfileListFragment(HomescreenCrushListFragment.ListviewClickListener listviewClickListener) {
		setListviewClickListener(listviewClickListener);
	}
	
	/**
	 * Android recreates fragments through the public no-argument constructor, so in that case the
	 * row-tap listener has to be supplied again through setListviewClickListener.
	 */
	public ProfileListFragment() {
		
	}



	public void setListviewClickListener(HomescreenCrushListFragment.ListviewClickListener listviewClickListener) {
		this.listviewClickListener = listviewClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The host activity is stored first because ApiContainer, initUI and every later handler
		// use it. The cast ties this fragment to MyProfileActivity.
		profileActivity = (MyProfileActivity) getActivity();
		// Starts with an empty list. setProfile replaces it with the model's own list.
		crushList = new ArrayList<CrushModel>();
		view = inflater.inflate(R.layout.fragment_profile_crush_list,
				container, false);
		// Every API result started from this fragment comes back to ApiCallResultListener, which
		// updates this fragment's state.
		apiContainer = new ApiContainer(profileActivity,new ApiCallResultListener(profileActivity));
		// initUI must run after view is inflated, because it looks up the ListView and star images
		// inside it.
		initUI();
		return view;
	}

	/**
	 * Initializing the UI of the class
	 */
	private void initUI() {

		appPreference = AppPreference.getAppPreferences(profileActivity);

		// Initializing the header view
		View header = LayoutInflater.from(profileActivity).inflate(
				R.layout.activity_myprofile, null);
		// The header is inflated with no parent so it can be added to the ListView as a header.
		// All profile widgets come from it, while the star images come from the fragment layout.
		imgProfileImage = (ImageView) header
				.findViewById(R.id.img_profile_bg);
		imgStudentIcon = (ImageView) header
				.findViewById(R.id.img_student_icon);
		imgEditconverPicture= (ImageView) header
				.findViewById(R.id.img_edit_cover_picture);
		// This screen never edits the cover picture, so the edit icon stays hidden on both own and
		// other profiles.
		imgEditconverPicture.setVisibility(View.GONE);
		imgMessage= (ImageView) header
				.findViewById(R.id.img_mail_icon);
		// Starts the chat flow. setProfile hides this icon on the user's own profile.
		imgMessage.setOnClickListener(new ChatClickListener());
		imgHairColor= (ImageView) header.findViewById(R.id.img_hair_icon);
		imgClothing= (ImageView) header.findViewById(R.id.img_clothing_icon);
		imgHeight= (ImageView) header
				.findViewById(R.id.img_height_icon);
		imgBirth= (ImageView) header.findViewById(R.id.img_bith_year_icon);
		imgMale= (ImageView) header.findViewById(R.id.img_male_icon);
		imgLikeIcon= (ImageView) header.findViewById(R.id.img_like_icon);
		// The like icon and the like count text share the same toggle behaviour.
		imgLikeIcon.setOnClickListener(new LikeImageBgOnClickListener());
		rltLayoutLifeCrushBg= (RelativeLayout) header
				.findViewById(R.id.rlt_layout_life_crushes);
		imgAboutMeEdit= (ImageView) header
				.findViewById(R.id.img_about_me_icon);
		imgAboutMeEdit.setOnClickListener(new AboutMeEditOnClickListener());
		txtAboutMe = (TextView) header.findViewById(R.id.txt_about_me);
		txtAboutQuoteDetail = (TextView) header.findViewById(R.id.txt_about_me_detail);
		txtAge = (TextView) header.findViewById(R.id.txt_age);
		txtAnonymous = (TextView) header.findViewById(R.id.txt_anonymous);
		txtMaleColor = (TextView) header.findViewById(R.id.txt_male_color);
		txtMaleDetail = (TextView) header.findViewById(R.id.txt_male_color_detail);
		txtBirthYear = (TextView) header.findViewById(R.id.txt_bith_year);
		txtBirthYearValue = (TextView) header.findViewById(R.id.txt_bith_year_detail);
		txtClosthingStyle = (TextView) header.findViewById(R.id.txt_clothing_style);
		txtClosthingStyleValue = (TextView) header.findViewById(R.id.txt_clothing_detail);
		txtGenuineRating = (TextView) header.findViewById(R.id.txt_genuine_rating);
		txtHairColor = (TextView) header.findViewById(R.id.txt_hair_color);
		txtHairColorValue = (TextView) header.findViewById(R.id.txt_hair_color_detail);
		txtHeight = (TextView) header.findViewById(R.id.txt_height); 
		txtHeightValue = (TextView) header.findViewById(R.id.txt_height_detail); 
		txtLifeCrushes = (TextView) header.findViewById(R.id.txt_life_crushes);	
		txtLikes = (TextView) header.findViewById(R.id.txt_like);
		txtLikes.setOnClickListener(new LikeImageBgOnClickListener());
		txtStudent = (TextView) header.findViewById(R.id.txt_student);
		lvLifeCrushes = (ListView) view.findViewById(R.id.lv_life_crushes);
		lvLifeCrushes.setOnItemClickListener(new ListViewOnItemClickListener()); // only for non my profile screen
		lvLifeCrushes.setOnItemLongClickListener(new ListViewOnItemLongClickListener());
		// The header is added before any adapter is set, which older Android versions require. It
		// takes list position 0, so the click handlers subtract one to reach the crushList index.
		lvLifeCrushes.addHeaderView(header);
		// Lets focusable views inside the rows receive their own clicks instead of the whole row
		// taking focus.
		lvLifeCrushes.setItemsCanFocus(true);

		// Initializing rating images
		this.imgStarOne = (ImageView) view.findViewById(R.id.img_star_1);
		// These star images come from the fragment layout, not the header. setRating only ever
		// switches them to the selected drawable.
		this.imgStarTwo = (ImageView) view.findViewById(R.id.img_star_2);
		this.imgStarThree = (ImageView) view.findViewById(R.id.img_star_3);
		this.imgStarFour = (ImageView) view.findViewById(R.id.img_star_4);
		this.imgStarFive = (ImageView) view.findViewById(R.id.img_star_5);
		// Typefaces come from the host activity, so this call needs every text view above to be
		// found first.
		setFontTypeFaces();
	}

	/**
	 *  set user profile details on the profile screen
	 * @param userProfileModel
	 * @param isMyProfile
	 */
	public void setProfile(UserProfileModel userProfileModel, boolean isMyProfile) {
		// The flag is stored before the null check, so even a null model changes how later row
		// taps and adapter wiring behave.
		isFromFeed = isMyProfile; // Assign if in the parameter need to treat the screen as My Profile or Profile screen
		// Return is model is null
		if(userProfileModel == null)
			return;
		
		// My Profile setup
		String userId = AppPreference.getAppPreferences(profileActivity)
				.getString("userId", null);
		// With no stored userId neither branch runs. The list then gets no adapter, and only
		// setDataOfUserProfile fills the header.
		if (userId != null) {
			
			// The profile is the user's own when its id equals the stored "userId". Any other id
			// takes the other-user branch.
			if (userId.equals(userProfileModel.getId())) {
				// The adapter is bound directly to the model's list, so later removals and count
				// changes made in the callbacks show up in the rows.
				crushList = userProfileModel.getCrushList();
				setAdapterWithPorfileFeedCrushList();
				if(crushList.size()==0)
				{
					txtLifeCrushes.setText("Crushes not available.");
				}else
				{
					txtLifeCrushes.setText("All Crushes");
				}
				// The about-me text is made tappable only on the user's own profile. The edit
				// icon's listener was already set in initUI.
				txtAboutMe.setOnClickListener(new AboutMeEditOnClickListener());
				imgMessage.setVisibility(View.GONE);
				txtAge.setVisibility(View.VISIBLE);
				txtAnonymous.setVisibility(View.VISIBLE);
				txtStudent.setVisibility(View.VISIBLE);			
				// The settings icon belongs to the host activity's header bar and is shown only
				// here.
				profileActivity.imgSetting.setVisibility(View.VISIBLE);
				imgAboutMeEdit.setVisibility(View.VISIBLE);
				txtBirthYearValue.setVisibility(View.VISIBLE);

				Logger.debug("Name:" + userProfileModel.getFullName());
				Logger.debug("Age:" + userProfileModel.getAge());
				if (userProfileModel.getAge() != null) {
					txtAge.setText("Age: ("+userProfileModel.getAge()+")");
				}

				if (userProfileModel.getUsername() != null) {
					txtAnonymous.setText(""+userProfileModel.getUsername());
				}
				// A null student flag counts as not a student. Students show their university name
				// with the icon, and others show their city name without it. Both names come from
				// UcrushDao.getPlaceName.
				boolean isStudent =false;
	
				if (userProfileModel.getIsStudent() != null) {
					isStudent = userProfileModel.getIsStudent();
				}

				UcrushDao ucrushDao = new UcrushDao();
				if(isStudent){
					if (userProfileModel.getUniversityId() != null) {
						txtStudent.setText("student from "+ucrushDao.getPlaceName(userProfileModel.getUniversityId()));
						imgStudentIcon.setVisibility(View.VISIBLE);
					}
				}else{
					if (userProfileModel.getCityId() != null) {
						txtStudent.setText(""+ucrushDao.getPlaceName(userProfileModel.getCityId()));
						imgStudentIcon.setVisibility(View.INVISIBLE);
					}
				}
				// One DAO serves both lookups and is closed once at the end.
				ucrushDao.closeDatabase();

			} else { // Profile Setup
				crushList = userProfileModel.getCrushList();
				setAdapterWithLifeCrushesList();

				if(crushList.size()==0)
				{
					txtLifeCrushes.setText("Life Crushes not available.");
				}else
				{
					txtLifeCrushes.setText("Life Crushes");
				}

				// The host activity's title changes only for another user's profile.
				profileActivity.txtHeaderTitle.setText("User Profile");
				txtAge.setVisibility(View.GONE);
				txtAnonymous.setVisibility(View.VISIBLE);
				txtStudent.setVisibility(View.VISIBLE);
				imgMessage.setVisibility(View.VISIBLE);
				txtBirthYearValue.setVisibility(View.INVISIBLE);
				
				if (userProfileModel.getUsername() != null) {
					// Another user's real username is never shown. Any non-null username is
					// replaced by "@anonymous".
					txtAnonymous.setText("@anonymous");
				}
				boolean isStudent = userProfileModel.getIsStudent() != null && userProfileModel.getIsStudent();
				if (isStudent) {
					if (userProfileModel.getUniversityId() != null) {
						// A null or empty place name leaves the earlier student text and icon as
						// they were.
						String universityName = getUniverSityFromDB(userProfileModel
								.getUniversityId());
						if (universityName != null
								&& !universityName.equalsIgnoreCase("")) {
							txtStudent.setText("student from "+universityName);
							imgStudentIcon.setVisibility(View.VISIBLE);
						}
					}
				} else {
					if (userProfileModel.getCityId() != null) {
						// The city id goes through the same place-name lookup as the university
						// id.
						String universityName = getUniverSityFromDB(userProfileModel
								.getCityId());

						if (universityName != null
								&& !universityName.equalsIgnoreCase("")) {
							txtStudent.setText(""+universityName);
							imgStudentIcon.setVisibility(View.INVISIBLE);
						}
					}
				}
				// Hides the editing controls a visitor must not use.
				imgEditconverPicture.setVisibility(View.GONE);
				profileActivity.imgSetting.setVisibility(View.GONE);
				imgAboutMeEdit.setVisibility(View.GONE);
			}
		}

		// Set other profile details as star ratings, like count etc
		setDataOfUserProfile(userProfileModel);
	}

	/**
	 * Set the bitmap from the intent's extras as the user profile image.
	 * @param data
	 */
	public void setProfileImage(Intent data) {
		// data must not be null. An intent without extras, or without a "data" bitmap, leaves the
		// current image unchanged.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap thePic = extras.getParcelable("data");
			if (thePic != null) {
				imgProfileImage.setImageBitmap(thePic);
			}
		}
	}
	/**
	 * Builds the own-profile adapter after first resolving each crush's place id to a name, so the
	 * rows show readable locations.
	 */
	private void setAdapterWithPorfileFeedCrushList() {

		// Update the crush locations from the place id
		if(crushList != null && crushList.size() > 0) {
			for (CrushModel crush : crushList) {
				if(crush != null & crush.getPlace() != null) {
					// Each crush opens and closes the database separately through
					// getLocationNamesFromDB.
					crush.setLocation(getLocationNamesFromDB(crush.getPlace()));
				}
			}
		}

		// The adapter gets a venue listener in its constructor and then this fragment through
		// setVenueClickListener. Both build the same FeedsFilterActivity bundle.
		crushListAdapter = new CrushListAdapter(profileActivity, crushList,new LoadMoreListner(), new CrushListAdapter.VenueClickListener() {
			
			@Override
			public void onVenueNameOnClickListener(String placename) {
				Bundle bundle = new Bundle();
				bundle.putString("selected_placename",  placename);
				bundle.putString("selected_place_id", appPreference.getString("selected_placename_for_whole_app", null));
				bundle.putInt("page_no",page);
						
				profileActivity.goToActivity(profileActivity,FeedsFilterActivity.class, bundle);
				
				
			}
		});
		// Join and favourite taps in a row come back through onJoinStateChanged and
		// onFavouriteStateChanged, with the crushList index as the position.
		crushListAdapter.setJoinStateChangeListener(this);
		crushListAdapter.setFavouriteStateChangeListener(this);
		crushListAdapter.setVenueClickListener(this);
		lvLifeCrushes.setAdapter(crushListAdapter);
		// This long-click listener is on the ListView itself. Row long presses go to
		// ListViewOnItemLongClickListener instead.
		lvLifeCrushes.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Toast.makeText(profileActivity, "Long Click", Toast.LENGTH_LONG).show();
				return false;
			}
		});
	}

	/**
	 * Builds the other-user adapter, resolving place ids to names first in the same way as the
	 * own-profile path.
	 */
	private void setAdapterWithLifeCrushesList() {

		// Update the crush locations from the place id
		if(crushList != null && crushList.size() > 0) {
			for (CrushModel crush : crushList) {
				if(crush != null & crush.getPlace() != null) {
					crush.setLocation(getLocationNamesFromDB(crush.getPlace()));
				}
			}
		}

		// The adapter is built on the first call; later calls build the rows again from the new
		// crushList. The crush adapter exists only once the user's own profile was shown.
		if(lifeCrushListAdapter == null) {
			lifeCrushListAdapter = new LifeCrushListAdapter(profileActivity, crushList);
			if(!isFromFeed && crushListAdapter != null) {
				crushListAdapter.setJoinStateChangeListener(this);
				crushListAdapter.setFavouriteStateChangeListener(this);
				crushListAdapter.setVenueClickListener(this);
			}
		
			lvLifeCrushes.setAdapter(lifeCrushListAdapter);
			lvLifeCrushes.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					Toast.makeText(profileActivity, "Long Click", Toast.LENGTH_LONG).show();
					return false;
				}
			});
		} else {
			lifeCrushListAdapter = new LifeCrushListAdapter(profileActivity, crushList);
			lvLifeCrushes.setAdapter(lifeCrushListAdapter);
		}
		
	}



	/**
	 * Get Location Name from Database using places_id, Database call
	 * 
	 * @param place
	 * @return
	 */
	private String getLocationNamesFromDB(String place) {

		// Opens and closes its own DAO around a single lookup, and returns whatever name
		// getPlaceName gives for the id.
		UcrushDao dbObj = new UcrushDao();
		dbObj.openDatabase();
		String locationName = dbObj.getPlaceName(place);
		dbObj.closeDatabase();
		return locationName;
	}

	private void setFontTypeFaces() {
		txtAboutMe.setTypeface(profileActivity.typefaceProximaNovaRegular);
		txtAboutQuoteDetail.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtAge.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtAnonymous.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtBirthYear.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtBirthYearValue.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtClosthingStyle.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtClosthingStyleValue.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtGenuineRating.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtHairColor.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtHairColorValue.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtHeight.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtHeightValue.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtLifeCrushes.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtLikes.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtStudent.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtClosthingStyleValue.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtGenuineRating.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtHairColor.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtMaleColor.setTypeface(profileActivity.typefaceProximaNovaLight);
		txtMaleDetail.setTypeface(profileActivity.typefaceProximaNovaLight);
		
	}

	/**
	 * Setting up the values for the user profile details
	 */
	private void setDataOfUserProfile(UserProfileModel userProfileModel) {

		// The model is stored even when null. The chat and like handlers read this field and skip
		// their work when it is null.
		this.userProfileModel = userProfileModel;
		if(userProfileModel != null) {

			// Male, Height, Clothing Style, Hair Color, 
			if (userProfileModel.getGender() != null) {
				// Each header field is written only when its value is non-null, so a missing value
				// keeps the text shown before.
				txtMaleDetail.setText(""+userProfileModel.getGender());
			}
			if (userProfileModel.getHeight() != null) {
				txtHeightValue.setText(""+userProfileModel.getHeight());
			}
			
			if (userProfileModel.getClothing() != null) {
				txtClosthingStyleValue.setText(""+userProfileModel.getClothing());
			}
			if (userProfileModel.getHair() != null) {
				txtHairColorValue.setText(""+userProfileModel.getHair());
			}
			if (userProfileModel.getQuote() != null) {
				txtAboutQuoteDetail.setText(""+userProfileModel.getQuote());
			}
			
			// View Text details for User likes and Birth Year
			if (userProfileModel.getUserLikesCount() != null) {
				// Only the exact string "1" gets the singular label. For example "1" shows "1
				// Like", and "0" or "12" shows "0 Likes" or "12 Likes".
				if(userProfileModel.getUserLikesCount().equalsIgnoreCase("1")){
					txtLikes.setText(userProfileModel.getUserLikesCount() + " Like");
				}else{
					txtLikes.setText(userProfileModel.getUserLikesCount() + " Likes");
				}
				
			}
			
			if (userProfileModel.getBirthYear() != null) {
				String BY=userProfileModel.getBirthYear();
				// A birth year of "-1" is shown as empty text.
				if(BY.equalsIgnoreCase("-1")){
					BY="";
				}
				txtBirthYearValue.setText(""+BY);
			}
			
			// The cover picture is downloaded only for a non-empty URL, and the image is loaded
			// into the header background view.
			if(userProfileModel.getCoverPicture() != null && !userProfileModel.getCoverPicture().equals("")) {
				CommonUtils.getInstance().callUniversalImageDownloaderWithCompleteUrlWithProfileImage(profileActivity,userProfileModel.getCoverPicture(),imgProfileImage);
			}
			profileActivity.getThemeHelper().setViewBackground(imgMale, "img_profile_gender_icon");
			
			// The profile's current average rating decides how many header stars are lit.
			setRating(userProfileModel.getCurrentAvg());
		}
	}

	/**
	 * user Crush rating
	 * @param rating
	 */
	private void setRating(int rating) {
		// Stars light up cumulatively: a rating of 3 selects stars one to three. The fifth star
		// needs exactly 5. The method never resets a star to unselected.
		if (rating >= 1) {
			imgStarOne.setImageResource(R.drawable.star_selected);
		}
		if (rating >= 2) {
			imgStarTwo.setImageResource(R.drawable.star_selected);
		}
		if (rating >= 3) {
			imgStarThree.setImageResource(R.drawable.star_selected);
		}
		if (rating >= 4) {
			imgStarFour.setImageResource(R.drawable.star_selected);
		}
		if (rating == 5) {
			imgStarFive.setImageResource(R.drawable.star_selected);
		}
	}



	/**
	 * Initialises DbHelper with the activity before creating the DAO. It returns the place name
	 * for any id, whether a university or a city. Unlike getLocationNamesFromDB, it does not open
	 * or close the DAO itself.
	 */
	private String getUniverSityFromDB(String id) {
		DbHelper.init(profileActivity);
		UcrushDao dbHelperObj = new UcrushDao();

		String universityName = dbHelperObj.getPlaceName(id);
		return universityName;
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("Profile List Fragment resumed!");
		// Themes are applied again on every resume, so a theme changed elsewhere shows when the
		// user returns.
		applyThemes();
		
	}
	
	/**
	 * Paging is not used on this screen, so this callback does nothing.
	 */
	@Override
	public void onLoadMore() {
		
	}
	
/**
 * Looks the other user up in the local chat database. With no stored chat user it sends an
 * invitation, and processAfterSuccessChatInvitation opens the chat. Otherwise it opens
 * MessageActivity directly.
 */
private class ChatClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(userProfileModel != null) {
				ChatDao chatDao = new ChatDao();
				ChatUserModel thisIsOtherUserModel = chatDao.getChatUserUsingId(userProfileModel.getId());
				chatDao.closeDatabase();
				if(thisIsOtherUserModel == null) {
					// A fresh UUID becomes the message id, so the invitation reply can be matched
					// to this request.
					String newUUIDForMessageId = CommonUtils.getInstance().generateUUID();
					
					sendMessageThroughNotification(newUUIDForMessageId,userProfileModel.getId(),"Hi, someone would like to chat with you.","in");
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("from", "from_chat");
					bundle.putString("userId", userProfileModel.getId());
					bundle.putString("username", userProfileModel.getUsername());
					
					FlurryAgent.logEvent("Profile List Fragment Clicked For Initiating Chat");
					profileActivity.switchToActivity(profileActivity, MessageActivity.class, bundle);
				}
				
			}
			
		}
		
	}
	
	/**
	 * Fills chatModelToSend with a channel made by the host's chat helper and the stored userId as
	 * sender, then sends it as an invitation. The field keeps the model so the reply can be
	 * checked against its messageId.
	 */
	private void sendMessageThroughNotification(String messageId,String userId,String message,String inOutType) {
		
		chatModelToSend = new ChatModel();
		chatModelToSend.setMessageId(messageId);
		String channel =profileActivity.getChatHelper().createChannel(userId);
		chatModelToSend.setChannel(channel);
		String senderId = appPreference.getString("userId", null);
		chatModelToSend.setSender(senderId);
		chatModelToSend.setMessage(message);
		chatModelToSend.setType(inOutType);
		
		apiContainer.sendChatInvitation(chatModelToSend, null, true);
	}
	
	private void applyThemes() {
		 // Each view is styled through the host's theme helper by a string key. Background keys
		 // and text-colour keys go through separate helper methods.
		 profileActivity.getThemeHelper().setViewBackground(
				 imgEditconverPicture, "img_edit_cover_picture");
		 profileActivity.getThemeHelper().setViewBackground(
				 imgMessage, "img_mail_icon");
		 profileActivity.getThemeHelper().setViewBackground(
				 imgHairColor, "img_hair_icon");
		 profileActivity.getThemeHelper().setViewBackground(
				 imgMale, "img_profile_gender_icon");
		 profileActivity.getThemeHelper().setViewBackground(
				 imgBirth, "img_bith_year_icon");
		 profileActivity.getThemeHelper().setViewBackground(
				 imgClothing, "img_clothing_icon");
		 profileActivity.getThemeHelper().setViewBackground(
				 imgHeight, "img_height_icon");
		 profileActivity.getThemeHelper().setViewBackground(
				 rltLayoutLifeCrushBg, "rlt_layout_life_crushes");
		 profileActivity.getThemeHelper().setViewBackground(
				 imgAboutMeEdit, "img_about_me_icn");
		 profileActivity.getThemeHelper().setViewTextColor(
				 txtAboutMe, "edit_profile_textcolor");
		 profileActivity.getThemeHelper().setViewTextColor(
				 txtAboutQuoteDetail, "edit_profile_textcolor");
		 profileActivity.getThemeHelper().setViewTextColor(
				 txtHairColor, "edit_profile_textcolor");
		 profileActivity.getThemeHelper().setViewTextColor(
				 txtHairColorValue, "edit_profile_textcolor");
		 profileActivity.getThemeHelper().setViewTextColor(
				 txtClosthingStyle, "edit_profile_textcolor");
		 profileActivity.getThemeHelper().setViewTextColor(
				 txtClosthingStyleValue, "edit_profile_textcolor");
		 profileActivity.getThemeHelper().setViewTextColor(
				 txtBirthYear, "edit_profile_textcolor");
		 profileActivity.getThemeHelper().setViewTextColor(
				 txtBirthYearValue, "edit_profile_textcolor");
		 profileActivity.getThemeHelper().setViewTextColor(
				 txtHeight, "edit_profile_textcolor");
		 profileActivity.getThemeHelper().setViewTextColor(
				 txtHeightValue, "edit_profile_textcolor");
		 profileActivity.getThemeHelper().setViewTextColor(
				 txtMaleColor, "edit_profile_textcolor");
		 profileActivity.getThemeHelper().setViewTextColor(
				 txtMaleDetail, "edit_profile_textcolor");
		 
		
		
	}
	
	/**
	 * Used by both the about-me icon and the about-me text. The text gets it only on the user's
	 * own profile.
	 */
	public class AboutMeEditOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			callAboutMeInputBoxDialog();
		}
	}
	
	private void callAboutMeInputBoxDialog(){
		
		// A new dialog is made on each tap and kept in a field so the Done button's handler can
		// dismiss it.
		dialog = new Dialog(profileActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_add_quote);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_about_me_title);
		txtTitle.setTypeface(profileActivity.typefaceProximaNovaRegular);
		final EditText etQuoteText = (EditText) dialog.findViewById(R.id.et_add_quote);
		Button dialogButton = (Button) dialog.findViewById(R.id.btn_done);
		
		profileActivity.getThemeHelper().setViewTextColor(
				dialogButton, "key_btn_submit_text_color");
		profileActivity.getThemeHelper().setViewBackgroundSelector(
				dialogButton, "img_add_new_bg_unck", "img_add_new_bg_ck");
		
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aboutMeMessage = etQuoteText.getText().toString();
				
				// Empty text shows a toast and keeps the dialog open. Otherwise the text is sent
				// as {"quote": text}, and the dialog closes before the reply arrives.
				if(aboutMeMessage ==null || aboutMeMessage.equals("")){
					Toast.makeText(profileActivity, "Please enter about me.", Toast.LENGTH_SHORT).show();
					
				}else{
					JSONObject json = new JSONObject();
					try {
						json.put("quote", aboutMeMessage);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					apiContainer.addUserQuotes(json.toString(), profileActivity);
					dialog.dismiss();
				}
				
				
			}
		});

		dialog.setCancelable(true);
		dialog.show();
	}
	/**
	 * Handles the api call results for this screen
	 */
	private class ApiCallResultListener extends ApiResultListner{

		public ApiCallResultListener(Activity context) {
			super(context);
		}
		
		@Override
		public void processAfterSuccessDeleteCrush(ErrorModel errorModel) {
			super.processAfterSuccessDeleteCrush(errorModel);
			// On "SUCCESS" the row at the saved index is removed and crushListAdapter is
			// refreshed. Any other type leaves the list unchanged.
			if (errorModel.getType().equalsIgnoreCase("SUCCESS")) {
				crushList.remove(selectedCrushForDeletePosition);
				crushListAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void processAfterSuccessChatInvitation(ChatInvitationModel chatInvitationModel) {
			super.processAfterSuccessChatInvitation(chatInvitationModel);
			if(chatInvitationModel != null) {
				ChatModel chatModelFromInvite = chatInvitationModel.getUserChatModel();
				// A reply whose messageId matches the sent invitation is stored locally unless
				// flagged as abuse, then MessageActivity opens. Any other reply opens
				// MessageActivity too, adding "crush_id" when one is given. A null reply shows an
				// error alert.
				if(chatModelFromInvite != null && chatModelFromInvite.getMessageId().equals(chatModelToSend.getMessageId())) {
					if(!chatInvitationModel.isAbuse())
						insertIntoTable(chatInvitationModel);
					
					Bundle bundle = new Bundle();
					bundle.putString("from", "from_chat");
					bundle.putString("userId", userProfileModel.getId());
					bundle.putString("username", userProfileModel.getUsername());
					
					profileActivity.switchToActivity(profileActivity, MessageActivity.class, bundle);
					
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("from", "from_chat");
					bundle.putString("userId", userProfileModel.getId());
					bundle.putString("username", userProfileModel.getUsername());
					String crshid = chatInvitationModel.getCrushId();
					if(crshid != null)
						bundle.putString("crush_id", crshid);
					profileActivity.switchToActivity(profileActivity, MessageActivity.class, bundle);
				}
				
				
				
			} else {
				AlertMessage.showAlert(profileActivity, "Error", "Problem while sending message, Please try after sometime.", true);
			}
		}
	
		@Override
		public void processAfterSuccessfulAddUserQuotes(ResponseSuccessModel successModel) {
			super.processAfterSuccessfulAddUserQuotes(successModel);
			Logger.debug("AddUserQuotes Response:=======>"+successModel.getMessage());
			// The header shows the new about-me text only after a "SUCCESS" reply.
			if(successModel.getType().equalsIgnoreCase("SUCCESS")){
				Toast.makeText(profileActivity, successModel.getMessage(), Toast.LENGTH_SHORT).show();
				
				if(aboutMeMessage !=null && !aboutMeMessage.equals("")){
					txtAboutQuoteDetail.setText(""+aboutMeMessage);
				}
			}
		}
		
		@Override
		public void processAfterSuccessfulUserProfileLike(ResponseSuccessModel successModel) {
			super.processAfterSuccessfulUserProfileLike(successModel);
			Logger.debug("UserProfile Like Response:=======>"+successModel.getMessage());
			if(successModel.getType().equalsIgnoreCase("SUCCESS")){
				// Parses the stored count string, adds one and writes it back to the model and the
				// "like_count" preference. For example "4" becomes 5, shown as "5 Likes". With no
				// stored count it shows "1 Like" but leaves the model unchanged.
				int myLikeCount =1;
				
				if(userProfileModel !=null && userProfileModel.getUserLikesCount() !=null && !userProfileModel.getUserLikesCount().equals("")){
					int likeCount = Integer.parseInt(userProfileModel.getUserLikesCount());
					likeCount=likeCount+1;
					myLikeCount=likeCount;
					
					if(likeCount==1){
						txtLikes.setText(likeCount + " Like");
					}else{
						txtLikes.setText(likeCount + " Likes");
					}
					userProfileModel.setIsLike(true);
					
					userProfileModel.setUserLikesCount(""+likeCount);
					appPreference.putInt("like_count", likeCount);
					
					
				}
				else{
					if(myLikeCount==1){
						txtLikes.setText(myLikeCount + " Like");
					}	
					
				}

				
			}		
		}
		
		@Override
		public void processAfterSuccessfulUserProfileUnlike(ResponseSuccessModel successModel) {
			super.processAfterSuccessfulUserProfileUnlike(successModel);
			Logger.debug("UserProfile UnLike Response:=======>"+successModel.getMessage());
			if(successModel.getType().equalsIgnoreCase("SUCCESS")){
				// Resets the like icon, then subtracts one from the stored count. For example "2"
				// becomes 1, shown as "1 Like". With no stored count it shows "0 Likes".
				imgLikeIcon.setBackgroundResource(R.drawable.like_icn);
				int myLikeCount = 0;
				if(userProfileModel !=null && userProfileModel.getUserLikesCount() !=null && !userProfileModel.getUserLikesCount().equals("")){
					int likeCount = Integer.parseInt(userProfileModel.getUserLikesCount());
					likeCount=likeCount-1;
					myLikeCount =likeCount;
					if(likeCount==1){
						txtLikes.setText(likeCount + " Like");
					}else{
						txtLikes.setText(likeCount + " Likes");
					}
					userProfileModel.setIsLike(false);
					userProfileModel.setUserLikesCount(""+likeCount);
				}
				else{
					txtLikes.setText(myLikeCount + " Likes");	
				}
			}		
		
		}

		@Override
		public void processAfterSuccessOfLikeCrush(ErrorModel errorModel) {
			// Uses the index saved by onFavouriteStateChanged to mark the crush as favourite and
			// add one to its like count. A null result changes nothing.
			if(errorModel != null) {
				crushList.get(likeUnlikePosition).setFavourite(true);
				crushList.get(likeUnlikePosition).setCrushLikeCount(crushList.get(likeUnlikePosition).getCrushLikeCount()+1);
				crushListAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void processAfterSuccessOfUnLikeCrush(ErrorModel errorModel) {
			// Reverses the favourite flag and takes one from the like count of the crush at the
			// saved index.
			if(errorModel != null) {
				crushList.get(likeUnlikePosition).setFavourite(false);
				crushList.get(likeUnlikePosition).setCrushLikeCount(crushList.get(likeUnlikePosition).getCrushLikeCount()-1);
				crushListAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void processAfterSuccessOfJoinCrush(ErrorModel errorModel) {
			// Uses the index saved by onJoinStateChanged to mark the crush as joined and add one
			// to its join count.
			if(errorModel != null) {
				crushList.get(joinUnjoinPosition).setJoined(true);
				crushList.get(joinUnjoinPosition).setCrushJoinCount(crushList.get(joinUnjoinPosition).getCrushJoinCount()+1);
				crushListAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void processAfterSuccessOfUnJoinCrush(ErrorModel errorModel) {
			// Reverses the joined flag and takes one from the join count of the crush at the saved
			// index.
			if(errorModel != null) {
				crushList.get(joinUnjoinPosition).setJoined(false);
				crushList.get(joinUnjoinPosition).setCrushJoinCount(crushList.get(joinUnjoinPosition).getCrushJoinCount()-1);
				crushListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * after long click on listview item alert dialog show to deleting 
	 * delete text and cancel text
	 */
	private class ListViewOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			
			if(position!= 0){/* header view added in list view so item position is array position + 1*/
				
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(profileActivity);
				alertDialog.setTitle("Confirm");
				alertDialog.setMessage("Are you sure you want to delete this crush?");
				alertDialog.setCancelable(true);
				alertDialog.setPositiveButton("Delete",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// Logs every crush id before the delete request is sent.
								for (int i = 0; i < crushList.size(); i++) {
									Logger.debug("crushList "+crushList.get(i).get_id());
								}
								
								// Converts the list position to the crushList index: a long press
								// at position 3 deletes crushList entry 2. The index is kept until
								// the delete reply arrives.
								selectedCrushForDeletePosition = position -1;
								String taskId = crushList.get(position -1).get_id();
								apiContainer.DeleteOwnCrushes(taskId);
							}
						});
				alertDialog.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert = alertDialog.create();
				alert.show();
			}
			
			return true;
		}
	}
	
	/**
	 * Sends unlike when the profile is already liked and like otherwise. The like state and count
	 * change only in the reply handlers. Nothing is sent when there is no model or the profile id
	 * is empty.
	 */
	private class LikeImageBgOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if(userProfileModel !=null){
			 String otherUserId = userProfileModel.getId();
			 if(otherUserId !=null && !otherUserId.equals("")){			
					
					if(userProfileModel.getIsLike()){
						apiContainer.getUserProfileUnLikeCount(otherUserId, profileActivity);
					}else{
						apiContainer.getUserProfileLikeCount(otherUserId, profileActivity);
					}
			 }
			}
		}
	}
	
	private class ListViewOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			/* every time convert item position to list view model position */
			Logger.debug("Item click: Position: " + position);
			// Row taps are forwarded only when isFromFeed is false. Position 0 is the header and
			// is skipped.
			if (isFromFeed == false) {
				if (position >= 1) {
					listviewClickListener.ListVIewItemClicked((CrushModel)crushListAdapter.getItem(position-1));
				}
			}
		}
	}

	

	/**
	 * The position is the adapter's crushList index, with no header offset. It is saved for the
	 * reply, and the request sent depends on the crush's current favourite state.
	 */
	@Override
	public void onFavouriteStateChanged(int position) {
		CrushModel crush = crushList.get(position);
		likeUnlikePosition = position;
		if(crush.isFavourite()) {
			apiContainer.unlikeCrush(crush.get_id());
		} else {
			apiContainer.likeCrush(crush.get_id());
		}
	}

	/**
	 * Opens FeedsFilterActivity with the tapped place name, the stored place preference and the
	 * page number, the same bundle as the listener given to the adapter's constructor.
	 */
	@Override
	public void onVenueNameOnClickListener(String placename) {
		Bundle bundle = new Bundle();
		bundle.putString("selected_placename",  placename);
		bundle.putString("selected_place_id", appPreference.getString("selected_placename_for_whole_app", null));
		bundle.putInt("page_no",page);
				
		profileActivity.goToActivity(profileActivity,FeedsFilterActivity.class, bundle);
	}

	/**
	 * Saves the index for the reply, then sends unjoin if the crush is already joined and join
	 * otherwise.
	 */
	@Override
	public void onJoinStateChanged(int position) {
		CrushModel crush = crushList.get(position);
		joinUnjoinPosition = position;
		if(crush.isJoined()) {
			apiContainer.unjoinCrush(crush.get_id());
		} else {
			apiContainer.joinCrush(crush.get_id());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Asks the VM for a garbage collection. The runtime may ignore this hint.
		System.gc();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
		
	/**
	 * Insert the invited chat user data into database.
	 * @param chatInvitationModel
	 */
	private void insertIntoTable(ChatInvitationModel chatInvitationModel) {
		
		// userProfileModel must still be set, since the other user's id and name come from it.
		ChatModel chatModel = chatInvitationModel.getUserChatModel();
		String senderId = userProfileModel.getId(); // As this is from Invitation, change senderid to otherId
		String userName = userProfileModel.getUsername();
		
		ChatUserModel chatUserModel = new ChatUserModel();
		chatUserModel.setOtherUserId(senderId);
		chatUserModel.setUserName(userName);
		chatUserModel.setCrushId(null);

		chatUserModel.setLastViewedAt(chatModel.getAt());
		// The chat user starts with no unread messages and offline, and has no crush attached.
		chatUserModel.setCount(0); //Just initiated, count is zero
		chatUserModel.setOnlineStatus(false);

		chatModel.setInoutType(2);//Empty Chat

		// The sender is rewritten to the other user's id before saving. The chat user row is then
		// inserted or updated before the message is added.
		chatModel.setSender(senderId);
		
		ChatDao chatDao = new ChatDao();
		chatDao.insertOrUpdate(chatUserModel);
		chatDao.insertMessage(chatModel); 
		chatDao.closeDatabase();
	}

	@Override
	public void ItemClickListener(CrushModel model) {
		// Image taps from the life-crush adapter are passed to the same row-tap listener as list
		// taps.
		listviewClickListener.ListVIewItemClicked(model);
		
	}

	/**
	 * A no-op load-more callback handed to CrushListAdapter, because this screen does not page.
	 */
	private class LoadMoreListner implements CrushListAdapter.LoadMoreListener {
		@Override
		public void onLoadMore() {
		}
	}

}
