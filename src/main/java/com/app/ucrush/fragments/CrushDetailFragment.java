/*
 * Shows one crush post fetched from the server by id, and lets the viewer like it, comment, report
 * it, share it or start a chat with its poster. onCreateView binds the layout, wires the click
 * listeners and asks ApiContainer for the crush details. Every server reply comes back to the
 * inner ApiCallResultListener, which fills the views; a successful like, unlike or comment
 * triggers a fresh fetch. The share buttons and the card callback share two fields: shareType
 * remembers the last button pressed, and imageModelToPost caches the crush card so only the first
 * share asks the server to build one.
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
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.app.ucrush.theme.ThemeHelper;
import com.app.ucrush.twitter.GetTwitter;
import com.app.ucrush.utils.AlertMessage;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreference;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.DateUtils;
import com.app.ucrush.utils.FileUtils;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.UiUtils;
import com.app.ucrush.utils.ui.AbstractActivity;
import com.app.ucrush.views.CommentListItemView;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Implementing AppConstants lets the code use POST_CRUSH_SHARE_SMS without a prefix; IMAGE_PATH is
 * read through the interface name.
 */
public class CrushDetailFragment extends Fragment implements AppConstants {
	private AbstractActivity activity;
	/**
	 * Stays null until the first detail reply arrives. Until then the share, note and comment
	 * handlers check for null and do nothing.
	 */
	private CrushModel crushModel;
	private Dialog userListDialog;
	private ApiContainer apiContainer;
	/**
	 * The crush id sent with every request this fragment makes: detail fetch, comment, card
	 * creation and report. It is saved under "crush_id" so a re-created fragment can fetch the
	 * same crush again.
	 */
	private String recievedId;
	private AppPreference appPreference;
	/**
	 * Codes stored in shareType and compared in shareOnSocial. Each button sets one before the
	 * card is requested, and the asynchronous card callback reads it later.
	 */
	private int FACEBOOK_SHARE = 0;
	private int TWITTER_SHARE = 1;
	private int INSTAGRAM_SHARE = 2;
	private int MSG_SHARE = 3;
	/**
	 * Holds the card URLs returned by the server. getInstagram is used for Instagram; getFacebook
	 * is used for every other share type, including Twitter and SMS.
	 */
	private ImageModel imageModelToPost;
	/**
	 * Only the last value written counts. If two share buttons are pressed before the card
	 * arrives, the share follows the second press.
	 */
	private int shareType;
	/**
	 * Notified only after the server confirms a report, from processAfterSuccessOfReportAbuse.
	 */
	private ReportAbuseClickListener reportAbuseOnClickListener;
	/**
	 * When true, the post-crush button is hidden and the report-abuse text gets no click listener.
	 */
	private boolean isFromMyProfile;
	private RelativeLayout rltLayoutMain;
	private ImageView imgSex;
	private ImageView imgHairColor;
	private ImageView imgClothing;
	private ImageView imgHeight;
	private ImageView imgFavorite;
	private ImageView imgComment;
	private ImageView imgNote;
	private TextView txtFavourite;
	private TextView txtCrushDescription;
	private TextView txtPostedTime;
	private TextView txtSeenLocation;
	private TextView txtSex;
	private TextView txtHeight;
	private TextView txtProfession;
	private TextView txtHairColor;
	private TextView txtFavouriteCount;
	private TextView txtNote;
	private TextView txtComments;
	private TextView txtReportAbuse;
	private ImageView imgMail;
	private LinearLayout lnCommentsLayout;
	private TextView txtViewProfile;
	private EditText etPostComment;
	private ImageView imgPostComment;
	private ImageView imgFacebook;
	private ImageView imgInstgram;
	private ImageView imgTwitter;
	private ImageView imgSpeech;
	private ImageView imgViewUserProfile;
	private TextView txtViewUserProfile;
	private ImageView imgPostCrush;
	/**
	 * Read from the arguments in getBundle and passed on unchanged when opening the poster's
	 * profile.
	 */
	private boolean isFromFeed;
	private ImageView imgLocationIcon;
	private ImageView imgBack;
	private ThemeHelper themeHelper;
	private LinearLayout linearLayout1;
	/**
	 * Called when the back image is tapped. Set through setBackButtonPressListener, or taken from
	 * the host activity on re-creation.
	 */
	private BackButtonPressListener backButtonPressListener;

	/**
	 * Leaves the crush id, the report-abuse listener and the profile flag unset. Only the
	 * three-argument constructor supplies them; a fragment the system re-creates takes them back
	 * from its saved state and its host.
	 */
	public CrushDetailFragment() {
	}

	/**
	 * The normal way to open a crush: the id decides which crush is fetched, and the flag decides
	 * whether report and post controls are offered.
	 */
	public CrushDetailFragment(String crushId, ReportAbuseClickListener reportAbuseOnClickListener, boolean isFromMyProfile) {
		this.isFromMyProfile = isFromMyProfile;
		this.reportAbuseOnClickListener = reportAbuseOnClickListener;
		this.recievedId = crushId;
	}

	public void setBackButtonPressListener(BackButtonPressListener backButtonPressListener) {
		this.backButtonPressListener = backButtonPressListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The host must be an AbstractActivity, because the typefaces, hideKeyboard, goToActivity,
		// switchToActivity and the chat and theme helpers all come from it.
		activity = (AbstractActivity) getActivity();
		// Runs only when the constructor supplied no id, as on a system re-creation. The listeners
		// are then cast from the host, so the host must implement ReportAbuseClickListener and
		// BackButtonPressListener or a ClassCastException follows.
		if (recievedId == null && savedInstanceState != null) {
			recievedId = savedInstanceState.getString("crush_id");
			isFromMyProfile = savedInstanceState.getBoolean("is_from_my_profile");
			reportAbuseOnClickListener = (ReportAbuseClickListener) activity;
			backButtonPressListener = (BackButtonPressListener) activity;
		}
		themeHelper = ThemeHelper.getInstance();
		View view = inflater.inflate(R.layout.fragment_crush_details, container, false);
		appPreference = AppPreference.getAppPreferences(activity);

		rltLayoutMain = (RelativeLayout) view.findViewById(R.id.rltLayout_main);
		imgSex = (ImageView) view.findViewById(R.id.img_sex);
		imgHairColor = (ImageView) view.findViewById(R.id.img_hair);
		imgClothing = (ImageView) view.findViewById(R.id.img_cloth);
		imgComment = (ImageView) view.findViewById(R.id.img_comments_icon);
		imgHeight = (ImageView) view.findViewById(R.id.img_ht);
		// imgNote and imgMail are both looked up with R.id.img_mail, so both fields refer to the
		// same view.
		imgNote = (ImageView) view.findViewById(R.id.img_mail);
		imgBack = (ImageView) view.findViewById(R.id.img_back);
		imgBack.setOnClickListener(new ImgBackOnclickListner());
		imgFavorite = (ImageView) view.findViewById(R.id.img_favorite);
		imgPostComment = (ImageView) view.findViewById(R.id.img_post);
		imgPostComment.setOnClickListener(new PostCommentOnClickListener());
		imgSpeech = (ImageView) view.findViewById(R.id.img_speech);
		imgLocationIcon = (ImageView) view.findViewById(R.id.img_location_icon);
		imgSpeech.setOnClickListener(new SpeechButtonOnClickListener());
		txtFavourite = (TextView) view.findViewById(R.id.txt_favourite);
		txtCrushDescription = (TextView) view.findViewById(R.id.txt_crush_description);
		txtPostedTime = (TextView) view.findViewById(R.id.txt_posted_time);
		txtSeenLocation = (TextView) view.findViewById(R.id.txt_seen_location);
		txtSex = (TextView) view.findViewById(R.id.txt_sex);
		txtHeight = (TextView) view.findViewById(R.id.txt_height);
		txtProfession = (TextView) view.findViewById(R.id.txt_cloths);
		txtHairColor = (TextView) view.findViewById(R.id.txt_hair);
		txtFavouriteCount = (TextView) view.findViewById(R.id.txt_favourite_count);
		txtNote = (TextView) view.findViewById(R.id.txt_note);
		txtComments = (TextView) view.findViewById(R.id.txt_comments);
		txtReportAbuse = (TextView) view.findViewById(R.id.txt_report_abuse);
		imgMail = (ImageView) view.findViewById(R.id.img_mail);
		lnCommentsLayout = (LinearLayout) view.findViewById(R.id.ln_layout_comment);
		txtViewProfile = (TextView) view.findViewById(R.id.txt_view_profile);
		// Viewing one's own profile crush leaves the report text without a listener, so tapping it
		// does nothing.
		if (!isFromMyProfile) {
			txtReportAbuse.setOnClickListener(new ReportAbuseOnClickListener());
		}
		etPostComment = (EditText) view.findViewById(R.id.et_post_comment);
		imgFacebook = (ImageView) view.findViewById(R.id.img_facebook);
		imgInstgram = (ImageView) view.findViewById(R.id.img_camera);
		imgTwitter = (ImageView) view.findViewById(R.id.img_twitter);
		imgPostCrush = (ImageView) view.findViewById(R.id.img_post_crush);
		if (isFromMyProfile) {
			imgPostCrush.setVisibility(View.GONE);
		}
		linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
		// Setting Typefaces
		txtFavourite.setTypeface(activity.typefaceProximaNovaRegular);
		txtCrushDescription.setTypeface(activity.typefaceProximaNovaRegular);
		txtReportAbuse.setTypeface(activity.typefaceProximaNovaRegular);
		etPostComment.setTypeface(activity.typefaceProximaNovaRegular);
		txtComments.setTypeface(activity.typefaceProximaNovaRegular);
		txtFavouriteCount.setTypeface(activity.typefaceProximaNovaRegular);
		txtSeenLocation.setTypeface(activity.typefaceHelveticaNeueItalic);
		txtPostedTime.setTypeface(activity.typefaceHelveticaNeueBold);
		txtNote.setTypeface(activity.typefaceProximaNovaCondSemibold);
		txtSex.setTypeface(activity.typefaceProximaNovaCondSemibold);
		txtHeight.setTypeface(activity.typefaceProximaNovaCondSemibold);
		txtProfession.setTypeface(activity.typefaceProximaNovaCondSemibold);
		txtHairColor.setTypeface(activity.typefaceProximaNovaCondSemibold);

		imgViewUserProfile = (ImageView) view.findViewById(R.id.img_user);
		txtViewUserProfile = (TextView) view.findViewById(R.id.txt_view_profile);
		txtViewUserProfile.setTypeface(activity.typefaceProximaNovaRegular);
		txtNote.setOnClickListener(new NoteOnClickListener());
		txtViewUserProfile.setOnClickListener(new ViewUserProfileOnClickListener());
		imgFacebook.setOnClickListener(new FacebookButtonOnClickListener());
		imgInstgram.setOnClickListener(new InstagramButtonOnClickListener());
		imgTwitter.setOnClickListener(new TwitterButtonOnClickListener());
		imgPostCrush.setOnClickListener(new PostCrushOnClickListener());
		// Every reply from requests made through this container is delivered to
		// ApiCallResultListener below.
		apiContainer = new ApiContainer(activity, new ApiCallResultListener(activity));

		// getBundle must run before the fetch. The fragment needs an arguments bundle, because
		// getArguments is read without a null check.
		getBundle();
		// The reply arrives later in processAfterSuccessdulCrushDetails. No detail view is filled
		// before then.
		getCrushDetails();
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("crush_id", recievedId);
		outState.putBoolean("is_from_my_profile", isFromMyProfile);
	}

	private void getBundle() {
		// A missing key reads as false.
		this.isFromFeed = getArguments().getBoolean("is_from_feed");
	}

	@Override
	public void onResume() {
		// Theme colours and icons are applied on every resume, so a theme change made on another
		// screen shows when the user returns.
		super.onResume();
		themeHelper.setViewBackground(rltLayoutMain, "bg_main");
		themeHelper.setViewTextColor(txtViewUserProfile, "key_note_text_color");
		themeHelper.setViewTextColor(txtNote, "key_settingsheaders_color");
		themeHelper.setViewTextColor(txtViewProfile, "key_note_text_color");
		themeHelper.setViewBackground(txtNote, "key_note_bg");
		themeHelper.setViewBackground(imgNote, "key_note_icon");
		themeHelper.setViewBackground(imgFacebook, "key_facebook_icon");
		themeHelper.setViewBackground(imgTwitter, "key_twitter_icon");
		themeHelper.setViewBackground(imgInstgram, "key_instagram_icon");
		themeHelper.setViewBackground(imgSpeech, "key_speech_icon");
		themeHelper.setViewTextColor(txtPostedTime, "key_crush_textcolor");
		themeHelper.setViewTextColor(txtSeenLocation, "key_crush_textcolor");
		themeHelper.setViewTextColor(txtFavourite, "key_favorite_color");
		themeHelper.setViewTextColor(txtFavouriteCount, "key_favorite_color");
		themeHelper.setViewTextColor(txtSex, "key_homescreen_options_color");
		themeHelper.setViewTextColor(txtHeight, "key_homescreen_options_color");
		themeHelper.setViewTextColor(txtProfession, "key_homescreen_options_color");
		themeHelper.setViewTextColor(txtHairColor, "key_homescreen_options_color");
		themeHelper.setViewTextColor(txtComments, "key_comment_textcolor");
		themeHelper.setViewBackground(txtComments, "key_img_comment_bg");
		themeHelper.setViewBackground(imgComment, "key_comment_icon");
		themeHelper.setViewBackground(imgPostComment, "key_postcomment_icon");
		themeHelper.setViewTextColor(txtPostedTime, "key_crush_textcolor");
		themeHelper.setViewTextColor(txtSeenLocation, "key_crush_textcolor");
		themeHelper.setViewTextColor(txtFavourite, "key_favorite_color");
		themeHelper.setViewTextColor(txtFavouriteCount, "key_favorite_color");
		themeHelper.setViewTextColor(txtSex, "key_homescreen_options_color");
		themeHelper.setViewTextColor(txtHeight, "key_homescreen_options_color");
		themeHelper.setViewTextColor(txtProfession, "key_homescreen_options_color");
		themeHelper.setViewTextColor(txtHairColor, "key_homescreen_options_color");
		themeHelper.setViewTextColor(txtComments, "key_comment_textcolor");
		themeHelper.setViewTextColor(txtReportAbuse, "key_favorite_color");
		themeHelper.setViewBackground(txtComments, "key_img_comment_bg");
		themeHelper.setViewBackground(imgComment, "key_comment_icon");
		themeHelper.setViewBackground(imgPostComment, "key_postcomment_icon");
		activity.getThemeHelper().setViewBackground(linearLayout1, "key_linear_bg_new");
	}

	/**
	 * Receives every server reply for this fragment. Like, unlike and comment successes call
	 * getCrushDetails again, so processAfterSuccessdulCrushDetails can run many times for one
	 * view.
	 */
	private class ApiCallResultListener extends ApiResultListner {

		public ApiCallResultListener(Activity activity) {
			super(activity);
		}

		@Override
		public void onApiFailed(int apiIdentifier, ErrorModel errorObj) {
			super.onApiFailed(apiIdentifier, errorObj);
		}

		@Override
		public void processAfterSuccessdulCrushDetails(CrushModel crushModel) {
			CrushDetailFragment.this.crushModel = crushModel;
			if (!CrushDetailFragment.this.crushModel.isActive()) {
				showAlertForCrushDelete();
			} else {
				UcrushDao ucrushDao = new UcrushDao();
				// Resolves the place through the local database and stores the name on the model;
				// the DAO is closed straight after the single lookup.
				crushModel.setLocation(ucrushDao.getPlaceName(crushModel.getPlace()));
				ucrushDao.closeDatabase();
				// The text is wrapped in HTML quote entities that Html.fromHtml renders, so a
				// crush text of Hi appears as “Hi”.
				txtCrushDescription.setText(Html.fromHtml("&ldquo;" + crushModel.getText() + "&rdquo;"));
				// The date is shown relative to now rather than as an absolute time.
				txtPostedTime.setText(DateUtils.getTimeAgo(crushModel.getDateTime()));
				txtSeenLocation.setText(crushModel.getPlacename());
				// When there is no place name, the pin icon is hidden so it does not stand alone.
				if (crushModel.getPlacename() == null) {
					imgLocationIcon.setVisibility(View.GONE);
				} else {
					imgLocationIcon.setVisibility(View.VISIBLE);
				}
				txtSex.setText(crushModel.getGender());
			// The match ignores case. Any value other than "male" gets the female icon.
			if (crushModel.getGender().equalsIgnoreCase("male")) {
				activity.getThemeHelper().setViewBackground(imgSex, "key_gender_male");
			}else{
				activity.getThemeHelper().setViewBackground(imgSex, "key_gender_female");
			}
				
				txtHeight.setText(crushModel.getHeight());
			// Only Tall, Average and Short (any case) have icons. Any other value, including null,
			// hides both the icon and its label.
			if (crushModel.getHeight() != null && crushModel.getHeight().equalsIgnoreCase("Tall")) {
				activity.getThemeHelper().setViewBackground(imgHeight, "key_height_tall");
			} else if (crushModel.getHeight() != null && crushModel.getHeight().equalsIgnoreCase("Average")) {
				activity.getThemeHelper().setViewBackground(imgHeight, "key_height_average");
			} else if (crushModel.getHeight()!=null && crushModel.getHeight().equalsIgnoreCase("Short")) {
				activity.getThemeHelper().setViewBackground(imgHeight, "key_height_short");
			} else {
				imgHeight.setVisibility(View.GONE);
				txtHeight.setVisibility(View.GONE);
				}
				txtProfession.setText(crushModel.getClothing());
			// Ten clothing values are recognised, and "Other" reuses the professional icon. An
			// unknown or null value hides only the icon; the label set just above stays visible.
			if (crushModel.getClothing() != null && crushModel.getClothing().equalsIgnoreCase("Professional")) {
				activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_professional");
			} else if (crushModel.getClothing() != null && crushModel.getClothing().equalsIgnoreCase("Preppy")) {
				activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_preppy");
			} else if (crushModel.getClothing() != null && crushModel.getClothing().equalsIgnoreCase("Athletic")) {
				activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_athletic");
			} else if (crushModel.getClothing() != null && crushModel.getClothing().equalsIgnoreCase("Sweats")) {
				activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_sweat");
			}else if (crushModel.getClothing() != null && crushModel.getClothing().equalsIgnoreCase("School pride")) {
				activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_school");
			}else if (crushModel.getClothing() != null && crushModel.getClothing().equalsIgnoreCase("Normal college")) {
				activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_college");
			}else if (crushModel.getClothing() != null && crushModel.getClothing().equalsIgnoreCase("Hipster")) {
				activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_hipster");
			}else if (crushModel.getClothing() != null && crushModel.getClothing().equalsIgnoreCase("Night life")) {
				activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_nightlife");
			}
			else if (crushModel.getClothing() != null && crushModel.getClothing().equalsIgnoreCase("Greek life")) {
				activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_greeklife");
			}else if (crushModel.getClothing() != null && crushModel.getClothing().equalsIgnoreCase("Other")) {
				activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_professional");
			} else {
				imgClothing.setVisibility(View.GONE);
				}
				// The label is always the fixed word "Hair", so the colour is conveyed only by the
				// icon. Unknown or null colours fall back to "key_hair_other" and are never
				// hidden.
				txtHairColor.setText("Hair");
			
			if (crushModel.getHair()!=null && crushModel.getHair().equalsIgnoreCase("Black")) {
				activity.getThemeHelper().setViewBackground(imgHairColor, "key_hair_black");
			} else if (crushModel.getHair()!=null && crushModel.getHair().equalsIgnoreCase("Brown")) {
				activity.getThemeHelper().setViewBackground(imgHairColor, "key_hair_brown");
			} else if (crushModel.getHair() != null && crushModel.getHair().equalsIgnoreCase("Blonde")) {
				activity.getThemeHelper().setViewBackground(imgHairColor, "key_hair_blonde");
			} else if (crushModel.getHair() != null && crushModel.getHair().equalsIgnoreCase("Red")) {
				activity.getThemeHelper().setViewBackground(imgHairColor, "key_hair_red");
			} else if (crushModel.getHair() != null && crushModel.getHair().equalsIgnoreCase("Bald")) {
				activity.getThemeHelper().setViewBackground(imgHairColor, "key_hair_bald");
			} else {
				activity.getThemeHelper().setViewBackground(imgHairColor, "key_hair_other");
			}

				// When the crush belongs to the signed-in user, the profile link and the note
				// controls are hidden, since one cannot message oneself. Nothing on this path
				// shows them again.
				if (isUserIdSimilar()) {

					imgViewUserProfile.setVisibility(View.GONE);
					txtViewUserProfile.setVisibility(View.GONE);
					txtNote.setVisibility(View.GONE);
					imgMail.setVisibility(View.GONE);
				}
				// A count of zero shows no number. For example, 1 shows " 1" with "Crush" and 3
				// shows " 3" with "Crushes".
				if (crushModel.getCrushLikeCount() != 0) {
					txtFavouriteCount.setText(" " + crushModel.getCrushLikeCount());
				} else {
					txtFavouriteCount.setText("");
				}

				if (crushModel.getCrushLikeCount() > 1) {
					txtFavourite.setText("Crushes");
				} else {
					txtFavourite.setText("Crush");
				}

				// Clearing first matters because this method reruns after every like, unlike and
				// comment. Without it, each refresh would append the whole comment list again.
				lnCommentsLayout.removeAllViews();
				if (crushModel.getComments() != null) {
					for (Comment commentModel : crushModel.getComments()) {
						// Create a view for each comment
						CommentListItemView commentView = new CommentListItemView(activity);
						commentView.setdata(commentModel.getUsername(), commentModel.getText());
						lnCommentsLayout.addView(commentView);
					}
				}

				// The heart icon reflects whether the current user has liked this crush.
				if (crushModel.isFavourite())
					themeHelper.setViewBackground(imgFavorite, "key_favorite_icon_selected");
				else
					themeHelper.setViewBackground(imgFavorite, "key_favorite_icon");
				// The likers list opens only when there is at least one like. Otherwise the
				// listener is cleared, so a list from an earlier fetch cannot open once the count
				// drops to zero.
				if (crushModel.getCrushLikeCount() > 0) {
					txtFavourite.setOnClickListener(new FavouriteOnClickListener(crushModel.getLikes()));
				} else {
					txtFavourite.setOnClickListener(null);
				}
			}

		}

		@Override
		public void processAfterSuccessOfLikeCrush(ErrorModel errorModel) {
			// Refetches so the like count, label and heart icon reflect the new like.
			CrushDetailFragment.this.getCrushDetails();
		}

		@Override
		public void processAfterSuccessOfCrushCardCreation(ImageModel imageModel) {
			// The card is cached for later presses and then shared according to shareType. A null
			// card shares nothing and leaves the cache empty, so the next press requests a card
			// again.
			super.processAfterSuccessOfCrushCardCreation(imageModel);
			CrushDetailFragment.this.imageModelToPost = imageModel;
			if (imageModel != null) {
				shareOnSocial();
			}
		}

		@Override
		public void processAfterSuccessOfReportAbuse(ErrorModel errorModel) {
			// The host is notified only when the reply carries a model.
			if (errorModel != null)
				reportAbuseOnClickListener.onReportAbuseClick();
		}

		@Override
		public void processAfterSuccessOfUnLikeCrush(ErrorModel errorModel) {
			CrushDetailFragment.this.getCrushDetails();
		}

		@Override
		public void processAfterSuccessOfPostComment(ErrorModel errorModel) {
			// The input is cleared before the refetch, and the refetch makes the new comment
			// appear in the list.
			etPostComment.setText("");
			CrushDetailFragment.this.getCrushDetails();
		}

		@Override
		public void processAfterSuccessChatInvitation(ChatInvitationModel chatInvitationModel) {
			// If the invitation belongs to this crush, it is stored locally and the chat opens
			// with the crush id and model. Otherwise the chat opens with only the poster's id and
			// name. A null reply shows an error alert instead.
			super.processAfterSuccessChatInvitation(chatInvitationModel);
			if (chatInvitationModel != null) {
				String crushId = chatInvitationModel.getCrushId();
				if (crushId != null && crushId.equals(CrushDetailFragment.this.crushModel.get_id())) {
					insertIntoTable(chatInvitationModel);
					// switch to chat api for crush section.
					Bundle bundle = new Bundle();
					bundle.putString("from", "from_chat");
					bundle.putString("userId", CrushDetailFragment.this.crushModel.getUser());
					bundle.putString("username", CrushDetailFragment.this.crushModel.getUserName());
					bundle.putString("crush_id", CrushDetailFragment.this.crushModel.get_id());
					bundle.putSerializable("crush_model", CrushDetailFragment.this.crushModel);
					CrushDetailFragment.this.activity.switchToActivity(CrushDetailFragment.this.activity, MessageActivity.class, bundle);
				} else {
					// switch to chat api for non crush section.
					Bundle bundle = new Bundle();
					bundle.putString("from", "from_chat");
					bundle.putString("userId", CrushDetailFragment.this.crushModel.getUser());
					bundle.putString("username", CrushDetailFragment.this.crushModel.getUserName());
					CrushDetailFragment.this.activity.switchToActivity(CrushDetailFragment.this.activity, MessageActivity.class, bundle);
				}
			} else {
				AlertMessage.showAlert(CrushDetailFragment.this.activity, "Error", "Problem while sending message, Please " + "try after sometime.", true);
			}

		}
	}

	/**
	 * Compares the user id stored in preferences with the crush owner's id, ignoring case.
	 */
	private boolean isUserIdSimilar() {
		String profileId = appPreference.getString("userId", "");
		return profileId.equalsIgnoreCase(crushModel.getUser());
	}

	private class ImgBackOnclickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Delegates to the listener, which is set by the owner or taken from the host on
			// re-creation.
			backButtonPressListener.backButtonPressed();
		}

	}

	private class PostCrushOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the post screen marked as coming from the feed and logs an analytics event.
			Bundle bundle = new Bundle();
			bundle.putString("from", "from_feed");
			FlurryAgent.logEvent("Post Crush On Personal Crush Detail Clicked");
			CrushDetailFragment.this.activity.goToActivity(activity, PostCrushFragmentActivity.class, bundle);
		}

	}

	private class SpeechButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Marks the share as SMS. The first press requests the card and shares when it
			// arrives; later presses reuse the cached card at once.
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

	private class TwitterButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Same flow as the SMS button, but the share goes to Twitter.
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

	private class NoteOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// If no local chat record exists for the poster, a chat invitation is sent with a
			// fresh message id, and its reply opens the chat. Otherwise the existing chat opens
			// directly, carrying the stored crush id; the crush model is attached only when that
			// stored id is this crush's id.
			if (crushModel != null) {
				// Switch to chat activity.
				ChatDao chatDao = new ChatDao();
				ChatUserModel otherUserModel = chatDao.getChatUserUsingId(crushModel.getUser());
				chatDao.closeDatabase();

				if (otherUserModel == null) {
					CommonUtils commonUtil = CommonUtils.getInstance();
					String udid = commonUtil.generateUUID();
					sendMessageThroughNotification(udid, crushModel.getUser(), "Hi, someone would like to chat with you.", "in");

				} else {
					Bundle bundle = new Bundle();
					bundle.putString("from", "from_chat");
					bundle.putString("userId", crushModel.getUser());
					bundle.putString("username", crushModel.getUserName());
					if (otherUserModel.getCrushId() != null) {
						bundle.putString("crush_id", otherUserModel.getCrushId());
						if (otherUserModel.getCrushId().equals(crushModel.get_id())) {
							bundle.putSerializable("crush_model", crushModel);
						}
					}
					FlurryAgent.logEvent("Personal Crush Detail Clicked For Initiating Chat");
					CrushDetailFragment.this.activity.switchToActivity(CrushDetailFragment.this.activity, MessageActivity.class, bundle);
				}
			}

		}

	}

	private class InstagramButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (crushModel != null) {
				InstagramSharing instagramSharing = new InstagramSharing(activity);
				// Checks that the Instagram app is installed before any card request, so a missing
				// app costs no server call. shareOnInstagram checks again when it shares.
				boolean installed = instagramSharing.appInstalledOrNot();
				// Checking for Instagram App
				if (installed) {
					shareType = INSTAGRAM_SHARE;
					if (imageModelToPost == null) {
						CrushDetailFragment.this.getCrushCard();
					} else {
						shareOnSocial();
					}
				} else {
					AlertMessage.showAlert(CrushDetailFragment.this.activity, "Alert", "Instagram app not installed on device. So failed to share crush.", true);
				}
			}
		}
	}

	private class FacebookButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (crushModel != null) {
				shareType = FACEBOOK_SHARE;
				if (imageModelToPost == null) {
					CrushDetailFragment.this.getCrushCard();
				} else {
					shareOnSocial();
				}
			}
		}
	}

	private class PostCommentOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (crushModel != null) {
				// Whitespace is trimmed, and a blank comment sends nothing. The comment is tied to
				// recievedId; the reply clears the field and refreshes the list.
				String crush = etPostComment.getText().toString().trim();
				if (crush.length() > 0) {
					activity.hideKeyboard(v);
					CommentCrushModel commentCrushModel = new CommentCrushModel();
					commentCrushModel.setCrushId(recievedId);
					commentCrushModel.setText(crush);
					apiContainer.postComment(commentCrushModel);
				}
			}
		}
	}

	/**
	 * Asks the server to build the share card for this crush. The reply lands in
	 * processAfterSuccessOfCrushCardCreation.
	 */
	private void getCrushCard() {
		this.apiContainer.crushCardCreator(recievedId);
	}

	/**
	 * Needs crushModel set. Stores the poster as a chat user linked to this crush, with zero
	 * unread messages, offline, and last viewed at the invitation's time. It then stores the
	 * invitation message with inout type 2 and the poster as sender.
	 */
	private void insertIntoTable(ChatInvitationModel chatInvitationModel) {
		ChatModel chatModel = chatInvitationModel.getUserChatModel();

		String otherUserId = crushModel.getUser();
		String otherUserName = crushModel.getUserName();
		// insert into database for user online status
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
	 * Opens a dialog listing the users who liked the crush. Tapping a row opens that user's
	 * profile.
	 */
	private class FavouriteOnClickListener implements View.OnClickListener {
		ArrayList<LikesModel> likes;

		public FavouriteOnClickListener(ArrayList<LikesModel> likes) {
			this.likes = likes;
		}

		@Override
		public void onClick(View v) {
			CrushDetailFragment.this.userListDialog = new Dialog(CrushDetailFragment.this.activity);
			userListDialog.setTitle(getString(R.string.favourite_users_list));
			userListDialog.setContentView(R.layout.dialog_userlist);
			UserListAdapter userListAdapter = new UserListAdapter(activity, likes);
			ListView lvUserList = (ListView) CrushDetailFragment.this.userListDialog.findViewById(R.id.lv_userlist);
			lvUserList.setAdapter(userListAdapter);

			lvUserList.setOnItemClickListener(new FavouriteUsersListOnItemClickListener(likes));
			userListDialog.show();
		}
	}

	private class FavouriteUsersListOnItemClickListener implements AdapterView.OnItemClickListener {
		ArrayList<LikesModel> likes;

		public FavouriteUsersListOnItemClickListener(ArrayList<LikesModel> likes) {
			this.likes = likes;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Guards against a null or empty list and a null entry. position indexes the same list
			// the adapter was given.
			if (likes != null && likes.size() != 0 && likes.get(position) != null) {
				// Moving to other user profile
				Bundle bundle = new Bundle();
				// Always passes true here, whereas the poster's profile link passes the fragment's
				// isFromFeed.
				bundle.putBoolean("is_from_feed", true);
				bundle.putString("is_from_feed_user_id", likes.get(position).getUserId());
				CrushDetailFragment.this.activity.goToActivity(activity, MyProfileActivity.class, bundle);
			}
		}

	}

	private class ReportAbuseOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Sends only the crush id. The host learns of the result through
			// processAfterSuccessOfReportAbuse.
			apiContainer.reportAbuse(recievedId);
		}
	}

	private class ViewUserProfileOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Moving to other user profile
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_from_feed", isFromFeed);
			bundle.putString("is_from_feed_user_id", crushModel.getUser());
			CrushDetailFragment.this.activity.switchToActivity(activity, MyProfileActivity.class, bundle);
		}
	}

	private void shareOnSocial() {
		// Shows a progress dialog until the card image has loaded. Then it posts to the chosen
		// network, or, for SMS, lets the short-link task open the SMS app.
		final ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
		final ImageLoader imageLoader = ImageLoader.getInstance();
		// The loader is initialised before loadImage is called below.
		ApplicationController.initImageLoader(activity);
		String url = null;
		// Instagram uses its own card URL; Facebook, Twitter and SMS all use the Facebook URL.
		if (shareType == INSTAGRAM_SHARE) {
			url = imageModelToPost.getInstagram();
		} else {
			url = imageModelToPost.getFacebook();
		}

		if (shareType == MSG_SHARE) {
			// For SMS the short link is made in parallel with the image load. Its result opens the
			// SMS app through TinyUrlDeligateResult, while onLoadingComplete has no branch for
			// this type.
			new GenerateTinyUrlTask(activity, new TinyUrlDeligateResult(), url).execute();
		}

		// Loading the image first puts it in the loader's disk cache, where the Twitter and
		// Instagram paths read it back as a file.
		imageLoader.loadImage(url, ApplicationController.getLargeImageOptions(), new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Resources resources = activity.getResources();
				if (shareType == INSTAGRAM_SHARE) {
					shareOnInstagram(imageLoader, imageModelToPost.getInstagram());
				} else if (shareType == FACEBOOK_SHARE) {
					String msg = resources.getString(R.string.msg_facebook_share);
					GetFacebook getFacebook = new GetFacebook(activity, true);
					getFacebook.doWallPost(msg, imageModelToPost.getFacebook());
				} else if (shareType == TWITTER_SHARE) {
					String msg = resources.getString(R.string.msg_twitter_share);
					// Reads the file cached for the Facebook URL, which is the URL just loaded for
					// this share type.
					File twitterFile = imageLoader.getDiskCache().get(imageModelToPost.getFacebook());
					GetTwitter getTwitter = new GetTwitter(getActivity(), true);
					getTwitter.loginTwitter(msg, twitterFile.getAbsolutePath());
				}
			}
		});
	}

	private void shareOnInstagram(ImageLoader imageLoader, String instagramUrl) {
		// The file comes from the disk cache filled by the preceding load of the same URL.
		File instaFile = imageLoader.getDiskCache().get(instagramUrl);
		InstagramSharing instagramSharing = new InstagramSharing(activity);
		boolean installed = instagramSharing.appInstalledOrNot();
		// If the app is missing, an alert is shown, and its Ok button sends the user back to the
		// feeds screen.
		if (installed) {
			instagramSharing.shareOverInstagram(instaFile.getAbsolutePath());
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("Instagram app not installed on device. So failed to share crush.");
			builder.setCancelable(true);

			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					UiUtils.switchToActivity(activity, FeedsActivity.class, null);
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user must press Ok. That handler casts the host to
	 * FeedsActivity and calls its back action, so the host must be a FeedsActivity.
	 */
	public void showAlertForCrushDelete() {
		Resources resources = activity.getResources();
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
	 * Called once on creation and again after each like, unlike and comment reply.
	 */
	private void getCrushDetails() {
		this.apiContainer.fetchCrushDetail(activity, recievedId);
	}

	/**
	 * Enables the drawing cache on the window's root view and returns the cached bitmap. The cache
	 * is left enabled afterwards.
	 */
	public Bitmap takeScreenshot() {
		View rootView = getActivity().findViewById(android.R.id.content).getRootView();
		rootView.setDrawingCacheEnabled(true);
		return rootView.getDrawingCache();
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 under IMAGE_PATH, with a name derived from the
	 * URL. Write errors are caught and ignored, and the path is returned either way.
	 */
	public String saveBitmap(Bitmap bitmap, String imageUrl) {

		String fileName = AppConstants.IMAGE_PATH + FileUtils.generateFileNameFromUrlForImage(imageUrl);
		fileName = fileName.replace(".media", "");
		File imagePath = new File(AppConstants.IMAGE_PATH + FileUtils.generateFileNameFromUrlForImage(imageUrl));
		Logger.debug("path======" + imagePath.getAbsolutePath());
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
	 * Builds the invitation message: the given id, a channel that the chat helper creates for the
	 * receiver, the signed-in user as sender, the text and the type. It is sent together with this
	 * crush's id.
	 */
	private void sendMessageThroughNotification(String udid, String receiverId, String msg, String type) {
		ChatModel chatModel = new ChatModel();
		chatModel.setMessageId(udid);

		String channelName = activity.getChatHelper().createChannel(receiverId);
		chatModel.setChannel(channelName);
		String senderId = appPreference.getString("userId", null);
		chatModel.setSender(senderId);
		chatModel.setMessage(msg);
		chatModel.setType(type); // in is for chat invitation notification
		apiContainer.sendChatInvitation(chatModel, crushModel.get_id(), true);
	}

	/**
	 * hide the keyboard from the activity
	 * 
	 * @param LoginActivity
	 */
	public static void hideSoftKeyboard(Activity LoginActivity) {
		// Hides the keyboard using the window token of the view that currently has focus.
		InputMethodManager inputMethodManager = (InputMethodManager) LoginActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(LoginActivity.getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public void onPause() {
		// Requests a garbage collection when the fragment pauses.
		super.onPause();
		System.gc();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests a garbage collection when the fragment is destroyed.
		System.gc();
	}

	/** send SMS message */

	protected void sendSMS(String strurl) {
		// The message is the invitation text followed by the short link. It goes into both
		// EXTRA_TEXT and "sms_body", so apps that read either key get the text.
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.setData(Uri.parse("smsto:"));
		smsIntent.setType("vnd.android-dir/mms-sms");
		smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
		String messageToPost = activity.getResources().getString(R.string.ucrush_invitation_text) + " Here is your crush \n" + strurl;
		smsIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageToPost);
		smsIntent.putExtra("sms_body", messageToPost);
		// If no app can handle the intent, a toast is shown instead; the request code is
		// POST_CRUSH_SHARE_SMS.
		try {
			startActivityForResult(smsIntent, POST_CRUSH_SHARE_SMS);
			Log.i("Finished sending SMS...", "");
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(activity, "SMS sending application is not available..", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Receives the shortened card link for an SMS share and passes it to sendSMS.
	 */
	private class TinyUrlDeligateResult implements GenerateTinyUrlTask.GenerateTinyUrlDeligate {

		@Override
		public void urlDeligateResult(String result) {
			CrushDetailFragment.this.sendSMS(result);
		}
	}

	/**
	 * The host implements this to handle the back image. A re-created fragment takes the host
	 * itself as the listener.
	 */
	public interface BackButtonPressListener {

		public void backButtonPressed();
	}
}
