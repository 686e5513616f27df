/*
 * Shows one crush, looked up by its id, with its text, time, place, image, like and join counts
 * and comments, and lets the user comment, report it, open related profiles and share its card.
 * onCreateView binds every view and ends by asking ApiContainer for the crush. The
 * ApiCallResultListener built with that container stores the returned CrushModel and fills the
 * views. Its join, unjoin, like, unlike and comment handlers call getCrushDetails again, so the
 * screen redraws from fresh data. Sharing takes two steps: a share button sets shareType and
 * requests a card if none is held yet, and the card handler keeps it in imageModelToPost and calls
 * shareOnSocial, which loads the image and hands it to the chosen target.
 */
package com.app.ucrush.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ucrush.FeedsActivity;
import com.app.ucrush.MessageActivity;
import com.app.ucrush.MyProfileActivity;
import com.app.ucrush.PostCrushFragmentActivity;
import com.app.ucrush.R;
import com.app.ucrush.adapter.UserListAdapter;
import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.application.ApplicationController;
import com.app.ucrush.dao.ChatDao;
import com.app.ucrush.dao.UcrushDao;
import com.app.ucrush.listeners.ReportAbuseClickListener;
import com.app.ucrush.model.ChatInvitationModel;
import com.app.ucrush.model.ChatModel;
import com.app.ucrush.model.ChatUserModel;
import com.app.ucrush.model.Comment;
import com.app.ucrush.model.CommentCrushModel;
import com.app.ucrush.model.CrushModel;
import com.app.ucrush.model.ErrorModel;
import com.app.ucrush.model.ImageModel;
import com.app.ucrush.model.LikesModel;
import com.app.ucrush.networking.GenerateTinyUrlTask;
import com.app.ucrush.social.GetFacebook;
import com.app.ucrush.social.InstagramSharing;
import com.app.ucrush.twitter.GetTwitter;
import com.app.ucrush.utils.AlertMessage;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreference;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.DateUtils;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.UiUtils;
import com.app.ucrush.utils.ui.AbstractActivity;
import com.app.ucrush.views.CommentListItemView;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Fragment Class is used to handle Crush Screen Detail Task
 * 
 */
public class LifeCrushDetailFragment extends Fragment implements
		AppConstants {
	/**
	 * Bundle key for photopath. onSaveInstanceState writes it and onViewStateRestored reads it, so
	 * both must use this same constant.
	 */
	private static final String PHOTOPATH = "photopath";

	private TextView txtFavourite, txtSex, txtHeight, txtProfession,
			txtHairColor, txtCrushDescription, txtReportAbuse, txtPostedTime,
			txtSeenLocation;

	private ImageView imgFacebook, imgInstgram, imgTwitter, imgBack, imgSpeech,
			imgCrushPic;
	private ImageView imgComment, imgFavorite, imgLocationIcon;
	private ImageView imgPost, imgUser;

	private EditText etPostComment;

	private LinearLayout lnCanIJoin;
	private TextView txtUserCount;
	/** True when opened from the user's own profile */
	private boolean isFromMyProfile;
	/**
	 * Derived from the screen width in onCreateView and used to size the crush image. For a width
	 * of 1080 px they come to 108 and 864.
	 */
	int tenPercent, eightyPercent;
	private ArrayList<Comment> commentsList;
	private TextView txtComments, txtFavouriteCount;
	private LinearLayout lnCommentsLayout;
	private ApiContainer apiContainer;
	private ImageModel imageModelToPost;
	private ReportAbuseClickListener reportAbuseOnClickListener;
	private CrushDetailFragment.BackButtonPressListener backButtonPressListener;
	/**
	 * Id of the crush on screen. It comes from the constructor or, after re-creation, from the
	 * saved state. The detail fetch, card request, report and comment post all send it.
	 */
	private String recievedId;

	private ImageView imgCrushImage, imgPostCrush;
	private TextView txtUsername, txtCanIJoin;
	private AppPreference appPreference;

	/**
	 * One field serves both the likes list and the joins list. Each click replaces it with a new
	 * Dialog.
	 */
	private Dialog userListDialog;
	/**
	 * Stays null until the crush-details handler stores the server's answer. The share and
	 * username listeners check it first, so they do nothing before then.
	 */
	private CrushModel crushModel;
	/**
	 * Here it is only carried through saved state under the PHOTOPATH key.
	 */
	private String photopath;
	/**
	 * Set by the share button that was tapped, before any card request. shareOnSocial and its
	 * image-load callback both read it later, so they act on whichever button was pressed last.
	 */
	private int shareType;
	/**
	 * These four values are only compared against shareType. They pick the URL in shareOnSocial
	 * and the branch in its load callback.
	 */
	private int FACEBOOK_SHARE = 0;
	private int TWITTER_SHARE = 1;
	private int INSTAGRAM_SHARE = 2;
	private int MSG_SHARE = 3;

	private DisplayMetrics metrics;
	private int width = 0;

	/**
	 * Cast from getActivity in onCreateView. The typefaces, theme helper, navigation helpers and
	 * keyboard hiding used throughout come from it.
	 */
	private AbstractActivity activity;

	private RelativeLayout rltLayoutMain;

	/**
	 * The system uses this constructor when it re-creates the fragment. In that case the id, the
	 * profile flag and both listeners are filled in by onCreateView from the saved state and the
	 * host activity.
	 */
	public LifeCrushDetailFragment() {

	}

	/**
	 * @Desc : constructor method
	 * @param id
	 * @param isFromMyProfile
	 */
	public LifeCrushDetailFragment(String id,
			ReportAbuseClickListener reportAbuseOnClickListener,
			boolean isFromMyProfile) {
		// Only this constructor sets the crush id, the report listener and the profile flag. A
		// fragment that the system re-creates through the empty constructor takes them back
		// from its saved state and its host in onCreateView.
		super();
		this.isFromMyProfile = isFromMyProfile;
		this.reportAbuseOnClickListener = reportAbuseOnClickListener;
		recievedId = id;
	}

	/**
	 * The back arrow calls this listener. It must be set before the user taps back, unless
	 * onCreateView has restored it from the host.
	 */
	public void setBackButtonPressListener(
			CrushDetailFragment.BackButtonPressListener backButtonPressListener) {
		this.backButtonPressListener = backButtonPressListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The host must be an AbstractActivity, or this cast throws.
		activity = (AbstractActivity) getActivity();
		// This branch runs only after re-creation through the empty constructor, when recievedId
		// is still null and saved state exists. The host must then implement both listener
		// interfaces, or the casts throw.
		if (recievedId == null && savedInstanceState != null) {
			recievedId = savedInstanceState.getString("crush_id");
			isFromMyProfile = savedInstanceState.getBoolean("is_from_my_profile");
			reportAbuseOnClickListener = (ReportAbuseClickListener) activity;
			backButtonPressListener = (CrushDetailFragment.BackButtonPressListener) activity;
		}
		appPreference = AppPreference.getAppPreferences(activity);
		final View view = inflater.inflate(R.layout.fragment_lifecrush_details,
				container, false);
		// The image is laid out as a square of eightyPercent per side, with tenPercent / 2 as its
		// left and right margins. With a width of 720 that gives a 576 px square and 36 px
		// margins, placed below the description.
		metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		tenPercent = (int) (width * 0.1F);
		eightyPercent = (int) (width * 0.8F);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				eightyPercent, eightyPercent);
		rlp.setMargins(tenPercent / 2, 5, tenPercent / 2, 5);
		rlp.addRule(RelativeLayout.BELOW, R.id.txt_crush_description);

		lnCommentsLayout = (LinearLayout) view
				.findViewById(R.id.ln_layout_comment);
		imgComment = (ImageView) view.findViewById(R.id.img_comments_icon);
		rltLayoutMain = (RelativeLayout) view
				.findViewById(R.id.rltLayout_main);

		imgBack = (ImageView) view.findViewById(R.id.img_back);
		imgUser = (ImageView) view.findViewById(R.id.img_user);

		imgBack.setOnClickListener(new ImgBackOnclickListner());

		imgSpeech = (ImageView) view.findViewById(R.id.img_speech);
		imgSpeech.setOnClickListener(new SpeechButtonOnClickListener());

		imgFavorite = (ImageView) view.findViewById(R.id.img_favorite);
		imgLocationIcon = (ImageView) view
				.findViewById(R.id.img_location_icon);

		txtFavourite = (TextView) view.findViewById(R.id.txt_favourite);
		txtCrushDescription = (TextView) view
				.findViewById(R.id.txt_crush_description);
		txtPostedTime = (TextView) view.findViewById(R.id.txt_posted_time);
		txtSeenLocation = (TextView) view.findViewById(R.id.txt_seen_location);
		txtSeenLocation.setOnClickListener(new SeenLocationOnClickListener());
		txtSex = (TextView) view.findViewById(R.id.txt_sex);
		txtHeight = (TextView) view.findViewById(R.id.txt_height);
		txtProfession = (TextView) view.findViewById(R.id.txt_cloths);
		txtHairColor = (TextView) view.findViewById(R.id.txt_hair);
		txtFavouriteCount = (TextView) view
				.findViewById(R.id.txt_favourite_count);
		txtComments = (TextView) view.findViewById(R.id.txt_comments);

		txtReportAbuse = (TextView) view.findViewById(R.id.txt_report_abuse);
		etPostComment = (EditText) view.findViewById(R.id.et_post_comment);

		imgFacebook = (ImageView) view.findViewById(R.id.img_facebook);
		imgInstgram = (ImageView) view.findViewById(R.id.img_camera);
		imgTwitter = (ImageView) view.findViewById(R.id.img_twitter);
		imgPost = (ImageView) view.findViewById(R.id.img_post);
		// imgCrushPic and imgCrushImage are looked up from the same view id. The size is set
		// through one reference, and the detail handler loads the picture through the other.
		imgCrushPic = (ImageView) view.findViewById(R.id.img_crush_image);
		imgCrushPic.setLayoutParams(rlp);

		imgPost.setOnClickListener(new PostOnClickListener());

		imgCrushImage = (ImageView) view.findViewById(R.id.img_crush_image);
		txtUsername = (TextView) view.findViewById(R.id.txt_username);
		txtCanIJoin = (TextView) view.findViewById(R.id.txt_can_join);
		txtUserCount = (TextView) view.findViewById(R.id.txt_user_count);
		lnCanIJoin = (LinearLayout) view.findViewById(R.id.linearLayout1);

		imgPostCrush = (ImageView) view.findViewById(R.id.img_post_crush);
		// On the user's own profile the post-crush button is hidden. Further down, the
		// report-abuse text gets no click listener, so tapping it does nothing there.
		if (isFromMyProfile) {
			imgPostCrush.setVisibility(View.GONE);
		}

		txtFavourite.setTypeface(activity.typefaceProximaNovaRegular);
		txtCrushDescription.setTypeface(activity.typefaceProximaNovaRegular);
		txtReportAbuse.setTypeface(activity.typefaceProximaNovaRegular);

		if (!isFromMyProfile) {
			txtReportAbuse.setOnClickListener(new ReportAbuseOnClickListener());
		}
		etPostComment.setTypeface(activity.typefaceProximaNovaRegular);

		txtComments.setTypeface(activity.typefaceProximaNovaRegular);
		txtFavouriteCount.setTypeface(activity.typefaceProximaNovaRegular);
		txtSeenLocation.setTypeface(activity.typefaceHelveticaNeueItalic);
		txtPostedTime.setTypeface(activity.typefaceHelveticaNeueBold);
		txtUsername.setTypeface(activity.typefaceProximaNovaBold);
		txtCanIJoin.setTypeface(activity.typefaceProximaNovaSemibold);

		imgFacebook.setOnClickListener(new FacebookButtonOnClickListener());
		imgInstgram.setOnClickListener(new InstagramButtonOnClickListener());
		imgTwitter.setOnClickListener(new TwitterButtonOnClickListener());
		imgPostCrush.setOnClickListener(new PostCrushOnClickListener());
		// The container must exist before getCrushDetails runs, and every API result on this
		// screen comes back through the listener given here.
		apiContainer = new ApiContainer(activity, new ApiCallResultListener(
				activity));
		// Created empty here and cleared on each detail refresh. Comments are drawn into
		// lnCommentsLayout, not into this list.
		commentsList = new ArrayList<Comment>();

		// Called last because the result handler writes into the views bound above.
		getCrushDetails();
		return view;
	}

	@Override
	public void onResume() {
		// The theme is reapplied on every resume, so each themed view and icon is refreshed
		// whenever the fragment comes back to the front.
		System.gc();
		super.onResume();

		activity.getThemeHelper().setViewBackground(rltLayoutMain, "bg_main");
		activity.getThemeHelper().setViewTextColor(txtUsername,
				"key_username_text_color");

		activity.getThemeHelper().setViewTextColor(txtPostedTime,
				"key_crush_textcolor");
		activity.getThemeHelper().setViewTextColor(txtSeenLocation,
				"key_crush_textcolor");

		activity.getThemeHelper().setViewBackground(imgFacebook,
				"key_facebook_icon");
		activity.getThemeHelper().setViewBackground(imgTwitter,
				"key_twitter_icon");
		activity.getThemeHelper().setViewBackground(imgInstgram,
				"key_instagram_icon");
		activity.getThemeHelper().setViewBackground(imgSpeech,
				"key_speech_icon");

		activity.getThemeHelper().setViewTextColor(txtFavourite,
				"key_favorite_color");
		activity.getThemeHelper().setViewTextColor(txtFavouriteCount,
				"key_favorite_color");

		activity.getThemeHelper().setViewTextColor(txtComments,
				"key_comment_textcolor");
		activity.getThemeHelper().setViewBackground(txtComments,
				"key_img_comment_bg");

		activity.getThemeHelper()
				.setViewBackground(imgComment, "key_comment_icon");
		activity.getThemeHelper().setViewBackground(imgPost,
				"key_postcomment_icon");

		activity.getThemeHelper().setViewTextColor(txtSex,
				"key_homescreen_options_color");
		activity.getThemeHelper().setViewTextColor(txtHeight,
				"key_homescreen_options_color");
		activity.getThemeHelper().setViewTextColor(txtProfession,
				"key_homescreen_options_color");
		activity.getThemeHelper().setViewTextColor(txtHairColor,
				"key_homescreen_options_color");

		activity.getThemeHelper().setViewBackground(lnCanIJoin,
				"key_linear_bg_new");

		activity.getThemeHelper().setViewTextColor(txtReportAbuse,
				"key_favorite_color");

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keeps the photo path, the crush id and the profile flag across activity re-creation.
		// onViewStateRestored reads the path back under the same key, onCreateView the others.
		outState.putString(PHOTOPATH, photopath);
		outState.putString("crush_id", recievedId);
		outState.putBoolean("is_from_my_profile", isFromMyProfile);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		// photopath is overwritten only when the key is present. The stored value itself may still
		// be null.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(PHOTOPATH)) {
			photopath = savedInstanceState.getString(PHOTOPATH);
			Logger.debug("photopath>>>>>>>>>>>" + photopath);
		}
		super.onViewStateRestored(savedInstanceState);
	}

	/**
	 * @Description : This method is used to check whether the user id of
	 *              particular crush is the same as the logged in user id.
	 * @return - true if user ids match and false otherwise.
	 */
	private boolean isUserIdSimilar() {
		// Compares the stored login id with the crush's user field, ignoring case. It returns
		// false while crushModel or its user is null, for example before the details arrive.
		String profileId = appPreference.getString("userId", "");
		if (crushModel != null && crushModel.getUser() != null
				&& profileId.equalsIgnoreCase(crushModel.getUser())) {
			return true;
		} else {
			return false;
		}
	}

	// To get the crush card
	private void getCrushCard() {
		// The returned card ends up in processAfterSuccessOfCrushCardCreation, which stores it and
		// starts the share.
		apiContainer.crushCardCreator(recievedId);
	}

	/**
	 * Writes a local chat for the crush owner: a user row with count 0 and offline status keyed to
	 * this crush, and the invitation message marked with in/out type 2 and the owner as sender.
	 * The row is written before the message, and the database is closed afterwards. crushModel
	 * must already be set.
	 */
	private void insertIntoTable(ChatInvitationModel chatInvitationModel) {
		ChatModel chatModel = chatInvitationModel.getUserChatModel();
		String otherUserId = crushModel.getUser();
		String otherUserName = crushModel.getUserName();
		ChatUserModel chatUserModel = new ChatUserModel();
		chatUserModel.setOtherUserId(otherUserId);
		chatUserModel.setUserName(otherUserName);
		chatUserModel.setCrushId(crushModel.get_id());
		chatUserModel.setLastViewedAt(chatModel.getAt());
		chatUserModel.setCount(0);
		chatUserModel.setOnlineStatus(false);
		chatModel.setInoutType(2);
		chatModel.setSender(otherUserId);
		ChatDao chatDao = new ChatDao();
		chatDao.insertOrUpdate(chatUserModel);
		chatDao.insertMessage(chatModel);
		chatDao.closeDatabase();
	}

	/**
	 * @desc Loads the crush card image and shares it according to the
	 *       selected share type.
	 */
	private void shareOnSocial() {
		// Shown before the load starts. Each of the three load callbacks dismisses it.
		final ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
		final ImageLoader imageLoader = ImageLoader.getInstance();
		ApplicationController.initImageLoader(activity);
		String url = null;
		// Only the Instagram share uses the Instagram image. Facebook, Twitter and SMS all use the
		// Facebook image URL.
		if (shareType == INSTAGRAM_SHARE) {
			url = imageModelToPost.getInstagram();
		} else {
			url = imageModelToPost.getFacebook();
		}

		// For SMS, the short-link task runs alongside the image load, and TinyUrlDeligateResult
		// sends the message when the link arrives. When the load completes, no branch matches
		// MSG_SHARE, so the callback only dismisses the dialog.
		if (shareType == MSG_SHARE) {
			new GenerateTinyUrlTask(activity, new TinyUrlDeligateResult(), url)
					.execute();
		}
		imageLoader.loadImage(url, ApplicationController
				.getLargeImageOptions(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// The dialog is dismissed when the load completes, fails or is cancelled.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Each branch picks up the image the loader has just fetched. Instagram and
				// Twitter read the file from the loader's disk cache, while Facebook posts the
				// message together with the image URL.
				final Resources resources = activity.getResources();
				if (shareType == INSTAGRAM_SHARE) {
					shareOnInstagram(imageLoader,
							imageModelToPost.getInstagram());
				} else if (shareType == FACEBOOK_SHARE) {
					String msg = resources.getString(R.string.msg_facebook_share);
					GetFacebook getFacebook = new GetFacebook(activity, true);
					getFacebook.doWallPost(msg, imageModelToPost.getFacebook());
				} else if (shareType == TWITTER_SHARE) {
					String msg = resources.getString(R.string.msg_twitter_share);
					// The file is looked up under the same Facebook URL that was just loaded, so
					// it is expected to be in the disk cache already.
					File twitterFile = imageLoader.getDiskCache().get(
							imageModelToPost.getFacebook());
					GetTwitter getTwitter = new GetTwitter(getActivity(), true);
					getTwitter.loginTwitter(msg, twitterFile.getAbsolutePath());
				}
			}

			// A card that can't be had shares nothing, and the dialog goes.
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressDialog.dismiss();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progressDialog.dismiss();
			}
		});

	}

	/**
	 * @desc This method will use to shared image on instagram. If Instagram is
	 *       installed on device. Other wise it will show failure message.
	 */
	private void shareOnInstagram(ImageLoader imageLoader, String instagramUrl) {
		// The file comes from the loader's disc cache for the Instagram URL. Installation is
		// checked again here. If Instagram is missing, the alert's Ok button switches to
		// FeedsActivity.
		File instaFile = imageLoader.getDiscCache().get(instagramUrl);
		InstagramSharing instagramSharing = new InstagramSharing(activity);
		if (instagramSharing.appInstalledOrNot()) {
			if (instaFile.getAbsoluteFile() != null) {
				instagramSharing.shareOverInstagram(instaFile.getAbsolutePath());
			}
		} else {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
			builder1.setMessage("Instagram app not installed on device. So failed to share crush.");
			builder1.setCancelable(true);
			builder1.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							UiUtils.switchToActivity(activity,
									FeedsActivity.class, null);
						}
					});

			AlertDialog alert11 = builder1.create();
			alert11.show();
		}

	}

	/**
	 * @desc Shows an alert that the crush has been deleted and goes back on
	 *       confirmation.
	 */
	public void showAlertForCrushDelete() {
		// The dialog cannot be cancelled, so the user has to press Ok. Ok then casts the host to
		// FeedsActivity, so this alert needs that host.
		final Resources resources = activity.getResources();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Alert");
		builder.setMessage(resources.getString(R.string.crush_delete_message));
		builder.setCancelable(false);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				((FeedsActivity) activity).backButtonPressed();

			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * @Description: Creates the task to fetch crush Detail
	 */
	private void getCrushDetails() {
		// Runs once from onCreateView and again after like, unlike, join, unjoin and comment
		// results, each time redrawing the whole screen from the new model.
		apiContainer.fetchCrushDetail(activity, recievedId);
	}

	/**
	 * @Description: Captures the current screen from the root view's drawing
	 *               cache.
	 * @return the drawing cache bitmap
	 */
	public Bitmap takeScreenshot() {
		// Turns on the drawing cache of the window's root view and returns that cache as the
		// bitmap. The cache stays enabled afterwards.
		View rootView = getActivity().findViewById(android.R.id.content)
				.getRootView();
		rootView.setDrawingCacheEnabled(true);
		return rootView.getDrawingCache();
	}

	/**
	 * @Description: Saves the bitmap as screenshot.png on external storage,
	 *               replacing any existing file.
	 * @param bitmap
	 * @return the path of the saved file
	 */
	public String saveBitmap(Bitmap bitmap) {
		// Always writes to the same file name in external storage, deleting any earlier file
		// first. The bitmap is compressed as JPEG at quality 100. Write errors are caught and
		// ignored, and the path is returned either way.
		File imagePath = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/screenshot.png");
		Logger.debug("path======" + imagePath.getAbsolutePath());
		if (imagePath != null) {
			if (imagePath.exists()) {
				imagePath.delete();
			}
		}

		imagePath = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/screenshot.png");
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imagePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
		return imagePath.getAbsolutePath();
	}

	/**
	 * @desc This method is used to call the GC when fragment is on pause state.
	 */
	@Override
	public void onPause() {
		super.onPause();
		System.gc();
	}

	/**
	 * @desc This method is used to call the GC when fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * @desc This method is used to send sms to other user.
	 */
	protected void sendSMS(String strurl) {
		// The same text goes into both EXTRA_TEXT and sms_body: the invitation string, then " Here
		// is your crush ", a newline and the link. If no app can handle the intent, a toast is
		// shown instead.
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.setData(Uri.parse("smsto:"));
		smsIntent.setType("vnd.android-dir/mms-sms");
		smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
		String messageToPost = activity.getResources().getString(
				R.string.ucrush_invitation_text)
				+ " Here is your crush \n" + strurl;
		smsIntent.putExtra(Intent.EXTRA_TEXT, messageToPost);
		smsIntent.putExtra("sms_body", messageToPost); // body
		try {
			// The request code POST_CRUSH_SHARE_SMS comes from AppConstants.
			startActivityForResult(smsIntent, POST_CRUSH_SHARE_SMS);
			Log.i("Finished sending SMS...", "");
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(activity,
					"SMS sending application is not available..",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @Description : This Listener will redirect our user to MyProfileActivity
	 *              showing the user details whose crush I am currently seeing.
	 * 
	 */
	private class UsernameOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the profile of the crush's author. The detail handler attaches this listener
			// only when that author is not the logged-in user.
			if (crushModel != null) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_from_feed", true);
				bundle.putString("is_from_feed_user_id",
						crushModel.getUser());

				activity.goToActivity(activity, MyProfileActivity.class,
						bundle);
			}

		}
	}

	/**
	 * @desc This listener class handles the API results for this screen.
	 */
	private class ApiCallResultListener extends ApiResultListner {
		public ApiCallResultListener(final Activity activity) {
			super(activity);
		}

		@Override
		public void processAfterSuccessChatInvitation(
				ChatInvitationModel chatInvitationModel) {
			super.processAfterSuccessChatInvitation(chatInvitationModel);
			// If the invitation's crush id matches the crush on screen, the chat is saved locally
			// and MessageActivity gets the crush id and model as well. Otherwise it gets only the
			// user id and name. A null invitation shows an error alert.
			if (chatInvitationModel != null) {
				String crushId = chatInvitationModel.getCrushId();
				if (crushId != null && crushId.equals(crushModel.get_id())) {
					insertIntoTable(chatInvitationModel);
					Bundle bundle = new Bundle();
					bundle.putString("from", "from_chat");
					bundle.putString("userId", crushModel.getUser());
					bundle.putString("username", crushModel.getUserName());
					bundle.putString("crush_id", crushModel.get_id());
					bundle.putSerializable("crush_model", crushModel);
					activity.switchToActivity(activity, MessageActivity.class,
							bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("from", "from_chat");
					bundle.putString("userId", crushModel.getUser());
					bundle.putString("username", crushModel.getUserName());
					activity.switchToActivity(activity, MessageActivity.class,
							bundle);
				}
			} else {
				AlertMessage
						.showAlert(
								activity,
								"Error",
								"Problem while sending message, Please try after sometime.",
								true);
			}
		}

		@Override
		public void processAfterSuccessdulCrushDetails(
				final CrushModel crushModel) {
			// The model is stored before the active check, so an inactive crush is still kept. In
			// that case only the delete alert is shown and none of the views are filled.
			LifeCrushDetailFragment.this.crushModel = crushModel;
			if (!LifeCrushDetailFragment.this.crushModel.isActive()) {
				showAlertForCrushDelete();
			} else {
				UcrushDao ucrushDao = new UcrushDao();
				// The location is looked up by place through UcrushDao and set on the model before
				// the views are filled.
				crushModel.setLocation(ucrushDao.getPlaceName(crushModel
						.getPlace()));

				// Html.fromHtml turns the ldquo and rdquo entities into curly quotes around the
				// crush text.
				txtCrushDescription.setText(Html.fromHtml("&ldquo;"
						+ crushModel.getText() + "&rdquo;"));

				txtPostedTime.setText(DateUtils.getTimeAgo(crushModel
						.getDateTime()));
				txtSeenLocation.setText(crushModel.getPlacename());
				// Hides the location icon when there is no place name, so it never appears next to
				// empty text.
				if (crushModel.getPlacename() == null) {
					imgLocationIcon.setVisibility(View.GONE);
				} else {
					imgLocationIcon.setVisibility(View.VISIBLE);
				}

				if (isUserIdSimilar()) {
					txtUsername.setOnClickListener(null);
				} else {
					txtUsername
							.setOnClickListener(new UsernameOnClickListener());
				}
				if (crushModel != null) {
					// The picture is loaded only for a crush of type "life" (ignoring case) that
					// has an image.
					if (crushModel.getType().equalsIgnoreCase("life")) {
						if (crushModel.getImage() != null) {
							CommonUtils.getInstance()
									.callUniversalImageDownloaderWithCompleteUrl(
											activity, crushModel.getImage(),
											imgCrushImage);
						}
					}
				}

				// When the count is zero, the count view shows no number.
				if (crushModel.getCrushLikeCount() != 0) {
					txtFavouriteCount.setText(""
							+ crushModel.getCrushLikeCount());
				} else {
					txtFavouriteCount.setText("");
				}

				// A count of 0 or 1 gives the label "Crush", and 2 or more gives "Crushes". At 0
				// the number itself is blank.
				if (crushModel.getCrushLikeCount() > 1) {
					txtFavourite.setText("Crushes");
				} else {
					txtFavourite.setText("Crush");
				}

				txtUsername.setText("@" + crushModel.getUserName());
				commentsList.clear();

				if (crushModel.isFavourite()) {
					activity.getThemeHelper().setViewBackground(imgFavorite,
							"key_favorite_icon_selected");
				} else {
					activity.getThemeHelper().setViewBackground(imgFavorite,
							"key_favorite_icon");
				}
				if (crushModel.isJoined()) {
					txtCanIJoin.setText(getActivity().getResources().getString(
							R.string.joined));
					// joined
				} else {
					txtCanIJoin.setText(getActivity().getResources().getString(
							R.string.can_i_join));
				}
				// Tapping the user image, the join text or the join count opens the same
				// joined-users list, built from this model's joins.
				imgUser.setOnClickListener(new CanIJoinOnClickListener(
						crushModel.getJoins()));
				txtCanIJoin.setOnClickListener(new CanIJoinOnClickListener(
						crushModel.getJoins()));
				txtUserCount.setOnClickListener(new CanIJoinOnClickListener(
						crushModel.getJoins()));

				// The old comment views are removed first, so a refresh does not add the comments
				// a second time.
				lnCommentsLayout.removeAllViews();
				if (crushModel.getComments() != null) {
					for (Comment commentModel : crushModel.getComments()) {
						CommentListItemView commentView = new CommentListItemView(
								activity);
						commentView.setdata(commentModel.getUsername(),
								commentModel.getText());
						lnCommentsLayout.addView(commentView);
					}
				}

				txtUserCount.setText(crushModel.getCrushJoinCount() + " ");

				// The likes list can only be opened when there is at least one like. With 0 likes,
				// any earlier listener is removed.
				if (crushModel.getCrushLikeCount() > 0) {
					txtFavourite
							.setOnClickListener(new FavouriteOnClickListener(
									crushModel.getLikes()));
				} else {
					txtFavourite.setOnClickListener(null);
				}
			}// end crush model check
		}

		@Override
		public void processAfterSuccessOfUnLikeCrush(ErrorModel errorModel) {
			// Fetch crush details when unfavorite crush api hit success.
			getCrushDetails();
		}

		@Override
		public void processAfterSuccessOfJoinCrush(ErrorModel errorModel) {
			if (errorModel != null) {
				// Join and unjoin refresh the screen only when the result type is "success"
				// (ignoring case). A null result or any other type leaves the screen as it is.
				if (errorModel.getType().equalsIgnoreCase("success")) {
					getCrushDetails();
				}
			}
		}

		@Override
		public void processAfterSuccessOfUnJoinCrush(ErrorModel errorModel) {
			if (errorModel != null) {
				if (errorModel.getType().equalsIgnoreCase("success")) {
					getCrushDetails();
				}
			}
		}

		@Override
		public void processAfterSuccessOfLikeCrush(ErrorModel errorModel) {
			// Like and unlike refresh unconditionally, even when the result is null.
			getCrushDetails();
		}

		@Override
		public void processAfterSuccessOfReportAbuse(ErrorModel errorModel) {
			if (errorModel != null) {
				// Any non-null result, whatever its content, is handed to the host's report
				// listener.
				reportAbuseOnClickListener.onReportAbuseClick();
			}
		}

		@Override
		public void processAfterSuccessOfPostComment(ErrorModel errorModel) {
			super.processAfterSuccessOfPostComment(errorModel);
			if (errorModel != null) {
				// Refreshes only when the message matches this exact text (ignoring case). The
				// input field is cleared in every case, including a null result.
				if (errorModel.getMessage().equalsIgnoreCase(
						"Comment posted successfully.")) {
					getCrushDetails();
				}
			}
			etPostComment.setText("");
		}

		@Override
		public void processAfterSuccessOfCrushCardCreation(
				ImageModel imageModel) {
			super.processAfterSuccessOfCrushCardCreation(imageModel);
			// The card is stored even when it is null, so a later share tap requests it again.
			// Once a card is held, later shares reuse it without asking the server.
			imageModelToPost = imageModel;
			if (imageModel != null) {
				shareOnSocial();
			}
		}
	}

	/**
	 * @desc This listener class is used to share the crush card on Twitter.
	 */
	private class TwitterButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Waits for the crush to load. The first tap requests the card, and later taps share
			// the stored one directly.
			if (crushModel != null) {
				shareType = TWITTER_SHARE;
				if (imageModelToPost == null) {
					getCrushCard();
				} else {
					shareOnSocial();
				}
			}
		}
	}

	/**
	 * @desc This listener class is used to share the crush card on Instagram,
	 *       or to show an alert if Instagram is not installed.
	 */
	private class InstagramButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (crushModel != null) {
				InstagramSharing instagramSharing = new InstagramSharing(
						activity);
				// Installation is checked before shareType is set or a card is requested. A
				// missing app shows an alert and nothing else happens.
				if (instagramSharing.appInstalledOrNot()) {
					shareType = INSTAGRAM_SHARE;
					if (imageModelToPost == null) {
						getCrushCard();
					} else {
						shareOnSocial();
					}
				} else {
					AlertMessage
							.showAlert(
									activity,
									"Alert",
									"Instagram app not installed on device. So failed to share crush.",
									true);
				}
			}
		}
	}

	/**
	 * @desc This listener class is used to share the crush card on Facebook.
	 */
	private class FacebookButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (crushModel != null) {
				shareType = FACEBOOK_SHARE;
				if (imageModelToPost == null) {
					getCrushCard();
				} else {
					shareOnSocial();
				}
			}
		}
	}

	/**
	 * @Description : This class is used to share the crush card link by SMS.
	 */
	private class SpeechButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Selects SMS sharing, which sends a short link to the card instead of the image.
			if (crushModel != null) {
				shareType = MSG_SHARE;
				if (imageModelToPost == null) {
					getCrushCard();
				} else {
					shareOnSocial();
				}
			}
		}
	}

	/**
	 * @Description : Receives the shortened url and sends it by SMS.
	 * 
	 */
	private class TinyUrlDeligateResult implements
			GenerateTinyUrlTask.GenerateTinyUrlDeligate {
		@Override
		public void urlDeligateResult(String strurl) {
			// Receives the shortened link from GenerateTinyUrlTask and passes it straight to
			// sendSMS.
			sendSMS(strurl);
		}
	}

	/**
	 * @Description : This class is used when user hits postcrush button from
	 *              detail
	 * 
	 */
	private class PostCrushOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("from", "from_feed");
			// Logs the Flurry event before opening the post screen with "from" set to "from_feed".
			FlurryAgent.logEvent("Post Crush On Life Crush Detail Clicked");
			activity.goToActivity(activity, PostCrushFragmentActivity.class,
					bundle);
		}

	}

	/**
	 * @Description : This class is used when user hits on report abuse to report
	 *              Crush.
	 * 
	 */
	private class ReportAbuseOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Sends the report for the current crush id. The result handler then notifies
			// reportAbuseOnClickListener.
			apiContainer.reportAbuse(recievedId);
		}
	}

	/**
	 * @Description : Click on the seen location does nothing.
	 * 
	 */
	private class SeenLocationOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * @Description : Go back to the previous screen
	 * 
	 */
	private class ImgBackOnclickListner implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Throws if the host never set the listener and it was not restored in onCreateView.
			backButtonPressListener.backButtonPressed();
		}
	}

	/**
	 * @Description : This Listener will show the list of all the users who
	 *              follow the crush. If user tap one of these users then he/she
	 *              is redirected to MyProfileActivity showing details of the
	 *              tapped user.
	 * 
	 */
	private class FavouriteOnClickListener implements View.OnClickListener {
		ArrayList<LikesModel> likes;

		public FavouriteOnClickListener(ArrayList<LikesModel> likes) {
			super();
			this.likes = likes;
		}

		@Override
		public void onClick(View v) {
			// The dialog is always shown here. The detail handler attaches this listener only when
			// the like count is above 0.
			userListDialog = new Dialog(activity);
			userListDialog
					.setTitle(getString(R.string.favourite_users_list));
			userListDialog.setContentView(R.layout.dialog_userlist);
			UserListAdapter userListAdapter = new UserListAdapter(activity,
					likes);
			ListView lvUserList = (ListView) userListDialog
					.findViewById(R.id.lv_userlist);
			lvUserList.setAdapter(userListAdapter);
			lvUserList
					.setOnItemClickListener(new FavouriteUsersListOnItemClickListener(
							likes));
			userListDialog.show();
		}
	}

	/**
	 * @Description : This Listener will show the list of all the users who have
	 *              joined the crush. If user tap one of these users then he is
	 *              redirected to MyProfileActivity showing details of the
	 *              tapped user.
	 * 
	 */
	private class CanIJoinOnClickListener implements View.OnClickListener {
		ArrayList<LikesModel> joins;

		public CanIJoinOnClickListener(ArrayList<LikesModel> joins) {
			super();
			this.joins = joins;
		}

		@Override
		public void onClick(View v) {
			LifeCrushDetailFragment.this.userListDialog = new Dialog(activity);
			userListDialog
					.setTitle(getString(R.string.joined_users_list));
			userListDialog.setContentView(R.layout.dialog_userlist);
			UserListAdapter userListAdapter = new UserListAdapter(activity,
					joins);
			ListView lvJoinedUsersList = (ListView) userListDialog
					.findViewById(R.id.lv_userlist);
			// The item listener is attached even when the list is empty. The adapter is set and
			// the dialog shown only when the joins list is non-null and not empty.
			lvJoinedUsersList
					.setOnItemClickListener(new JoinedUsersListOnItemClickListener(
							joins));
			if (joins != null && joins.size() != 0) {
				lvJoinedUsersList.setAdapter(userListAdapter);
				userListDialog.show();
			}
		}
	}

	/**
	 * @Description : This Listener will open the Profile Page of the user who
	 *              follows the crush. If user tap one of these users then he is
	 *              redirected to MyProfileActivity showing details of the
	 *              tapped user. Redirection occurs from
	 *              FavouriteOnClickListener
	 * 
	 */
	private class FavouriteUsersListOnItemClickListener implements
			AdapterView.OnItemClickListener {
		ArrayList<LikesModel> likes;

		public FavouriteUsersListOnItemClickListener(
				ArrayList<LikesModel> likes) {
			super();
			this.likes = likes;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes into the same list the adapter shows, and entries that are null
			// are skipped. The tapped user's id opens their profile.
			if (likes != null) {
				if (likes.size() != 0 && likes.get(position) != null) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("is_from_feed", true);
					bundle.putString("is_from_feed_user_id", likes
							.get(position).getUserId());
					activity.goToActivity(activity, MyProfileActivity.class,
							bundle);
				}
			}
		}
	}

	/**
	 * @Description : This Listener will open the Profile Page of the user who
	 *              have joined the crush. If user tap one of these users then
	 *              he is redirected to MyProfileActivity showing details of the
	 *              tapped user. Redirection occurs from
	 *              CanIJoinOnClickListener.
	 * 
	 */
	private class JoinedUsersListOnItemClickListener implements
			AdapterView.OnItemClickListener {
		ArrayList<LikesModel> joins;

		public JoinedUsersListOnItemClickListener(ArrayList<LikesModel> joins) {
			super();
			this.joins = joins;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Same lookup as the likes list, applied to the joins list passed in by
			// CanIJoinOnClickListener.
			if (joins != null) {
				if (joins.size() != 0 && joins.get(position) != null) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("is_from_feed", true);
					bundle.putString("is_from_feed_user_id", joins.get(
							position).getUserId());
					activity.goToActivity(activity, MyProfileActivity.class,
							bundle);
				}
			}
		}
	}

	/**
	 * @Description ; This class is binded with post button on life crush detail
	 *              page
	 * 
	 */
	private class PostOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Text that is empty after trimming is not sent. Otherwise the untrimmed text goes
			// out, with the keyboard hidden first. The field is cleared later by the post-comment
			// handler.
			if (!etPostComment.getText().toString().trim().isEmpty()) {
				CommentCrushModel commentCrushModel = new CommentCrushModel();
				commentCrushModel.setCrushId(recievedId);
				commentCrushModel.setText(etPostComment.getText().toString());
				activity.hideKeyboard(etPostComment);
				apiContainer.postComment(commentCrushModel);
			}
		}
	}

}
