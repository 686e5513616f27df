/*
 * Receives the chat broadcast and sends it to whichever activity was last set. In MessageActivity
 * with the detail fragment visible, channel_name extras change the online indicator only for the
 * open channel, chat_model extras add the message and scroll, and no extras refresh the badge;
 * with the list fragment visible, the list reloads and the badge refreshes. Any other activity
 * refreshes its badge unless it is one of the excluded settings or editing screens. Each database
 * use opens a ChatDao and closes it afterwards.
 */
package com.app.ucrush.pusher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.ucrush.CropperActivity;
import com.app.ucrush.EditProfileActivity;
import com.app.ucrush.FilterCrushesActivity;
import com.app.ucrush.MessageActivity;
import com.app.ucrush.SearchLocationActivity;
import com.app.ucrush.SettingsActivity;
import com.app.ucrush.dao.ChatDao;
import com.app.ucrush.dao.DbHelper;
import com.app.ucrush.fragments.MessageDetailsFragment;
import com.app.ucrush.fragments.MessageListFragment;
import com.app.ucrush.model.ChatModel;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.ui.AbstractActivity;

public class ChatListenerBroadcast extends BroadcastReceiver {

	private AbstractActivity abstractActivity;

	public ChatListenerBroadcast(AbstractActivity abstractActivity) {

		this.abstractActivity = abstractActivity;

	}

	/**
	 * Routing uses this reference rather than the receiving context, so it must be updated
	 * whenever the visible activity changes.
	 */
	public void setCurrentActivity(AbstractActivity abstractActivity) {

		this.abstractActivity = abstractActivity;

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (abstractActivity instanceof MessageActivity) {
			MessageListFragment messageListFragment = ((MessageActivity) abstractActivity)
					.getMessageListFragment();
			MessageDetailsFragment messageDetailsFragment = ((MessageActivity) abstractActivity)
					.getMessageDetailsFragment();

			if (null != messageDetailsFragment
					&& messageDetailsFragment.isVisible()) {

				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// A presence update for another peer's channel is dropped, since only the open
					// chat shows an online indicator.
					if (bundle.containsKey("channel_name")) {
						String bundleChannelName = bundle
								.getString("channel_name");
						if (messageDetailsFragment.getChannelName() != null
								&& bundleChannelName
										.equals(messageDetailsFragment
												.getChannelName())) {
							boolean onlineStatus = bundle
									.getBoolean("user_online_status");
							messageDetailsFragment
									.changeOnlineStatus(onlineStatus);
						}

					} else if (bundle.containsKey("chat_model")) {
						ChatModel chatModel = (ChatModel) bundle
								.getSerializable("chat_model");
						messageDetailsFragment.addItemToAdapter(chatModel);
						messageDetailsFragment.scrollListView();

					}
				}
				else{
					Logger.debug("getChatBadge open");
					DbHelper.init(this.abstractActivity);
					ChatDao chatDao = new ChatDao();
					abstractActivity.getChatBadge(chatDao);
					chatDao.closeDatabase();
				}
			} else if (null != messageListFragment
					&& messageListFragment.isVisible()) {
				// chat list fragment updated
				DbHelper.init(this.abstractActivity);
				ChatDao chatDao = new ChatDao();
				Logger.debug("getChatBadge open");
				messageListFragment.doFetchAndShow(chatDao);
				abstractActivity.getChatBadge(chatDao);
				chatDao.closeDatabase();
			}
		} else if (!(abstractActivity instanceof SettingsActivity)
				&& !(abstractActivity instanceof FilterCrushesActivity)
				&& !(abstractActivity instanceof EditProfileActivity)
				&& !(abstractActivity instanceof SearchLocationActivity)
				&& !(abstractActivity instanceof SearchLocationActivity)
				&& !(abstractActivity instanceof CropperActivity)) {
			DbHelper.init(this.abstractActivity);
			ChatDao chatDao = new ChatDao();
			Logger.debug("getChatBadge open");
			abstractActivity.getChatBadge(chatDao);
			chatDao.closeDatabase();
		}
	}

}
