/*
 * Shows the image of a friend's image chat row full screen with its timer value. onCreate sets the
 * layout and fills the timer text from the row's ChatModel. It then starts downloading the image
 * into ivSnap with the shared ImageLoader. When loading completes, the row's timer starts only if
 * the message details fragment holds a showing dialog for that row and the row does not report
 * isWhetherToCallDownload. setTextValue replaces the timer text, and isInstanceOfChatRow matches a
 * row to this dialog by message id.
 */
package com.app.ucrush.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ucrush.MessageActivity;
import com.app.ucrush.R;
import com.app.ucrush.application.ApplicationController;
import com.app.ucrush.fragments.MessageDetailsFragment;
import com.app.ucrush.listeners.ChatRow;
import com.app.ucrush.model.ChatModel;
import com.app.ucrush.networking.AbstractApiModel;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.views.FriendImageChatView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ZoomImageDialog extends Dialog {

	private MessageActivity messageActivity;
	private FriendImageChatView friendImageChatView;
	private TextView txtTimer;
	private ImageView ivSnap;

	public ZoomImageDialog(MessageActivity messageActivity, ChatRow chatRow) {
		super(messageActivity, R.style.full_screen_dialog);
		this.messageActivity = messageActivity;
		// The row must be a FriendImageChatView, or this cast throws ClassCastException.
		this.friendImageChatView = (FriendImageChatView) chatRow;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_image);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		initUI();
		// Runs after initUI because displayImage needs ivSnap to be found already.
		callZoomImageDownload();
	}

	private void initUI() {
		ivSnap = (ImageView) findViewById(R.id.iv_snap);
		txtTimer = (TextView) findViewById(R.id.txt_full_timer);
		ChatModel chatModel = friendImageChatView.getViewModel();
		txtTimer.setText(Integer.toString(chatModel.getTimer()));
	}

	private void callZoomImageDownload() {
		ChatModel chatModel = friendImageChatView.getViewModel();
		// For message text abc this is the base URL, then the download path, then abc.media.
		String profileImageUrl = AbstractApiModel.SERVER_BASE_API_URL
				+ AbstractApiModel.PROFILE_IMAGE_DOWNLOAD
				+ chatModel.getMessage() + ".media";
		Logger.debug("Profile Image Url:        " + profileImageUrl);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Configures the loader before displayImage, which requires a configured instance.
		ApplicationController.initImageLoader(messageActivity);
		imageLoader.displayImage(profileImageUrl, ivSnap,
				ApplicationController.getLargeImageOptions(),
				new DownloadListener());
	}

	public boolean isInstanceOfChatRow(ChatRow chatRow) {
		boolean isExist = false;
		// Equal message ids count as the same row even when chatRow is a different view object.
		if (chatRow.getViewModel().getMessageId()
				.equals(friendImageChatView.getViewModel().getMessageId())) {
			isExist = true;
		}
		return isExist;
	}

	/**
	 * txtTimer is found only in onCreate, so this must not be called before the dialog is created.
	 */
	public void setTextValue(String value) {
		txtTimer.setFocusable(false);
		txtTimer.setFocusableInTouchMode(false);
		txtTimer.setText(value);
	}

	private class DownloadListener implements ImageLoadingListener {

		/**
		 * Cancel, failure and start need no handling here; in this listener only completion can
		 * start the timer.
		 */
		@Override
		public void onLoadingCancelled(String arg0, View arg1) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View arg1, Bitmap arg2) {
			Logger.debug("onLoadingComplete" + imageUri);
			MessageDetailsFragment messageDetailsFragment = messageActivity
					.getMessageDetailsFragment();
			if (messageDetailsFragment != null) {
				// Looks up the fragment's dialog for this row rather than using this instance, so
				// the timer starts only while a dialog for the row is showing.
				ZoomImageDialog zoomImageDialog = messageDetailsFragment
						.getExistingZoomImageDialog(friendImageChatView);
				if (zoomImageDialog != null && zoomImageDialog.isShowing()) {
					if (!friendImageChatView.isWhetherToCallDownload()) {
						friendImageChatView.startTimer();
					}
				}
			}
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {
		}

	}

}
