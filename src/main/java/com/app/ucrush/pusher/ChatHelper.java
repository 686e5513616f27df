/*
 * Keeps one shared Pusher client for the app. It subscribes to a presence channel for each stored
 * chat peer, copies peers' online status and incoming client events into the local chat database,
 * and tells the UI through a broadcast. startPusherConnect gives reconnecting to a
 * PusherConnectHelper, whose timer calls connectPusher; when ConnectionListener sees CONNECTED, it
 * stops that timer and subscribes every peer channel in the background. ChannelStatus holds the
 * shared state: channel objects by name from the moment a subscribe is sent, and a separate list
 * of names once Pusher confirms them. disconnectPusher sets a flag that every presence callback
 * checks, and it drops the singleton so the next getInstance builds a new client.
 */
package com.app.ucrush.pusher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.app.ucrush.dao.ChatDao;
import com.app.ucrush.dao.DbHelper;
import com.app.ucrush.model.ChannelStatus;
import com.app.ucrush.model.ChatModel;
import com.app.ucrush.model.ChatUserModel;
import com.app.ucrush.model.MessagingModel;
import com.app.ucrush.networking.AbstractApiModel;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreference;
import com.app.ucrush.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PresenceChannel;
import com.pusher.client.channel.PresenceChannelEventListener;
import com.pusher.client.channel.User;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.util.HttpAuthorizer;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatHelper implements AppConstants {
	/**
	 * Cleared by disconnectPusher, so a getInstance call after a disconnect builds a new client
	 * that rereads the session key and host settings.
	 */
	private static ChatHelper chatHelper;
	private Context mContext;
	private Pusher mPusher;
	private ChannelStatus channelStatus;

	private PusherConnectHelper pusherConnectHelper;
	/**
	 * Set true only by the CONNECTED callback, and set false by DISCONNECTED or disconnectPusher;
	 * startPusherConnect does not start reconnect attempts while it is true.
	 */
	private boolean isPusherConnected;
	/**
	 * Never reset on this object; callbacks that arrive after it is set call disconnectPusher,
	 * which then returns at once, so late events do no work.
	 */
	private boolean isPusherDisconnectStarted;
	private static final String PUSHER_AUTH_URL = "/api/pusher.json";

	private static final String PUSHER_APP_KEY = "YOUR_PUSHER_APP_KEY";
	/** Where Pusher is reached when the setting names a host; else Pusher's own. */
	public static String pusherHost;
	/**
	 * Read only together with pusherHost and only in the constructor, so both must be set before
	 * the instance is created.
	 */
	public static int pusherWsPort;
	private ConnectionListener connectionListener;
	private PresenceListener presenceListener;

	/**
	 * The first caller's context is kept for the life of the instance; contexts passed on later
	 * calls are ignored until disconnectPusher clears the singleton.
	 */
	public static ChatHelper getInstance(final Context context) {
		if (null == chatHelper) {
			Logger.debug("Creating instance for ChatHelper");
			chatHelper = new ChatHelper(context);
		}
		return chatHelper;
	}

	private ChatHelper(final Context context) {
		this.mContext = context;
		// Presence channels need server-side signing, so the HttpAuthorizer sends each
		// subscription's auth request to the API's pusher endpoint, with the stored session key in
		// the x-api-key header.
		final String authUrl = AbstractApiModel.SERVER_BASE_API_URL + PUSHER_AUTH_URL;
		SharedPreferences appPreference = AppPreference
				.getAppPreferences(context);
		// Read once here, so a session key stored later is not used until the singleton is
		// recreated.
		final String apiKey = appPreference.getString("apiSessionKey", null);

		final HashMap<String, String> authHeaders = new HashMap<String, String>();
		authHeaders.put("x-api-key", apiKey);

		final HttpAuthorizer httpAuthorizer = new HttpAuthorizer(authUrl);
		httpAuthorizer.setHeaders(authHeaders);

		final PusherOptions pusherOptions = new PusherOptions().setAuthorizer(httpAuthorizer);
		pusherOptions.setAuthorizer(httpAuthorizer);
		// With a host set, the client connects to that host on pusherWsPort over an unencrypted
		// websocket.
		if (pusherHost != null) {
			pusherOptions.setHost(pusherHost).setWsPort(pusherWsPort).setEncrypted(false);
		}
		mPusher = new Pusher(PUSHER_APP_KEY, pusherOptions);
		// Create listeners object
		connectionListener = new ConnectionListener();
		presenceListener = new PresenceListener();
		channelStatus = new ChannelStatus();

	}

	/**
	 * The connect helper is made once per instance; initiateConnect starts the minute timer only
	 * when the network is up and no timer is already running.
	 */
	public void startPusherConnect() {
		if (pusherConnectHelper == null) {
			Logger.debug("Flow Initialising pusher connect helper");
			pusherConnectHelper = new PusherConnectHelper(mContext, this);
		}
		if (!isPusherConnected) {
			Logger.debug("Flow isPusherConnected pusher connect helper"
					+ isPusherConnected);
			pusherConnectHelper.initiateConnect();
		}
	}

	/**
	 * Called from the helper's timer thread; ConnectionState.ALL makes the listener receive every
	 * state change, including the CONNECTED one that stops the timer.
	 */
	public void connectPusher() {
		mPusher.connect(connectionListener, ConnectionState.ALL);
	}

	public boolean isPusherConnected() {
		return isPusherConnected;
	}

	public boolean isTimerStarted() {
		if (pusherConnectHelper == null)
			return false;
		else
			return pusherConnectHelper.isTimerStarted();
	}

	public boolean isPusherDisconnectStarted() {
		return isPusherDisconnectStarted;
	}

	/**
	 * Runs its body at most once per instance. The reconnect timer is cancelled first so it cannot
	 * open a new connection during teardown; channels are unbound and unsubscribed before the
	 * socket closes, and only if currently connected; the singleton is cleared in every case.
	 */
	public void disconnectPusher() {
		if (!isPusherDisconnectStarted) {
			Logger.debug("disconnectPusher");
			isPusherDisconnectStarted = true;
			if (pusherConnectHelper != null)
				pusherConnectHelper.cancelTimer();
			if (isPusherConnected) {
				isPusherConnected = false;
				Logger.debug("unsubscribeChannels");
				Logger.debug("mPusher.disconnect();");
				unsubscribeChannels();
				mPusher.disconnect();
			}
			chatHelper = null;
		}
	}

	/**
	 * Reads the chat user list off the main thread and subscribes each peer's channel that is not
	 * already in the confirmed list; the connection check runs per user, so a disconnect partway
	 * through stops later subscriptions.
	 */
	private void subscribeAllPresenceChannel() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Logger.debug("subscribeAllPresenceChannel");
				DbHelper.init(mContext);
				ChatDao chatDao = new ChatDao();
				List<ChatUserModel> chatUserModelsList = chatDao
						.getChatUsersList();
				chatDao.closeDatabase();

				if (chatUserModelsList != null) {
					for (ChatUserModel chatUserModel : chatUserModelsList) {
						String channelName = createChannel(chatUserModel
								.getOtherUserId());
						if (isPusherConnected()) {
							if (!isSubscribed(channelName)) {
								subscribePresenceChannel(channelName);
							}
						}
					}
				}
				return null;
			};
		}.execute();
	}

	/**
	 * Binding client-event as well routes peer messages to onEvent; the channel enters the map at
	 * once, but its name joins the subscribed list only in onSubscriptionSucceeded.
	 */
	public void subscribePresenceChannel(String channelName) {
		Logger.debug("subscribePresenceChannel " + channelName);
		PresenceChannel presenceChannel = mPusher.subscribePresence(
				channelName, presenceListener);
		presenceChannel.bind("client-event", presenceListener);
		channelStatus.addPresenceChannel(channelName, presenceChannel);
	}

	/**
	 * Both the map entry and the confirmed name are removed even when no channel object was
	 * stored, so a later subscribe starts from a clean status.
	 */
	public void unsubscribePresenceChannel(String channelName) {
		Logger.debug("subscribePresenceChannel " + channelName);
		PresenceChannel presenceChannel = channelStatus
				.getPresenceChannelByName(channelName);
		if (presenceChannel != null) {
			presenceChannel.unbind("client-event", presenceListener);
			mPusher.unsubscribe(channelName);
		}
		channelStatus.getPresenceChannelsHashMap().remove(channelName);
		channelStatus.getSubscribedChannelsList().remove(channelName);

	}

	/**
	 * True from the moment subscribePresenceChannel ran, whereas isSubscribed waits for the server
	 * to confirm.
	 */
	public boolean isSubscribeInitiated(String channelName) {
		boolean isChannelSubscribed = false;
		PresenceChannel presenceChannel;
		presenceChannel = channelStatus.getPresenceChannelByName(channelName);
		if (presenceChannel != null) {
			isChannelSubscribed = true;
		}
		return isChannelSubscribed;
	}

	public boolean isSubscribed(String channelName) {
		boolean isChannelSubscribed = false;
		isChannelSubscribed = channelStatus.getSubscribedChannelsList()
				.contains(channelName);
		return isChannelSubscribed;
	}

	/**
	 * Unbinds and unsubscribes each confirmed channel, then empties both the map and the list, so
	 * the next connection starts with no channels.
	 */
	public void unsubscribeChannels() {
		Logger.debug("unsubscribeChannels");

		List<String> subscribedChannelsList = channelStatus
				.getSubscribedChannelsList();

		for (String channelName : subscribedChannelsList) {
			PresenceChannel presenceChannel = channelStatus
					.getPresenceChannelByName(channelName);
			if (presenceChannel != null) {
				presenceChannel.unbind("client-event", presenceListener);

				mPusher.unsubscribe(channelName);
			}
		}

		channelStatus.getPresenceChannelsHashMap().clear();
		subscribedChannelsList.clear();

	}

	/**
	 * Counts the members Pusher reports for the presence channel, this user included; in a
	 * two-person channel a result of 2 means the peer is present. Returns 0 when no channel is
	 * stored.
	 */
	public int getChannelMemberCount(String channelName) {
		PresenceChannel presenceChannel = channelStatus
				.getPresenceChannelByName(channelName);
		int count = 0;
		if (presenceChannel != null)
			count = presenceChannel.getUsers().size();
		Logger.debug("count" + count);
		return count;
	}

	/**
	 * The message is sent as a client event on the channel named in the model; when no channel
	 * object is stored for that name, nothing is sent.
	 */
	public void triggerEvent(MessagingModel messagingModel) {
		String message = createJson(messagingModel);

		Logger.debug("message>>>>>>>>>>" + message);
		PresenceChannel presenceChannel = channelStatus
				.getPresenceChannelByName(messagingModel.getChannelName());
		if (presenceChannel != null)

			presenceChannel.trigger("client-event", message);
	}

	/**
	 * Short keys keep the event payload small; seconds is put as a string by joining it with an
	 * empty string. A JSONException only prints a trace and returns whatever was already added.
	 */
	private String createJson(MessagingModel messagingModel) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mi", messagingModel.getMessageId());
			jsonObject.put("c", messagingModel.getChannelName());
			jsonObject.put("m", messagingModel.getMessage());
			jsonObject.put("ui", messagingModel.getUserId());
			jsonObject.put("t", messagingModel.getType());
			jsonObject.put("tm", messagingModel.getTimestamp());
			jsonObject.put("s", "" + messagingModel.getSeconds());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Returns the name field of a JSON text, or null when the text is not JSON or has no name.
	 */
	public String getUsername(String data) {
		String userName = null;
		try {
			JSONObject jsonObject = new JSONObject(data);
			userName = jsonObject.getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userName;
	}

	/**
	 * Each callback first checks the disconnect flag, so events delivered after disconnectPusher
	 * began change nothing.
	 */
	private class PresenceListener implements PresenceChannelEventListener {
		/**
		 * Ignores channels not in the map and the user's own join; for a peer it marks them online
		 * in ChatDao and, when chat_to_channel holds something other than the list marker,
		 * broadcasts the channel with status true.
		 */
		@Override
		public void userSubscribed(String channelName, final User user) {
			Logger.debug(String.format("A new user joined channel [%s]: %s, %s",
					channelName, user.getId(), user.getInfo()));
			if (isPusherDisconnectStarted)
				disconnectPusher();
			else {

				PresenceChannel presenceChannel = channelStatus
						.getPresenceChannelByName(channelName);
				if (presenceChannel != null) {
					if (user.equals(presenceChannel.getMe())) {
						Logger.debug("me");
					} else {
						ChatDao chatDao = new ChatDao();
						chatDao.updateChatUser(user.getId(), true);
						chatDao.closeDatabase();
						SharedPreferences preferences = AppPreference
								.getAppPreferences(mContext);

						String chatViewchannel = preferences.getString(
								"chat_to_channel", null);
						if (chatViewchannel != null
								&& !chatViewchannel
										.equalsIgnoreCase("is_on_chat_list")) {

							Bundle bundle = new Bundle();
							bundle.putString("channel_name", channelName);
							bundle.putBoolean("user_online_status", true);
							sendChatBroadcast(bundle);
						}
					}
				}
			}

		}

		/**
		 * Mirror of userSubscribed that stores and broadcasts status false.
		 */
		@Override
		public void userUnsubscribed(String channelName, final User user) {
			Logger.debug(String.format("A user left channel [%s]: %s %s",
					channelName, user.getId(), user.getInfo()));

			if (isPusherDisconnectStarted)
				disconnectPusher();
			else {
				PresenceChannel presenceChannel = channelStatus
						.getPresenceChannelByName(channelName);
				// A channel already removed is ignored, as on a join.
				if (presenceChannel == null || user.equals(presenceChannel.getMe())) {
					System.out.println("onSubscriptionSucceeded  me");
				} else {
					Logger.debug("user.getId()" + user.getId());
					ChatDao chatDao = new ChatDao();
					chatDao.updateChatUser(user.getId(), false);
					chatDao.closeDatabase();
					SharedPreferences preferences = AppPreference
							.getAppPreferences(mContext);

					String chatViewchannel = preferences.getString(
							"chat_to_channel", null);
					if (chatViewchannel != null
							&& !chatViewchannel
									.equalsIgnoreCase("is_on_chat_list")) {

						Bundle bundle = new Bundle();
						bundle.putString("channel_name", channelName);
						bundle.putBoolean("user_online_status", false);
						sendChatBroadcast(bundle);
					}
				}
			}

		}

		/**
		 * The initial member list is replayed through userSubscribed, so peers already present are
		 * marked online the same way as later joins.
		 */
		@Override
		public void onUsersInformationReceived(final String channelName, final Set<User> users) {
			Logger.debug("onUsersInformationReceived"
					+ isPusherDisconnectStarted);

			if (isPusherDisconnectStarted)
				disconnectPusher();
			else {
				for (User user : users) {
					Logger.debug("user name" + user);
					userSubscribed(channelName, user);
				}
			}

		}

		/**
		 * Only logged; the channel stays in the map but never enters the confirmed list.
		 */
		@Override
		public void onAuthenticationFailure(final String message, final Exception e) {
			Logger.debug("onAuthenticationFailure");
			if (isPusherDisconnectStarted)
				disconnectPusher();
			else {
				e.printStackTrace();
			}
		}

		/**
		 * The only place names enter the confirmed list; the contains check keeps it free of
		 * duplicates.
		 */
		@Override
		public void onSubscriptionSucceeded(final String channelName) {
			if (isPusherDisconnectStarted)
				disconnectPusher();
			else {
				Logger.debug("onSubscriptionSucceeded" + channelName);

				if (!channelStatus.getSubscribedChannelsList().contains(
						channelName)) {
					channelStatus.addSubscribedChannel(channelName);
				}
			}

		}

		/**
		 * Payloads must pass isFromChannelPeer first, because parseAndInsert does no checking of
		 * its own.
		 */
		@Override
		public void onEvent(final String channelName, final String event, final String message) {
			if (isPusherDisconnectStarted)
				disconnectPusher();
			else {
				Logger.debug("onEvent" + message);
				if (isFromChannelPeer(channelName, message)) {
					parseAndInsert(message);
				} else {
					Logger.debug("onEvent ignored for channel " + channelName);
				}
			}
		}

	}

	/**
	 * Example with own id "a": a sender "b" on "presence-a-b" gives createChannel("b") =
	 * "presence-a-b" and is accepted, while a sender "c" on that channel gives "presence-a-c" and
	 * is rejected.
	 */
	private boolean isFromChannelPeer(String channelName, String messageJson) {
		MessagingModel messagingModel;
		// A payload that is no message, or lacks what storing it reads, is not taken.
		try {
			messagingModel = new Gson().fromJson(messageJson, MessagingModel.class);
		} catch (JsonSyntaxException e) {
			return false;
		}
		if (messagingModel == null || channelName == null)
			return false;
		ChatModel chatModel = messagingModel.convertToChatModel(mContext);
		String sender = chatModel.getSender();
		return sender != null && chatModel.getMessageId() != null && chatModel.getType() != null
				&& channelName.equals(chatModel.getChannel())
				&& channelName.equals(createChannel(sender));
	}

	/**
	 * Saves the message, with an update when its id already exists and an insert otherwise, then
	 * updates the sender's ChatUserModel and broadcasts. The branch depends on chat_to_channel:
	 * the list marker or another chat raises the unread count; this sender's open chat resets it
	 * and sends the message itself.
	 */
	private void parseAndInsert(String messageJson) {
		Gson gson = new Gson();
		MessagingModel messagingModel = gson.fromJson(messageJson,
				MessagingModel.class);

		ChatModel chatModel = messagingModel.convertToChatModel(mContext);
		ChatDao chatDao = new ChatDao();
		SharedPreferences preferences = AppPreference
				.getAppPreferences(mContext);

		// Channel of the chat currently shown, or the chat list marker
		String checkChannel = preferences.getString("chat_to_channel", null);

		ChatUserModel chatUserModel = chatDao.getChatUserUsingId(chatModel
				.getSender());

		// A sender not yet stored gets a ChatUserModel seeded from this message, and
		// insertOrUpdate below saves it.
		if (chatUserModel == null) {
			chatUserModel = new ChatUserModel();
			chatUserModel.setOtherUserId(chatModel.getSender());
			chatUserModel.setLastViewedAt(chatModel.getAt());
			chatUserModel.setLastData(chatModel.getMessage());
			chatUserModel.setLastDataTime(chatModel.getAt());
			chatUserModel.setLastDataType(chatModel.getType());
		}

		if (checkChannel != null && checkChannel.equals(("is_on_chat_list"))) {

			// Messages of type "o" are stored but are neither counted as unread nor broadcast.
			if (!chatModel.getType().equalsIgnoreCase("o")) {
				int count = chatUserModel.getCount();
				count++;
				chatUserModel.setCount(count);
			}
			if (chatDao.isMessageExist(chatModel.getMessageId())) {
				chatDao.updateMessage(chatModel);
			} else {
				chatDao.insertMessage(chatModel);
			}

			// Milliseconds are divided down to whole seconds, so 1700000000123 becomes 1700000000;
			// every branch stamps lastViewedAt this way.
			long seconds = (new Date().getTime()) / 1000;
			chatUserModel.setLastViewedAt(seconds);
			chatDao.insertOrUpdate(chatUserModel);
			chatDao.closeDatabase();

			if (!chatModel.getType().equalsIgnoreCase("o")) {
				sendChatBroadcast(null);
			}
		} else if (checkChannel != null && checkChannel.equals(chatModel
				.getChannel())) {
			// On same page for chat
			if (chatDao.isMessageExist(chatModel.getMessageId())) {
				chatDao.updateMessage(chatModel);
			} else {
				chatDao.insertMessage(chatModel);
			}

			// Reset to 0 because the user is looking at this chat.
			chatUserModel.setCount(0);
			long seconds = (new Date().getTime()) / 1000;
			chatUserModel.setLastViewedAt(seconds);
			chatDao.insertOrUpdate(chatUserModel);

			chatDao.closeDatabase();
			Bundle bundle = new Bundle();
			// Only this branch sends the ChatModel, which ChatListenerBroadcast adds to the open
			// message list.
			bundle.putSerializable("chat_model", chatModel);
			sendChatBroadcast(bundle);
		} else {
			if (!chatModel.getType().equalsIgnoreCase("o")) {
				int count = chatUserModel.getCount();
				count++;
				chatUserModel.setCount(count);
			}
			if (chatDao.isMessageExist(chatModel.getMessageId())) {
				chatDao.updateMessage(chatModel);
			} else {
				chatDao.insertMessage(chatModel);
			}
			long seconds = (new Date().getTime()) / 1000;
			chatUserModel.setLastViewedAt(seconds);
			chatDao.insertOrUpdate(chatUserModel);

			chatDao.closeDatabase();

			if (!chatModel.getType().equalsIgnoreCase("o")) {
				sendChatBroadcast(null);
			}

		}

	}

	/**
	 * A null bundle sends the action with no extras, which the receiver handles as a request to
	 * refresh badges and the list.
	 */
	private void sendChatBroadcast(Bundle bundle) {
		Intent intent = new Intent();
		intent.setAction("com.app.ucrush.chatlisten");
		if (bundle != null)
			intent.putExtras(bundle);
		mContext.sendBroadcast(intent);

	}

	/**
	 * Ids compare as strings, not numbers: for own id "20" and other "3", "20".compareTo("3") is
	 * negative because '2' < '3', so the result is "presence-20-3" on both devices.
	 */
	public String createChannel(String otherUserId) {
		// Channel name orders both user ids so both sides get the same name
		SharedPreferences preferences = AppPreference
				.getAppPreferences(mContext);
		String myUserId = preferences.getString("userId", null);
		String channelName;
		int compare = myUserId.compareTo(otherUserId);
		if (compare < 0) {
			channelName = "presence-" + myUserId + "-" + otherUserId;
		} else {
			channelName = "presence-" + otherUserId + "-" + myUserId;
		}
		return channelName;
	}

	/**
	 * CONNECTED subscribes the peer channels; DISCONNECTED tears the whole helper down through
	 * disconnectPusher, so reconnecting needs a new getInstance; other states are only logged.
	 */
	private class ConnectionListener implements ConnectionEventListener {
		@Override
		public void onConnectionStateChange(final ConnectionStateChange change) {
			System.out.println("State changed to " + change.getCurrentState()
					+ " from " + change.getPreviousState());
			ConnectionState connectionState = change.getCurrentState();
			if (connectionState.equals(ConnectionState.CONNECTED)) {
				isPusherConnected = true;
				// Stopping the timer here ends the once-a-minute connect attempts.
				pusherConnectHelper.cancelTimer();

				subscribeAllPresenceChannel();
			} else if (connectionState.equals(ConnectionState.DISCONNECTED)) {
				isPusherConnected = false;
				disconnectPusher();
			}
		}

		@Override
		public void onError(final String message, final String code, final Exception e) {
			System.out.println("There was a problem connecting!");
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

}
