/*
 * Hosts the messaging tab, switching one container between a message list fragment and a message
 * details fragment, and covering the screen with an invite lock until enough invites are recorded.
 * The "from" extra picks the fragment, both at creation and on each new intent. Back navigation
 * goes from details to list, first asking the server to delete that conversation's opened snaps;
 * local rows are cleared only once the server reports success. The lock check reads the stored
 * invite count and, when it is below 3, shows a progress dialog. After a 50 ms timer it rebuilds
 * the LockedScreen and lays a blurred copy of the main layout behind the invite buttons, which
 * forward their clicks to that LockedScreen.
 */
package com.app.ucrush;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.dao.ChatDao;
import com.app.ucrush.fragments.MessageDetailsFragment;
import com.app.ucrush.fragments.MessageListFragment;
import com.app.ucrush.model.ErrorModel;
import com.app.ucrush.model.ResponseSuccessModel;
import com.app.ucrush.model.SnapChatMessages;
import com.app.ucrush.model.SnapChatModel;
import com.app.ucrush.utils.AppPreference;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.ui.AbstractActivity;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This activity verify the user's action intent as per logic and works like
 * container and toggle message list & details fragment & locked screen in
 * messaging tab.
 */
public class MessageActivity extends AbstractActivity {

	/**
	 * Obtained in onCreate before initUI, because initUI's getBundleAndSwitch already runs
	 * transactions on it.
	 */
	private FragmentManager fragmentManager;

	/**
	 * Parsed from the "inviteFrndsCnt" preference; when the stored string is empty it keeps its
	 * previous value, 0 on first use.
	 */
	private int inviteCount;
	public TextView txtNoRecord;
	private TextView txtHeader, txtLockMessage;
	public ImageView ivBack;

	private MessageListFragment messageListFragment;
	private MessageDetailsFragment messageDetailsFragment;
	private RelativeLayout rltLayoutMain, rltLayoutInviteScreenBg;
	private ImageButton ibtnInviteFacebook, ibtnInviteContact;

	private AbstractActivity activity;
	private ProgressDialog dialog;
	/**
	 * Reset to false on every onStart and set to true by showLockedScreen.
	 */
	public boolean isLockedScreenVisible;
	/**
	 * Set by the delegate when a Facebook invite call fails; cleared on onStart and whenever the
	 * lock screen is shown again.
	 */
	public boolean isFbInvitesFailed;
	public boolean isAppBroughtToForegndFromBackgrn;
	public AppPreferences appPreferences;
	/**
	 * Replaced on each lock check that finds fewer than 3 invites; its message receiver is
	 * unregistered before replacement and in onDestroy.
	 */
	private LockedScreen lockedScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as the context for dialogs, toasts and LockedScreen, including uses from the inner
		// listener classes.
		activity = this;
		appPreferences = AppPreferences.getAppPreferences(activity);
		setContentView(R.layout.activity_message);
		fragmentManager = getSupportFragmentManager();
		Logger.debug("Fist time..........");

		initUI();
	}

	@Override
	public void initUI() {
		super.initUI();
		Logger.debug("in Message activity");
		txtHeader = (TextView) findViewById(R.id.txt_header_title);
		txtNoRecord = (TextView) findViewById(R.id.txt_no_record);
		rltLayoutMain = (RelativeLayout) findViewById(R.id.rlt_layout_slidingPanel);

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new BackButtonClickListener());

		// Locked screen
		rltLayoutInviteScreenBg = (RelativeLayout) findViewById(R.id.rlt_layout_locking);
		txtLockMessage = (TextView) findViewById(R.id.txt_unlock_message);

		ibtnInviteFacebook = (ImageButton) findViewById(R.id.ibtn_facebook);
		ibtnInviteFacebook
				.setOnClickListener(new InviteFacebookButtonOnClickListener());

		ibtnInviteContact = (ImageButton) findViewById(R.id.ibtn_contact);
		ibtnInviteContact
				.setOnClickListener(new InviteContactButtonOnClickListener());
		txtHeader.setTypeface(typefaceProximaNovaRegular);

		// Chooses the first fragment from the launch extras; with no recognised "from" value, no
		// fragment is added here.
		getBundleAndSwitch(getIntent().getExtras());
		setFont();
		setActiveTab(TAB_MESSAGE);
	}

	@Override
	protected void onStart() {
		isLockedScreenVisible = false;
		isFbInvitesFailed = false;
		isAppBroughtToForegndFromBackgrn = false;
		super.onStart();
	}

	/**
	 * To set font
	 */
	private void setFont() {
		txtHeader.setTypeface(typefaceProximaNovaRegular);
		txtNoRecord.setTypeface(typefaceProximaNovaRegular);
		txtLockMessage.setTypeface(typefaceProximaNovaRegular);
	}

	public MessageListFragment getMessageListFragment() {
		return messageListFragment;
	}

	public MessageDetailsFragment getMessageDetailsFragment() {
		return messageDetailsFragment;
	}

	/**
	 * According to Bundle pick conditions to swich on.
	 * 
	 * @param extras
	 */
	private void getBundleAndSwitch(Bundle extras) {
		// Example: "from_tab" shows a new list; "from_chat" gives a new details fragment the whole
		// extras bundle; "from_notification" does the same after removing any details fragment
		// already added. Matching ignores case, and any other value changes nothing.
		if (null != extras) {
			String from = extras.getString("from");
			if (from != null) {
				if (from.equalsIgnoreCase("from_tab")) {
					messageListFragment = new MessageListFragment();
					switchContent(messageListFragment);
				} else if (from.equalsIgnoreCase("from_chat")) {
					messageDetailsFragment = new MessageDetailsFragment();
					messageDetailsFragment.setArguments(extras);
					switchContent(messageDetailsFragment);
				} else if (from.equalsIgnoreCase("from_notification")) {
					// Removing the old details fragment first means a notification replaces the
					// open conversation instead of leaving it stacked in the container.
					if (messageDetailsFragment != null
							&& messageDetailsFragment.isAdded()) {
						fragmentManager.beginTransaction()
								.remove(messageDetailsFragment).commit();
					}
					messageDetailsFragment = new MessageDetailsFragment();
					messageDetailsFragment.setArguments(extras);
					switchContent(messageDetailsFragment);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// appInForeground comes from AbstractActivity; the flag it sets is cleared again on the
		// next onStart.
		if (appInForeground) {
			isAppBroughtToForegndFromBackgrn = true;
		}
		Logger.debug("onResume() MessageActivity");
		// Theme colours and the main background are reapplied on every resume, so theme changes
		// made elsewhere show up when the user returns.
		themeHelper.setViewTextColor(txtHeader, "color_header");
		themeHelper.setViewTextColor(txtNoRecord, "color_header");
		themeHelper.setViewTextColor(txtLockMessage, "color_header");
		themeHelper.setViewBackground(rltLayoutMain, "bg_main");

		if (messageDetailsFragment != null
				&& messageDetailsFragment.isVisible()) {
			Logger.debug("Fragment is visible");
		}
	}

	/**
	 * Check wheteher to show or hide locked screen.
	 */
	public void checkWhetherToShowLockedScreen() {
		// A missing or blank count skips both branches, so the overlay is neither shown nor
		// hidden. Text that is not numeric makes Integer.parseInt throw NumberFormatException.
		String invCount = appPreferences.getString("inviteFrndsCnt", "");
		if (invCount != null && !invCount.trim().equals("")) {
			// Example: "2" shows the dialog and starts the delayed lock check; "3" or more runs
			// checkWhetherToHideLock and hides the overlay.
			if (Integer.parseInt(invCount) < 3) {
				// Stored in a field because showLockedScreen dismisses it later, after the timer
				// fires.
				dialog = new ProgressDialog(activity);
				dialog.setCancelable(false);
				dialog.setMessage("Loading");
				dialog.show();

				showLoader();
			} else {
				checkWhetherToHideLock();

				if (rltLayoutInviteScreenBg.getVisibility() == View.VISIBLE) {
					rltLayoutInviteScreenBg.setVisibility(View.GONE);
				}
			}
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
		// Clears the "chat_to_channel" marker that performBack writes when the user returns to the
		// list.
		AppPreferences
				.getAppPreferences(this)
				.remove("chat_to_channel");
		// Null until a lock check has found fewer than 3 invites.
		if (lockedScreen != null)
			lockedScreen.unregisterMessageReceiver();
		System.gc();

	}

	/**
	 * Add and switch fragment to visible.
	 * 
	 * @param fragment
	 */
	public void switchContent(Fragment fragment) {
		// Fragment substitution and replacing by user activity
		if (messageListFragment != null && messageListFragment.isVisible()) {
			fragmentManager.beginTransaction().hide(messageListFragment)
					.commit();
		}
		if (messageDetailsFragment != null && messageDetailsFragment.isVisible()) {
			fragmentManager.beginTransaction()
					.remove(messageDetailsFragment).commit();
		}
		// Adding is skipped for a fragment that is already added, such as a hidden list, so the
		// container never holds it twice.
		if (!fragment.isAdded()) {
			fragmentManager.beginTransaction()
					.add(R.id.ln_message_container, fragment).commit();
		}
		// Needed for a list hidden earlier, which stays added but invisible until shown; each step
		// commits its own transaction.
		fragmentManager.beginTransaction().show(fragment).commit();

	}

	/**
	 * @param messageListFragment
	 */
	public void setMessageListFragment(MessageListFragment messageListFragment) {
		this.messageListFragment = messageListFragment;
	}

	/**
	 * @param messageDetailsFragment
	 */
	public void setMessageDetailsFragment(
			MessageDetailsFragment messageDetailsFragment) {
		this.messageDetailsFragment = messageDetailsFragment;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A running activity receives later intents here and routes them the same way onCreate
		// does.
		getBundleAndSwitch(intent.getExtras());
	}

	@Override
	public void onBackPressed() {
		performBack();
	}

	/**
	 * To perform back action
	 */
	private void performBack() {
		// From details: delete the opened snaps for that peer, hide the back arrow, mark
		// "chat_to_channel" as "is_on_chat_list", and show the list, creating it if needed. From
		// the list, the default back finishes the activity. When neither fragment is visible, back
		// does nothing.
		if (messageDetailsFragment != null
				&& messageDetailsFragment.isVisible()) {
			String otherUserId = messageDetailsFragment.getOtherUserId();
			deleteSnap(otherUserId);

			ivBack.setVisibility(View.GONE);

			AppPreference.getAppPreferences(this).putString(
					"chat_to_channel", "is_on_chat_list");
			if (messageListFragment == null) {
				messageListFragment = new MessageListFragment();
			}
			switchContent(messageListFragment);
		} else if (messageListFragment != null
				&& messageListFragment.isVisible()) {
			super.onBackPressed();
		}
	}

	/**
	 * To delete snaps
	 * 
	 * @param otherUserId
	 */
	private void deleteSnap(String otherUserId) {

		// Looks up messages for this user with the "o" status filter. A null result or null list
		// deletes the local rows at once. A non-empty list goes to the server, and its rows are
		// deleted in ApiCallResultListener. An empty list only closes the database.
		ChatDao chatDao = new ChatDao();
		SnapChatMessages openedSnapChat = chatDao
				.getOpenedChatMessageList(otherUserId, "o");

		if (openedSnapChat != null
				&& openedSnapChat.getSnapchatMessages() != null) {
			// The database is closed before the network call; the listener opens its own ChatDao
			// when the response arrives.
			chatDao.closeDatabase();
			List<SnapChatModel> snapChatModelsList = openedSnapChat
					.getSnapchatMessages();

			if (snapChatModelsList != null && snapChatModelsList.size() > 0) {
				ApiContainer apiContainer = new ApiContainer(this, new ApiCallResultListener(
						this, otherUserId));
				apiContainer.deleteChatMessage(openedSnapChat);
			}
		} else {
			chatDao.deleteOpenedMessage(otherUserId);
			chatDao.closeDatabase();
		}
	}

	/**
	 * Class to notify event of API call
	 */
	private class ApiCallResultListener extends ApiResultListner {
		/**
		 * Kept so local rows can be deleted after the server confirms.
		 */
		private String otherUserId;

		public ApiCallResultListener(Context context,
				String otherId) {
			super(context);
			otherUserId = otherId;
		}

		/**
		 * Invoked after delete message service call.
		 */
		@Override
		public void processAfterDeleteChatMessage(ErrorModel errorModel) {
			super.processAfterDeleteChatMessage(errorModel);

			// Only a "SUCCESS" type, in any case, removes local rows; otherwise they remain and
			// the next back press from that conversation sends them again.
			if (errorModel.getType().equalsIgnoreCase("SUCCESS")) {
				ChatDao chatDao = new ChatDao();
				chatDao.deleteOpenedMessage(otherUserId);
				chatDao.closeDatabase();

			}
		}
	}

	/**
	 * Back button listener
	 */
	private class BackButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			performBack();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The Facebook session handles the result first, then the details fragment gets it, but
		// only while visible.
		if (Session.getActiveSession() != null)
			Session.getActiveSession().onActivityResult(this, requestCode,
					resultCode, data);
		if (messageDetailsFragment != null
				&& messageDetailsFragment.isVisible()) {
			messageDetailsFragment.onActivityResult(requestCode, resultCode,
					data);
		}
	}

	/**
	 * Show locked screen to user
	 */
	public void showLoader() {
		Logger.debug("In showLoader method");
		// The Timer runs the task on a background thread, which is why cancelDialog moves the lock
		// check onto the UI thread.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				cancelDialog();
			}
		};

		Timer timer = new Timer();
		timer.schedule(task, 50);
	}

	/**
	 * To cancel dialog
	 */
	private void cancelDialog() {

		// checkInviteFriendCount changes views and shows dialogs, so it must run on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Logger.debug("In cancelDialog method");
				checkInviteFriendCount();
			}
		});

	}

	/**
	 * check Invite friend count
	 */
	private void checkInviteFriendCount() {
		Logger.debug("In checkInviteFriendCount method");
		String count = appPreferences.getString("inviteFrndsCnt", "");

		if (count != null && !count.equals(""))
			inviteCount = Integer.parseInt(count);

		// Example: stored "1" unregisters any previous LockedScreen, builds one with count 1, and
		// shows the overlay; "5" only hides it.
		if (inviteCount < 3) {
			// The one built on an earlier check lets go of its receiver first.
			if (lockedScreen != null) {
				lockedScreen.unregisterMessageReceiver();
			}
			lockedScreen = new LockedScreen(activity, inviteCount,
					new LockedScreenNotificationDelegate());

			showLockedScreen();

		} else {
			rltLayoutInviteScreenBg.setVisibility(View.GONE);
		}
	}

	/**
	 * Show locked screen if the friend count is below then 3
	 */
	@SuppressLint("NewApi")
	private void showLockedScreen() {

		isLockedScreenVisible = true;
		isFbInvitesFailed = false;

		Logger.debug("In showLockedScreen method");
		// Below API 14 the window blur flag stands in for the blurred background. From 14 on, a
		// screenshot of the main layout is blurred with radius 10. If takeScreenshot returns null,
		// the drawable wraps a null bitmap.
		if (android.os.Build.VERSION.SDK_INT < 14) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			rltLayoutInviteScreenBg.setVisibility(View.VISIBLE);
			dialog.dismiss();

		} else {
			Bitmap blurredBitmap = null;
			if (takeScreenshot(rltLayoutMain) != null) {
				blurredBitmap = makebackgroundBlur(
						takeScreenshot(rltLayoutMain), 10);
			}

			rltLayoutInviteScreenBg.setVisibility(View.VISIBLE);
			Drawable blurredBg = new BitmapDrawable(getResources(),
					blurredBitmap);

			// Dismissing is skipped when the dialog is already closed or the activity is
			// finishing.
			if (dialog.isShowing() && !activity.isFinishing()) {
				dialog.dismiss();
			}

			// setBackground exists only from API 16; older versions use setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				rltLayoutInviteScreenBg.setBackground(blurredBg);
			} else {
				rltLayoutInviteScreenBg.setBackgroundDrawable(blurredBg);
			}
		}

	}

	// ==============================================================================================
	// == LISTENER
	// ============================================================================================
	/**
	 * Invite facebook listener
	 */

	private class InviteFacebookButtonOnClickListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			Logger.debug("InviteFacebookButtonOnClickListener");
			FlurryAgent
					.logEvent("Invite Facebook ButtonOnClickListener in Message Activity");

			// Goes to the LockedScreen built by the most recent lock check.
			lockedScreen.inviteFriendsViaFacebook();

		}
	}

	/**
	 * Invite contact button listener
	 */

	private class InviteContactButtonOnClickListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			Logger.debug("InviteContactButtonOnClickListener");
			FlurryAgent
					.logEvent("Invite Contact ButtonOnClickListener in Message Activity");

			lockedScreen.inviteFriendsViaContacts();

		}
	}

	/**
	 * Invite facebook or contact dilaog delegates.
	 */

	private class LockedScreenNotificationDelegate implements LockedScreenDelegate {
		@Override
		public void onInviteFriendCountApiCallComplete(
				ResponseSuccessModel successModel, int totalInvites) {
			// Example: 3 or more hides the overlay; 1, 2 and exactly 3 get a toast. So 4 unlocks
			// with no toast, and 0 does nothing.
			if (totalInvites >= 3) {
				checkWhetherToHideLock();
				rltLayoutInviteScreenBg.setVisibility(View.GONE);

			}

			if (totalInvites == 1) {
				Toast.makeText(activity,
						"Two more invites remaining to unlock your messages.",
						Toast.LENGTH_SHORT).show();

			} else if (totalInvites == 2) {
				Toast.makeText(activity,
						"One more invite remaining to unlock your messages.",
						Toast.LENGTH_SHORT).show();
			} else if (totalInvites == 3) {
				Toast.makeText(activity, "Unlocked successfully.",
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onFbInvitesApiFailed() {
			Logger.debug("In onFbInvitesApiFailed");
			// The failure is only recorded here; the overlay stays as it is.
			isFbInvitesFailed = true;

		}
	}

}
