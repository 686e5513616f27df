/*
 * Screen where the user writes about a crush, attaches a camera or gallery photo and optionally
 * picks a place, then either posts it to the feed or posts it and shares it. A photo tap starts
 * ImagePickerHelper. deliverResult turns the picker result into a crop, shows the cropped image
 * and starts ProfileImageUploadTask; uploadPicture keeps the fileId from an upload response, and
 * both posting paths refuse to run without it. Done builds a PostCrushModel and calls
 * CreateLifeCrush. Each share icon records shareType and calls SocialSharing, which calls
 * CreateLifeCrushForShare. The sharing response leads to shareOnSocial, which loads the returned
 * image and sends it to Facebook, Twitter, Instagram or an SMS with a tiny URL.
 */
package com.app.ucrush.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ucrush.FeedsActivity;
import com.app.ucrush.PostCrushFragmentActivity;
import com.app.ucrush.R;
import com.app.ucrush.SearchLocationActivity;
import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.application.ApplicationController;
import com.app.ucrush.model.CrushResponceForSharingModel;
import com.app.ucrush.model.GPSModel;
import com.app.ucrush.model.LocationModel;
import com.app.ucrush.model.PostCrushModel;
import com.app.ucrush.model.ResponseSuccessModel;
import com.app.ucrush.networking.GenerateTinyUrlTask;
import com.app.ucrush.networking.ProfileImageUploadTask;
import com.app.ucrush.social.GetFacebook;
import com.app.ucrush.social.InstagramSharing;
import com.app.ucrush.twitter.GetTwitter;
import com.app.ucrush.utils.AlertMessage;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.ImagePickerHelper;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.UiUtils;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.jdt.annotation.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Master screen of post crush life
 */
public class PostCrushLifeFragment extends Fragment implements AppConstants {

	// local declarations
	private PostCrushFragmentActivity postCrushFragmentActivity;

	// components of screen
	private View view;
	/**
	 * Both are derived from the screen width in onCreateView and size the square that previews the
	 * selected photo.
	 */
	private int fivePercent;
	private int ninetyPercent;
	private ImageView imgCamera, imgGallery, imgLocation, imgLocationNext,
			imgFacebook, imgTwitter, imgInstagram, imgTalk,imgSelectedPhoto;
	private RelativeLayout rltCamera, rltGallery, rltDoneBtn, rltLocation,rltSelectedImg;
	private TextView txtCamera, txtOr, txtGallery, txtLocation;
	private EditText edtAboutCrush;
	private Button btnDone;
	/**
	 * Coordinates of a place chosen from the search list. They stay 0.0 until a search returns. A
	 * search result not chosen from the list sets them to null.
	 */
	private Double selectedPlaceLatitude = 0.0D, selectedPlaceLongitude = 0.0D;
	private DisplayMetrics metrics;
	private ImagePickerHelper imagePickerHelper = null;
	/**
	 * Server id of the uploaded photo. It stays empty until uploadPicture parses a response, and
	 * Done and the share icons both stop with an alert while it is empty.
	 */
	private String fileId = "";
	/**
	 * String halves of the stored "location" preference, parsed into dblLatitude and dblLongitude
	 * in initUI.
	 */
	private String retrievedLat = "0.0", retrievedLong = "0.0";
	/**
	 * Read by SocialSharing on each share tap. DoneOnClickListener declares its own fields with
	 * the same names, which hide these.
	 */
	private String strAboutCrush,strPlaceName,strPlace;
	private String[] locationArray;
	private AppPreferences appPreferences;
	private ApiContainer apiContainer;
	/**
	 * Device coordinates sent with every post as a GPSModel. They are null when no location is
	 * stored or the stored pair is exactly "0.0","0.0".
	 */
	private Double dblLatitude = 0.0, dblLongitude = 0.0;
	
	private int width=0;
	
	/**
	 * Share target codes. shareType keeps the one tapped so that shareOnSocial, which runs after
	 * the asynchronous API response, knows where to send the picture.
	 */
	private int FACEBOOK_SHARE=0;
	private int TWITTER_SHARE=1;
	private int INSTAGRAM_SHARE=2;
	private int MSG_SHARE=3;
	
/**
 * Set before the API call and read when its response arrives, so a second share tap before that
 * response changes the target of the first.
 */
private int shareType;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// The cast ties this fragment to PostCrushFragmentActivity; any other host throws
		// ClassCastException here.
		postCrushFragmentActivity = (PostCrushFragmentActivity) getActivity();
		
		// A freshly created view starts with no picture being taken, whatever state an earlier
		// view left behind.
		postCrushFragmentActivity.setPictureTaking(false);
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_post_crush_life, container,
				false);

		// Initialize User Interface elements
		apiContainer = new ApiContainer(postCrushFragmentActivity,
				new ApiCallResultListener(postCrushFragmentActivity));
		// The display is measured before initUI so that width and the derived sizes are ready
		// before any crop result arrives.
		metrics = new DisplayMetrics();
		postCrushFragmentActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// For example, a width of 720 gives fivePercent 36 and ninetyPercent 648, because the
		// casts truncate 36.0 and 648.0.
		width = metrics.widthPixels;
		fivePercent = (int) (width * 0.05f);
		ninetyPercent = (int) (width * 0.9f);
		// initUI finds every widget through view, so it must run after the inflate above.
		initUI();

		return view;
	}

	// Initialize all Ui
	private void initUI() {

		// Widgets.
		rltCamera = (RelativeLayout) view.findViewById(R.id.rlt_layout_camera);
		rltGallery = (RelativeLayout) view.findViewById(R.id.rlt_gallery);
		rltDoneBtn = (RelativeLayout) view.findViewById(R.id.rlt_done_btn);
		rltLocation = (RelativeLayout) view.findViewById(R.id.rlt_location);
		rltSelectedImg = (RelativeLayout) view.findViewById(R.id.rlt_selected_img);

		txtCamera = (TextView) view.findViewById(R.id.txt_camera);
		txtOr = (TextView) view.findViewById(R.id.txt_or);
		txtGallery = (TextView) view.findViewById(R.id.txt_gallery);
		txtLocation = (TextView) view.findViewById(R.id.txt_location);
		imgCamera = (ImageView) view.findViewById(R.id.img_camera);
		imgGallery = (ImageView) view.findViewById(R.id.img_gallery);
		imgLocation = (ImageView) view.findViewById(R.id.img_location);
		imgLocationNext = (ImageView) view.findViewById(R.id.img_next_location);
		imgFacebook = (ImageView) view.findViewById(R.id.img_facebook);
		imgTwitter = (ImageView) view.findViewById(R.id.img_twitter);
		imgInstagram = (ImageView) view.findViewById(R.id.img_instagram);
		imgTalk = (ImageView) view.findViewById(R.id.img_talk);
		imgSelectedPhoto=(ImageView) view.findViewById(R.id.img_selected_photo);
		edtAboutCrush = (EditText) view.findViewById(R.id.edt_about_your_crush);
		btnDone = (Button) view.findViewById(R.id.btn_done);

		// Button Click Listener.

		rltCamera.setOnClickListener(new CameraOnClickListener());

		rltGallery.setOnClickListener(new GalleryOnClickListener());

		// The location row opens the place search; its result comes back as GOOGLE_PLACES_ACTIVITY
		// in deliverResult.
		rltLocation.setOnClickListener(new locationOnClickListener());

		// The same preferences object is read again by Done and SocialSharing for
		// "selected_placename_for_whole_app".
		appPreferences = AppPreferences
				.getAppPreferences(postCrushFragmentActivity);

		// With no stored value the default "," splits into a zero-length array, because
		// String.split drops trailing empty strings, and the else branch nulls both coordinates. A
		// stored "12.5,77.6" gives two entries.
		locationArray = appPreferences.getString("location",
				",").split(",");
		Logger.debug("locationArray.toString() ##: " + locationArray.toString());
		if (locationArray.length > 0) {
			retrievedLat = locationArray[0];
			retrievedLong = locationArray[1];

			Logger.debug("retrievedLat" + retrievedLat + " retrievedLong: "
					+ retrievedLong);

			// Only the exact pair "0.0","0.0" counts as no fix. Any other pair is parsed as a real
			// position.
			if ((retrievedLat.equalsIgnoreCase("0.0") && retrievedLong
					.equalsIgnoreCase("0.0"))
					|| retrievedLat == null && retrievedLong == null) {

				dblLatitude = null;
				dblLongitude = null;
			} else {
				// Double.parseDouble throws NumberFormatException if a stored half is not a
				// number.
				dblLatitude = Double.parseDouble(retrievedLat);
				dblLongitude = Double.parseDouble(retrievedLong);

			}
		} else {
			dblLatitude = null;
			dblLongitude = null;
		}

		// Done posts without sharing, while the four share icons below all go through
		// SocialSharing.
		btnDone.setOnClickListener(new DoneOnClickListener());
		
		imgFacebook.setOnClickListener(new FacebookButtonOnClickListener());
		
		imgTwitter.setOnClickListener(new TwitterButtonOnClickListener());
		imgInstagram.setOnClickListener(new InstagramButtonOnClickListener());
		imgTalk.setOnClickListener(new SpeechButtonOnClickListener());
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The theme is reapplied on every resume, but only while the fragment is visible.
		if (isVisible()) {
			applytheam();
		}
	}

	/**
	 * Each view is styled by a theme key passed to the host's theme helper. Because onResume calls
	 * this, a theme change is picked up when the screen returns.
	 */
	public void applytheam() {
		postCrushFragmentActivity.getThemeHelper().setViewBackgroundColor(
				rltDoneBtn, "bg_button_background");

		postCrushFragmentActivity.getThemeHelper().setViewTextColor(btnDone,
				"key_btn_submit_text_color");

		postCrushFragmentActivity.getThemeHelper().setViewBackground(
				rltLocation, "bg_post_crush_selector_row");

		postCrushFragmentActivity.getThemeHelper().setViewBackground(
				imgLocation, "img_post_crush_location_icon");
		postCrushFragmentActivity.getThemeHelper().setViewBackground(
				imgLocationNext, "img_post_crush_next_btn");
		postCrushFragmentActivity.getThemeHelper().setViewTextColor(
				txtLocation, "color_text_type_of_crush");
		
		
		postCrushFragmentActivity.getThemeHelper().setViewBackground(
				imgCamera, "img_life_crush_camera_icon");
		postCrushFragmentActivity.getThemeHelper().setViewBackground(
				imgGallery, "img_life_crush_gallery_icon");
		postCrushFragmentActivity.getThemeHelper().setViewBackground(
				imgFacebook, "img_life_crush_facebook_icon");
		postCrushFragmentActivity.getThemeHelper().setViewBackground(
				imgTwitter, "img_life_crush_twitter_icon");
		postCrushFragmentActivity.getThemeHelper().setViewBackground(
				imgInstagram, "img_life_crush_instagram_icon");
		postCrushFragmentActivity.getThemeHelper().setViewBackground(
				imgTalk, "img_life_crush_talk_icon");
		
		postCrushFragmentActivity.getThemeHelper().setViewTextColor(
				txtCamera, "color_text_type_of_crush");
		postCrushFragmentActivity.getThemeHelper().setViewTextColor(
				txtOr, "color_text_type_of_crush");
		postCrushFragmentActivity.getThemeHelper().setViewTextColor(
				txtGallery, "color_text_type_of_crush");
	}

	/**
	 * Camera Button click listener, for open camera
	 */
	private class CameraOnClickListener implements View.OnClickListener {

		/**
		 * On click listener
		 */
		@Override
		public void onClick(View v) {
			// The picture-taking flag stays true until the crop result or a cancellation
			// outside the listed codes clears it.
			postCrushFragmentActivity.setPictureTaking(true);
			// A new helper is made for each tap, and deliverResult uses whichever helper the last
			// tap left here. The camera, gallery and crop branches there need this field set.
			imagePickerHelper=new ImagePickerHelper(postCrushFragmentActivity);
			imagePickerHelper.takePictureFromCamera(ImagePickerHelper.REQUEST_CODE_CAMERA);
			
		}
	}

	/**
	 * Listener of Gallery button, to open gallery
	 */
	private class GalleryOnClickListener implements View.OnClickListener {

		/**
		 * On click listener
		 */
		@Override
		public void onClick(View v) {
			// Same as the camera tap, but the result returns as REQUEST_CODE_GALLERY, and
			// deliverResult crops it before uploading.
			postCrushFragmentActivity.setPictureTaking(true);
			imagePickerHelper=new ImagePickerHelper(postCrushFragmentActivity);
			imagePickerHelper.pickImageFromGallery(ImagePickerHelper.REQUEST_CODE_GALLERY);
			
		}
	}


	
	/**
	 * This listener and the three below differ only in the shareType they record. All four run the
	 * same validation and posting in SocialSharing.
	 */
	private class FacebookButtonOnClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(final View v) {
			shareType=FACEBOOK_SHARE;
			SocialSharing();
		}

	}

	
	private class TwitterButtonOnClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(final View v) {

			shareType=TWITTER_SHARE;
			SocialSharing();
		}

	}

	
	private class InstagramButtonOnClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(final View v) {
			shareType=INSTAGRAM_SHARE;
			SocialSharing();
		}

	}

	private class SpeechButtonOnClickListener implements
	View.OnClickListener {

@Override
public void onClick(final View v) {
	// MSG_SHARE sends the crush by text message through a tiny URL instead of a social network.
	shareType=MSG_SHARE;
	SocialSharing();
}

	}
	
	
	/**
	 * Posts the crush to the feed without sharing. Its validation and model building mirror
	 * SocialSharing, but the place fields are handled differently.
	 */
	private class DoneOnClickListener implements View.OnClickListener {
		/**
		 * These fields hide the outer fragment's fields of the same names, so a Done tap leaves
		 * the values SocialSharing reads untouched.
		 */
		private String strAboutCrush,strPlaceName,strPlace;

		/**
		 * On Click listener
		 */
		@Override
		public void onClick(View v) {
			strAboutCrush = edtAboutCrush.getText().toString().trim();
			strPlaceName = txtLocation.getText().toString();
			// May be null when no place name was stored. It is passed to the model as is.
			strPlace = appPreferences.getString(
					"selected_placename_for_whole_app", null);

			// The outer test passes when either the text or the photo is present, and the inner
			// tests then demand both. For example, text "hi" with an empty fileId passes here and
			// then meets the image alert. The final else is reached only when both are missing.
			if ((strAboutCrush != null && !strAboutCrush.equalsIgnoreCase(""))
					|| (fileId.length() != 0)) {

				// strAboutCrush cannot be null here, since it comes from toString().trim().
				if (strAboutCrush.length() == 0) {
					AlertMessage.showAlert(postCrushFragmentActivity, "Alert",
							"Please Enter About crush", true);
				} else {
					if (fileId.length() == 0) {
						AlertMessage.showAlert(postCrushFragmentActivity,
								"Alert", "Please Select or Capture the Image",
								true);
					} else {
						LocationModel locationModel = new LocationModel();

						// "Set Location" is treated as the unset label and compared
						// case-insensitively. A real place name attaches the picked coordinates,
						// which are null if the search returned a non-list result.
						if (!(strPlaceName.equalsIgnoreCase("Set Location"))
								&& strPlaceName.length() > 0) {
							locationModel.setLattitude(selectedPlaceLatitude);
							locationModel.setLongitude(selectedPlaceLongitude);

						}

						// GPS is attached to every post, with null coordinates when no stored
						// location was usable.
						GPSModel gpsModel = new GPSModel();
						gpsModel.setLattitude(dblLatitude);
						gpsModel.setLongitude(dblLongitude);

						postCrushFragmentActivity.hideKeyboard(edtAboutCrush);
						PostCrushModel postCrushModel = new PostCrushModel();
						// false marks a plain feed post, while SocialSharing sends true.
						postCrushModel.setShareCrushCard(false);
						postCrushModel.setText(strAboutCrush);
						postCrushModel.setPlace(strPlace);
						postCrushModel.setGpsLocModel(gpsModel);

						if (!(strPlaceName.equalsIgnoreCase("Set Location"))
								&& strPlaceName.length() > 0) {
							postCrushModel.setLocModel(locationModel);
						} else {
							postCrushModel.setLocModel(null);
						}
						// Only the placeholder label clears the place name. An empty label is sent
						// as an empty string.
						if ((strPlaceName.equalsIgnoreCase("Set Location"))
								&& strPlaceName.length() > 0) {
							postCrushModel.setPlacename(null);
						} else {
							postCrushModel.setPlacename(strPlaceName);
						}
						postCrushModel.setImage(fileId);
						// A life crush sends no description attributes, so each is explicitly
						// null.
						postCrushModel.setGender(null);
						postCrushModel.setHair(null);
						postCrushModel.setClothing(null);
						postCrushModel.setHeight(null);
						// The analytics event is logged before the request is sent, so it counts
						// taps that passed validation, not successful posts.
						FlurryAgent.logEvent("Life Crush Done Clicked");
						// apiContainer was built with ApiCallResultListener, whose overrides react
						// to the posting results.
						apiContainer.CreateLifeCrush(postCrushModel);
					}

				}
			} else {
				// Shown only when there is neither text nor an uploaded photo.
				AlertMessage
						.showAlert(
								postCrushFragmentActivity,
								"Alert",
								"Posting Crush on feed need information, Please fill the fields",
								true);
			}

		}
	}

	/**
	 * Handles results for the location search, camera, gallery and crop requests. A successful
	 * camera or gallery pick leads to a crop, and a successful crop leads to the preview and the
	 * upload.
	 */
	public void deliverResult(int requestCode, int resultCode, Intent data) {

		Logger.debug("Activity.RESULT_OK-1");
		Logger.debug("resultCode" + resultCode);

		// A single delivery can match only one of the request codes below.
		if (resultCode == Activity.RESULT_OK) {
			// location picked on the search screen
			if (requestCode == GOOGLE_PLACES_ACTIVITY
					&& resultCode == Activity.RESULT_OK) {
				// The "Selction" extra tells how the place was chosen. "List" means it came from
				// the list with coordinates; any other value keeps only the name, and the
				// coordinates are nulled.
				if (data.getExtras().getString("Selction")
						.equalsIgnoreCase("List")) {

					String place = data.getExtras().getString("place");

					// Bundle.getDouble returns 0.0 when a key is absent.
					selectedPlaceLatitude = data.getExtras().getDouble(
							"Place_lat");
					selectedPlaceLongitude = data.getExtras().getDouble(
							"Place_longi");

					txtLocation.setText(place);
				} else {
					String place = data.getExtras().getString("place");

					txtLocation.setText(place);
					selectedPlaceLatitude = null;
					selectedPlaceLongitude = null;
				}
			}

			// Code execute if PICTURE is taken using phone camera.
			if (requestCode == ImagePickerHelper.REQUEST_CODE_CAMERA) {
				// The crop request returns as REQUEST_CODE_CROP and is handled further down.
				imagePickerHelper.cropPicture(ImagePickerHelper.REQUEST_CODE_CROP, imagePickerHelper.getCameraUri(),true,"from_tab");
			}

			// Code execute if PICTURE taken from gallery.

			if (requestCode == ImagePickerHelper.REQUEST_CODE_GALLERY) {
				// The picked item's URI is resolved to a path only to decide which crop call to
				// use.
				Uri profileUri = data.getData();
				String type = CommonUtils.getInstance().getpathFromUri(
						postCrushFragmentActivity, profileUri);
				// A gallery item whose resolved path contains "http" is passed to the intent-based
				// crop. A local one is cropped by URI.
				if (type != null && type.contains("http")) {
					imagePickerHelper.cropPicture(data,true,"from_tab");
				} else {
					imagePickerHelper.cropPicture(ImagePickerHelper.REQUEST_CODE_CROP, data.getData(),true,"from_tab");
				}
			}

			// cropped picture is ready
			if (requestCode == ImagePickerHelper.REQUEST_CODE_CROP) {
				// Add get crop image
				postCrushFragmentActivity.setPictureTaking(false);

				// Crops from both the camera and the gallery are read back through getCameraUri.
				// When it returns null, nothing is shown or uploaded.
				Uri cameraImageUri = imagePickerHelper.getCameraUri();
				if (cameraImageUri != null) {
					Logger.debug("Crop image Uri:" + cameraImageUri);
					// The URI's string form is turned into a java.net.URI so it can become a File.
					// File(URI) throws IllegalArgumentException for a non-file URI, and only
					// URISyntaxException is caught below.
					String path = cameraImageUri.toString();
					
					// For example, a width of 1080 gives a 972 px square with 27 px margins,
					// because fivePercent is 54 and half of it is used on each side.
					RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(ninetyPercent, ninetyPercent);
					rlp.setMargins(fivePercent/2, fivePercent/2, fivePercent/2, fivePercent/2);
					
					rltSelectedImg.setVisibility(View.VISIBLE);
					
					imgSelectedPhoto.setVisibility(View.VISIBLE);
					
					// The preview appears at once, before the upload has finished.
					imgSelectedPhoto.setImageURI(cameraImageUri);
					
					imgSelectedPhoto.setLayoutParams(rlp);
					
					try {
						File file = new File(new URI(path));
						Logger.debug("File Path:" + file.getAbsolutePath());
						// The upload runs asynchronously. fileId keeps its earlier value until
						// uploadPicture receives the response, so a Done tap before that still
						// sees the old or empty id.
						new ProfileImageUploadTask(
								postCrushFragmentActivity,
								file.getAbsolutePath()).execute();
					 
					
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {

			// These codes include the location search, the pickers, the crop and the shares.
			// Cancelling any other request resets the picture flag and returns to the
			// feed.
			if (requestCode == ImagePickerHelper.REQUEST_CODE_CAMERA || requestCode == ImagePickerHelper.REQUEST_CODE_CROP
					|| requestCode == ImagePickerHelper.REQUEST_CODE_GALLERY
					|| requestCode == POST_CRUSH_SHARE_INSTAGRAM
					|| requestCode == POST_CRUSH_SHARE_SMS
					|| requestCode == GOOGLE_PLACES_ACTIVITY) {
				// location, picker, crop and sharing cancellations keep the screen open
			} else {
				// The flag is cleared before leaving, and afterPostCrush runs just as it does
				// after a successful post.
				postCrushFragmentActivity.setPictureTaking(false);
				CommonUtils.getInstance().afterPostCrush();
				UiUtils.switchToActivity(postCrushFragmentActivity,
						FeedsActivity.class, null);
			}
		}

	}

	/**
	 * The search is launched through the host activity, and its result is handled in deliverResult
	 * as GOOGLE_PLACES_ACTIVITY.
	 */
	public class locationOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			// Asks the search screen to look up cities.
			i.putExtra("SearchFor", "City");
			i.setClass(postCrushFragmentActivity, SearchLocationActivity.class);
			postCrushFragmentActivity.startActivityForResult(i,
					GOOGLE_PLACES_ACTIVITY);
		}
	};

	/**
	 * Takes the JSON text of an upload response and keeps its "fileId". For example,
	 * {"fileId":"abc"} sets fileId to "abc". Null or empty input changes nothing. A missing key or
	 * bad JSON throws JSONException, which is caught here, so the earlier fileId stays.
	 */
	public void uploadPicture(String fileResult) {

		if (fileResult != null && !fileResult.equals("")) {
			try {
				JSONObject jsonObject;

				jsonObject = new JSONObject(fileResult);
				if (jsonObject != null) {
					fileId = jsonObject.getString("fileId");

					Logger.debug("fileId: " + fileId);

					JSONObject jObject = new JSONObject();
					jObject.put("coverPicture", fileId);
					Logger.debug("COVERPICTURE------->" + jObject.toString());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	
	/**
	 * Opens a messaging app with the invitation text followed by " Here is your crush " and the
	 * short URL on a new line.
	 */
	protected void sendSMS(String strurl) {
		     
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
	        
		smsIntent.setData(Uri.parse("smsto:"));
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        
        String messageToPost = postCrushFragmentActivity.getResources().getString(R.string.ucrush_invitation_text) +" Here is your crush \n"+strurl;
        
        // The same text goes under EXTRA_TEXT and "sms_body", so an app reading either key gets
        // it.
        smsIntent.putExtra(Intent.EXTRA_TEXT, messageToPost);
        smsIntent.putExtra("sms_body", messageToPost); 
        
        try {
            // Launched through the fragment, so a cancel is routed to the keep-screen
            // branch of deliverResult.
            startActivityForResult(smsIntent, POST_CRUSH_SHARE_SMS);
            Log.i("Finished sending SMS...", "");
        }
        catch (ActivityNotFoundException ex) {
            // Reached when no installed app can handle the intent.
            Toast.makeText(postCrushFragmentActivity, 
                "SMS faild, please try again later.", Toast.LENGTH_SHORT).show();
        }
    }
	
	/**
	 * Repeats Done's validation, but posts through CreateLifeCrushForShare with shareCrushCard set
	 * to true. It records no analytics event.
	 */
	public void SocialSharing()
	{
		
		strAboutCrush = edtAboutCrush.getText().toString().trim();
		strPlaceName = txtLocation.getText().toString();
		strPlace = appPreferences.getString(
				"selected_placename_for_whole_app", null);

		if ((strAboutCrush != null && !strAboutCrush.equalsIgnoreCase(""))
				|| (fileId.length() != 0)) {

			if (strAboutCrush.length() == 0) {
				AlertMessage.showAlert(postCrushFragmentActivity, "Alert",
						"Please Enter About crush", true);
			} else {
				if (fileId.length() == 0) {
					AlertMessage.showAlert(postCrushFragmentActivity,
							"Alert", "Please Select or Capture the Image",
							true);
				} else {
					LocationModel locationModel = new LocationModel();

					if (!(strPlaceName.equalsIgnoreCase("Set Location"))
							&& strPlaceName.length() > 0) {
						locationModel.setLattitude(selectedPlaceLatitude);
						locationModel.setLongitude(selectedPlaceLongitude);

					}

					GPSModel gpsModel = new GPSModel();
					gpsModel.setLattitude(dblLatitude);
					gpsModel.setLongitude(dblLongitude);

					postCrushFragmentActivity.hideKeyboard(edtAboutCrush);
					PostCrushModel postCrushModel = new PostCrushModel();
					postCrushModel.setShareCrushCard(true);
					postCrushModel.setText(strAboutCrush);
					// The place name is set up front here. The branches below may clear it again.
					postCrushModel.setPlacename(strPlaceName);
					postCrushModel.setPlace(strPlace);
					postCrushModel.setGpsLocModel(gpsModel);

					// Worked cases: a real name attaches the location model; the "Set Location"
					// label nulls the place name and leaves the location model unset; an empty
					// label nulls the location model and keeps the empty name.
					if (!(strPlaceName.equalsIgnoreCase("Set Location"))
							&& strPlaceName.length() > 0) {
						postCrushModel.setLocModel(locationModel);
					} else if ((strPlaceName.equalsIgnoreCase("Set Location"))
							&& strPlaceName.length() > 0) {
						postCrushModel.setPlacename(null);
					} else {
						postCrushModel.setLocModel(null);
					}
					postCrushModel.setImage(fileId);
					postCrushModel.setGender(null);
					postCrushModel.setHair(null);
					postCrushModel.setClothing(null);
					postCrushModel.setHeight(null);
					// The sharing response comes back through the CrushResponceForSharingModel
					// overload of processAfterSuccessfulPostingLifeCrush.
					apiContainer.CreateLifeCrushForShare(postCrushModel);
				}
			}
		} else {
			AlertMessage
					.showAlert(
							postCrushFragmentActivity,
							"Alert",
							"Posting Crush on feed need information, Please fill the fields",
							true);
		}
	}

	/**
	 * Api call back listener
	 */
	private class ApiCallResultListener extends ApiResultListner {

		/**
		 * constructor
		 * 
		 * @param activity
		 *            {@link Activity}
		 */
		public ApiCallResultListener(final Activity activity) {
			// The activity goes to the base listener.
			super(activity);
		}

		/**
		 * process response of posting post crush life successful
		 * 
		 * @param successModel
		 *            {@link ResponseSuccessModel}
		 */
		@Override
		public void processAfterSuccessfulPostingLifeCrush(
				ResponseSuccessModel successModel) {
			// The base handling runs first, then the outcome of the plain post is handled here.
			super.processAfterSuccessfulPostingLifeCrush(successModel);

			Logger.debug("Reponse----------");
			Logger.debug("Type----------" + successModel.getType());
			Logger.debug("Message----------" + successModel.getMessage());

			// Only a type of "SUCCESS", in any case, shows the message and leaves for the feed.
			// Any other type keeps the user on this screen with no further action here.
			if (successModel.getType().equalsIgnoreCase("SUCCESS")) {
				Toast.makeText(postCrushFragmentActivity,
						"" + successModel.getMessage(), Toast.LENGTH_SHORT)
						.show();
				
				// afterPostCrush runs before the switch, the same call made when a non-listed
				// request is cancelled.
				CommonUtils.getInstance().afterPostCrush();
				
				UiUtils.switchToActivity(postCrushFragmentActivity,
						FeedsActivity.class, null);
			}
		}

		/**
		 * This overload receives the response of a post made for sharing. It is told apart from
		 * the one above by its parameter type.
		 */
		@Override
		public void processAfterSuccessfulPostingLifeCrush(
				CrushResponceForSharingModel crushResponceForSharingModel) {
			super.processAfterSuccessfulPostingLifeCrush(crushResponceForSharingModel);
			
			// Sharing starts only when the message equals this exact text, ignoring case. Any
			// other message ends the flow silently.
			if (crushResponceForSharingModel.getMessage().equalsIgnoreCase("Crush created successfully.")) {
				
				shareOnSocial(crushResponceForSharingModel);
			}	
		}

	}
	
	/**
	 * Shows a progress dialog and loads the shared image through ImageLoader, so that it lands in
	 * the disk cache. It then sends that image on according to shareType. Instagram uses the
	 * Instagram URL; every other target uses the Facebook URL.
	 */
	private void shareOnSocial(final CrushResponceForSharingModel crushResponceForSharingModel){
		final ProgressDialog progressDialog=new ProgressDialog(postCrushFragmentActivity);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
		
		String url="";
		final ImageLoader imageLoader=ImageLoader.getInstance();
		
		// The loader is initialised before loadImage is called.
		ApplicationController.initImageLoader(postCrushFragmentActivity);
		
		if(shareType==INSTAGRAM_SHARE){
			url=crushResponceForSharingModel.getInstagram();
		}else{
			url=crushResponceForSharingModel.getFacebook();
		}
		
		// For a text message the tiny URL request runs alongside the image load. The SMS is sent
		// from its callback, and the load callback only dismisses the dialog for this type.
		if(shareType==MSG_SHARE)
		{
			// call tiny url.
						new GenerateTinyUrlTask(postCrushFragmentActivity,new TinyUrlDeligateResult(),url).execute();
		}
		
			imageLoader.loadImage(url, ApplicationController.returnOptions(), new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					
					// The dialog is dismissed only if it is still showing when the load completes.
					if(progressDialog!=null && progressDialog.isShowing())
					progressDialog.dismiss();
					
					Resources resources=postCrushFragmentActivity.getResources();
					
					if(shareType==INSTAGRAM_SHARE){
						// The Instagram URL is passed again so that shareOnInstagram reads the
						// same cache entry that was just loaded.
						shareOnInstagram(imageLoader,crushResponceForSharingModel.getInstagram());	
					}else if(shareType==FACEBOOK_SHARE){
						String msg= resources.getString(R.string.msg_facebook_share);
						GetFacebook getFacebook= new GetFacebook(postCrushFragmentActivity,false);
						getFacebook.doWallPost(msg,crushResponceForSharingModel.getFacebook());
					}
					else if(shareType==TWITTER_SHARE){
						String msg= resources.getString(R.string.msg_twitter_share);
						// The Facebook URL is used because it is the one loaded above for every
						// target other than Instagram, so its cached file exists.
						File file=imageLoader.getDiskCache().get(crushResponceForSharingModel.getFacebook());
						GetTwitter getTwitter= new GetTwitter(getActivity(),false);
						getTwitter.loginTwitter(msg, file.getAbsolutePath());
					}
					
				}

				// A picture that can't be had shares nothing, and the dialog goes.
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					progressDialog.dismiss();
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					// A cancelled load also drops the dialog and shares nothing.
					progressDialog.dismiss();
				}
			});		
	}
	
	 /**
	  * Reads the cached file for instaUrl, which shareOnSocial loaded just before calling this. If
	  * Instagram is missing, a dialog's OK button takes the user to the feed.
	  */
	 private void shareOnInstagram(final ImageLoader imageLoader,String instaUrl){
	       	File instaFile=imageLoader.getDiscCache().get(instaUrl);
	       		
			InstagramSharing instagramSharing= new InstagramSharing(postCrushFragmentActivity);
			// When Instagram is installed the cached image path is handed to it; otherwise an
			// alert is shown.
			if(instagramSharing.appInstalledOrNot())
			{
				instagramSharing.shareOverInstagram(instaFile.getAbsolutePath());
			}
			else
			{
		         AlertDialog.Builder builder1 = new AlertDialog.Builder(postCrushFragmentActivity);
		         builder1.setMessage("Instagram app not installed on device. So failed to share crush.");
		         // Being cancelable, back dismisses the dialog and keeps this screen, while OK
		         // leaves for the feed.
		         builder1.setCancelable(true);
		        
		         builder1.setPositiveButton(
		                 "Ok",
		                 new DialogInterface.OnClickListener() {
		                     @Override
		                     public void onClick(DialogInterface dialog, int id) {
		                     	UiUtils.switchToActivity(postCrushFragmentActivity,
		            					FeedsActivity.class, null);
		                     }
		                 });

		       
		         AlertDialog alert11 = builder1.create();
		         alert11.show();
	      
			}
		
	    }
	
	// post image over msg delegate listener
		private class TinyUrlDeligateResult implements GenerateTinyUrlTask.GenerateTinyUrlDeligate{

			@Override
			public void urlDeligateResult(String tinyUrl) {
				// The shortened link goes into the text message instead of the long image URL.
				sendSMS(tinyUrl);
			}
			
		}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The superclass call runs before the routing below.
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("onactivity result "+requestCode+" "+resultCode);
		// The Instagram share and 132175 return to the feed whatever the result code, so a
		// cancelled share also leaves this screen.
		if(requestCode==POST_CRUSH_SHARE_INSTAGRAM){
			UiUtils.switchToActivity(postCrushFragmentActivity,
					FeedsActivity.class, null);
		}else if(requestCode==132175){
			UiUtils.switchToActivity(postCrushFragmentActivity,
					FeedsActivity.class, null);
		}
		
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// System.gc only asks for a collection, and the VM may ignore it.
		System.gc();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Same request as in onPause, made once more when the fragment is destroyed.
		System.gc();
	}
	
}
