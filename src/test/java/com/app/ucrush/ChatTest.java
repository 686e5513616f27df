/*
 * End-to-end tests of chat between a new app user and another user who posted a crush.
 * chatFromNote and the profile mail icon open the chat inside a MessageActivity once history has
 * loaded. reopen and openFromList return through that activity's conversations list and open the
 * single chat again. PeerPhone plays the other user as a real Pusher client on the test server's
 * websocket port, one above the backend's. The tests check message rows from
 * server.backend().chatMessages against what the adapter shows through texts. They cover the
 * presence channel name, live and server delivery, unread counts, snaps with timers, reporting,
 * and rating.
 */
package com.app.ucrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.app.ucrush.dialog.RateUserDialog;
import com.app.ucrush.fragments.MessageDetailsFragment;
import com.app.ucrush.model.ChatModel;
import com.app.ucrush.model.ChatUserModel;
import com.app.ucrush.wheel.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PresenceChannel;
import com.pusher.client.channel.PresenceChannelEventListener;
import com.pusher.client.channel.User;
import com.pusher.client.util.HttpAuthorizer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Every test uses FeedTest.poster() as the other user and a fresh unique name for the app user.
 */
public class ChatTest extends AppTest {

	/** The device's media scanner, which hands a camera its place to save the picture. */
	public static class MediaScanner extends InviteTest.Contacts {
		/**
		 * Answers any call with a bundle whose EXTRA_STREAM is a file Uri of the given path. It is
		 * registered under MediaStore.AUTHORITY in the timed-snap test.
		 */
		@Override
		public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
			android.os.Bundle scanned = new android.os.Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}
	}

	/** A new user, with messaging unlocked, taps "note" on the other user's crush: the chat opens. */
	static MessageActivity chatFromNote(String name, String crushText) {
		// Chains the helpers: feed, messaging unlocked, tab 1 to the feed, the crush's detail,
		// then its note button.
		MessageActivity messages = InviteTest.unlockMessages(SettingsTest.toFeed(name));
		SettingsTest.tapTab(messages, 1);
		FeedsActivity feed = CrushDetailTest.openDetail(AppDriver.next(messages, FeedsActivity.class), crushText);
		CrushDetailTest.tapDetail(feed, R.id.txt_note);
		MessageActivity chat = AppDriver.next(feed, MessageActivity.class);
		// The chat counts as ready once its adapter exists and the last request the server
		// recorded is the Pusher history fetch.
		AppDriver.waitUntil(() -> chat.getMessageDetailsFragment().getUserChatAdapter() != null
				&& server.requests().get(server.requests().size() - 1).startsWith("GET /api/pusher/history"));
		return chat;
	}

	/** Back to the conversations list, and the chat opened again from it. */
	static MessageDetailsFragment reopen(MessageActivity chat) {
		// Back on the chat returns to the conversations list within the same activity, so the same
		// MessageActivity is passed on.
		chat.onBackPressed();
		return openFromList(chat);
	}

	/** The one chat on the conversations list, opened. */
	static MessageDetailsFragment openFromList(MessageActivity chat) {
		// The list must show exactly one row before it is tapped, because row 0 is taken to be
		// this chat.
		AppDriver.waitUntil(() -> conversations(chat) != null && conversations(chat).getCount() == 1
				&& conversations(chat).isShown());
		conversations(chat).performItemClick(null, 0, 0);
		AppDriver.waitUntil(() -> chat.getMessageDetailsFragment().isVisible()
				&& chat.getMessageDetailsFragment().getUserChatAdapter() != null);
		return chat.getMessageDetailsFragment();
	}

	static ListView conversations(MessageActivity messages) {
		return messages.findViewById(R.id.lv_messages);
	}

	/**
	 * Gives each message in adapter order. For a snap the message is its file id, which the snap
	 * tests use to find its row.
	 */
	static List<String> texts(MessageDetailsFragment details) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < details.getUserChatAdapter().getCount(); i++) {
			texts.add(details.getUserChatAdapter().getItem(i).getMessage());
		}
		return texts;
	}

	static String chatPartner(String peer, String crushText) {
		// The peer posts a personal crush with this text, which the app user then finds on the
		// feed by that text.
		server.backend().postCrush(peer, "personal", crushText, "Palo Alto", null, "Female");
		return crushText;
	}

	/** The other user's phone on Pusher: in the chat's channel, keeping what comes to it. */
	static class PeerPhone implements PresenceChannelEventListener {
		/**
		 * Pusher events arrive on its own thread, so received is a synchronized list and
		 * subscribed is volatile while the test thread polls them.
		 */
		final List<String> received = Collections.synchronizedList(new ArrayList<String>());
		final String userId;
		final PresenceChannel channel;
		volatile boolean subscribed;

		PeerPhone(String username, String channelName) {
			userId = server.backend().userId(username);
			// The channel is a presence channel, so the client authorizes through the server's
			// /api/pusher.json endpoint with the peer's own API key.
			HttpAuthorizer authorizer = new HttpAuthorizer(server.baseUrl() + "/api/pusher.json");
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("x-api-key", server.backend().signIn(username));
			authorizer.setHeaders(headers);
			Pusher pusher = new Pusher("YOUR_PUSHER_APP_KEY", new PusherOptions().setAuthorizer(authorizer)
					.setHost("127.0.0.1").setWsPort(server.port() + 1).setEncrypted(false));
			pusher.connect();
			channel = pusher.subscribePresence(channelName, this, "client-event");
			// The constructor returns only after the subscription succeeds, so later triggers go
			// to a joined channel.
			AppDriver.waitUntil(() -> subscribed);
		}

		void say(String text) {
			send(UUID.randomUUID().toString(), text, userId, "t");
		}

		/**
		 * Builds the chat message JSON: mi id, c channel, m text, ui sender id, t type, tm in
		 * whole seconds, s "0". It sends it as a client event on the channel.
		 */
		void send(String messageId, String text, String senderId, String type) {
			JsonObject message = new JsonObject();
			message.addProperty("mi", messageId);
			message.addProperty("c", channel.getName());
			message.addProperty("m", text);
			message.addProperty("ui", senderId);
			message.addProperty("t", type);
			message.addProperty("tm", System.currentTimeMillis() / 1000);
			message.addProperty("s", "0");
			channel.trigger("client-event", message.toString());
		}

		@Override
		public void onSubscriptionSucceeded(String channelName) {
			subscribed = true;
		}

		@Override
		public void onEvent(String channelName, String eventName, String data) {
			received.add(data);
		}

		@Override
		public void onUsersInformationReceived(String channelName, Set<User> users) {
		}

		@Override
		public void userSubscribed(String channelName, User user) {
		}

		@Override
		public void userUnsubscribed(String channelName, User user) {
		}

		@Override
		public void onAuthenticationFailure(String message, Exception e) {
		}
	}

	static boolean isOnline(MessageDetailsFragment details) {
		try {
			// The other user's online flag is a private field of the fragment, so it is read by
			// reflection.
			java.lang.reflect.Field field = MessageDetailsFragment.class.getDeclaredField("otherUserOnlineStatus");
			field.setAccessible(true);
			return field.getBoolean(details);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aCrushsNoteStartsTheChatOnTheTwoUsersPresenceChannel() {
		String peer = FeedTest.poster();
		String name = unique("ann");
		MessageActivity chat = chatFromNote(name, chatPartner(peer, "Coffee at noon?"));
		String me = server.backend().userId(name);
		String other = server.backend().userId(peer);
		// The channel orders the two ids by String.compareTo. For ids "a1" and "b2" it is
		// "presence-a1-b2" whoever opens the chat.
		String channel = me.compareTo(other) < 0 ? "presence-" + me + "-" + other : "presence-" + other + "-" + me;
		assertEquals(channel, chat.getMessageDetailsFragment().getChannelName());
		AppDriver.waitUntil(() -> chat.getChatHelper().isSubscribed(channel));
		// Opening the chat stores one row on the server: the opener's username, type "in" and the
		// greeting text.
		List<String[]> stored = server.backend().chatMessages(name, peer);
		assertEquals(1, stored.size());
		assertEquals(name, stored.get(0)[0]);
		assertEquals("in", stored.get(0)[1]);
		assertEquals("Hi, someone would like to chat with you.", stored.get(0)[2]);
	}

	@Test
	public void aProfilesMailIconStartsTheChatToo() {
		String peer = FeedTest.poster();
		String crush = chatPartner(peer, "Black boots at the gallery");
		String name = unique("ann");
		MessageActivity messages = InviteTest.unlockMessages(SettingsTest.toFeed(name));
		SettingsTest.tapTab(messages, 1);
		FeedsActivity feed = CrushDetailTest.openDetail(AppDriver.next(messages, FeedsActivity.class), crush);
		CrushDetailTest.tapDetail(feed, R.id.txt_view_profile);
		MyProfileActivity profile = AppDriver.next(feed, MyProfileActivity.class);
		// The mail icon shows only after the profile has loaded, so the test waits for it before
		// tapping.
		AppDriver.waitUntil(() -> profile.findViewById(R.id.img_mail_icon).getVisibility() == View.VISIBLE);
		tap(profile, R.id.img_mail_icon);
		MessageActivity chat = AppDriver.next(profile, MessageActivity.class);
		AppDriver.waitUntil(() -> chat.getChatHelper().isSubscribed(chat.getMessageDetailsFragment().getChannelName()));
		assertEquals("in", server.backend().chatMessages(name, peer).get(0)[1]);
	}

	@Test
	public void messagesGoBothWaysLiveAndTheListCountsTheUnread() {
		String peer = FeedTest.poster();
		String name = unique("ann");
		MessageActivity chat = chatFromNote(name, chatPartner(peer, "Red scarf on the train"));
		MessageDetailsFragment details = chat.getMessageDetailsFragment();
		PeerPhone phone = new PeerPhone(peer, details.getChannelName());
		// Waiting until the peer shows online makes the next message go live over Pusher.
		AppDriver.waitUntil(() -> isOnline(details));
		type(chat, R.id.et_msg, "hello there");
		tap(chat, R.id.img_send_msg);
		AppDriver.waitUntil(() -> phone.received.toString().contains("hello there"));
		assertTrue(texts(details).contains("hello there"));
		// A message with no type is sent before "hi back". Seeing "hi back" in the list means the
		// untyped one was handled first.
		phone.send(UUID.randomUUID().toString(), "a message of no type", phone.userId, null);
		phone.say("hi back");
		AppDriver.waitUntil(() -> texts(details).contains("hi back"));
		// Only the opening "in" row is stored, so both live messages bypassed the server.
		assertEquals("live messages never reach the server", 1, server.backend().chatMessages(name, peer).size());

		chat.onBackPressed();
		AppDriver.waitUntil(() -> conversations(chat) != null && conversations(chat).getCount() == 1);
		phone.say("still there?");
		// With the list showing, a new live message raises the row's unread count to 1 and puts
		// "1" on tab 3's badge.
		AppDriver.waitUntil(() -> ((ChatUserModel) conversations(chat).getAdapter().getItem(0)).getCount() == 1);
		AppDriver.waitUntil(() -> "1".equals(SettingsTest.tabBadge(chat, 3).getText().toString()));

		// The connection drops while the other user still shows online: the message goes
		// through the server.
		MessageDetailsFragment again = openFromList(chat);
		AppDriver.waitUntil(() -> isOnline(again));
		// Pusher is disconnected while the flag still says online, so the send must fall back to
		// the server, making two stored rows.
		chat.getChatHelper().disconnectPusher();
		type(chat, R.id.et_msg, "lost you?");
		chat.findViewById(R.id.img_send_msg).performClick();
		AppDriver.waitUntil(() -> server.backend().chatMessages(name, peer).size() == 2);
	}

	@Test
	public void awayMessagesGoThroughTheServerAndComeBackWithTheHistory() throws Exception {
		String peer = FeedTest.poster();
		String name = unique("ann");
		MessageActivity chat = chatFromNote(name, chatPartner(peer, "Blue hat at the library"));
		type(chat, R.id.et_msg, "are you around?");
		tap(chat, R.id.img_send_msg);
		// No peer is on the channel, so the message is stored as the second row, at index 1 after
		// the greeting.
		AppDriver.waitUntil(() -> server.backend().chatMessages(name, peer).size() == 2);
		assertEquals("are you around?", server.backend().chatMessages(name, peer).get(1)[2]);
		AppDriver.waitUntil(() -> texts(chat.getMessageDetailsFragment()).contains("are you around?"));

		Thread.sleep(1100); // the server keeps time in whole seconds
		// The peer's reply goes only to the server, so it appears after reopening the chat, which
		// fetches history again.
		server.backend().sendMessage(peer, name, "t", "just saw this", 0);
		MessageDetailsFragment later = reopen(chat);
		AppDriver.waitUntil(() -> texts(later).contains("just saw this"));
	}

	@Test
	public void aSnapReceivedIsSeenForItsSecondsAndThenOpenedOnBothSides() throws Exception {
		String peer = FeedTest.poster();
		String name = unique("ann");
		MessageActivity chat = chatFromNote(name, chatPartner(peer, "Green jacket at the deli"));
		Thread.sleep(1100);
		File picture = File.createTempFile("snap", ".jpg");
		SettingsTest.savePicture(picture);
		String fileId = server.backend().storeFile(Files.readAllBytes(picture.toPath()));
		// The snap is stored as type "i" with the file id as its text and a 2-second timer.
		server.backend().sendMessage(peer, name, "i", fileId, 2);
		MessageDetailsFragment details = reopen(chat);
		AppDriver.waitUntil(() -> texts(details).contains(fileId));
		ChatModel snap = details.getUserChatAdapter().getItem(texts(details).indexOf(fileId));
		ListView rows = chat.findViewById(R.id.lv_user_chat);
		// ListView positions count header views. With one header, the snap at adapter index 1 is
		// at position 2.
		int position = texts(details).indexOf(fileId) + rows.getHeaderViewsCount();
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, position, position);
		Dialog zoom = dialogWith(R.id.iv_snap);
		ImageView shown = zoom.findViewById(R.id.iv_snap);
		AppDriver.waitUntil(() -> shown.getDrawable() != null);
		// After its seconds, the snap turns to "o" in both the server's row and the local model,
		// and the zoom dialog is gone.
		AppDriver.waitUntil(() -> "o".equals(server.backend().chatMessages(name, peer).get(1)[1]));
		assertEquals("o", snap.getType());
		assertFalse(zoom.isShowing());
	}

	@Test
	public void aSnapTakenWithATimerIsSentAndOnceOpenedDeletedOnTheServer() throws Exception {
		String peer = FeedTest.poster();
		String name = unique("ann");
		MessageActivity chat = chatFromNote(name, chatPartner(peer, "Yellow bike at the station"));
		// Registers MediaScanner under the media store authority before the camera step in
		// sendSnap runs.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		sendSnap(chat);
		AppDriver.waitUntil(() -> server.backend().chatMessages(name, peer).size() == 2);
		String[] snap = server.backend().chatMessages(name, peer).get(1);
		assertEquals("i", snap[1]);
		// The sent row has type "i", the file id as text, and the value "3" from wheel item 2.
		assertEquals("3", snap[3]);
		assertTrue(server.backend().hasFile(snap[2]));

		Thread.sleep(1100);
		// Once the peer opens the snap, reopening shows it as "o". Leaving the chat deletes its
		// file and its row, leaving only the greeting.
		server.backend().openSnaps(peer, name);
		MessageDetailsFragment details = reopen(chat);
		AppDriver.waitUntil(() -> "o".equals(details.getUserChatAdapter().getItem(texts(details).indexOf(snap[2])).getType()));
		chat.onBackPressed();
		AppDriver.waitUntil(() -> !server.backend().hasFile(snap[2]));
		assertEquals(1, server.backend().chatMessages(name, peer).size());

		// With the peer on the chat the snap goes over Pusher alone; once opened, its file goes too.
		MessageDetailsFragment live = openFromList(chat);
		PeerPhone phone = new PeerPhone(peer, live.getChannelName());
		AppDriver.waitUntil(() -> isOnline(live));
		sendSnap(chat);
		// With the peer online, the snap goes only over Pusher. The last event received is parsed
		// for its file id and message id.
		AppDriver.waitUntil(() -> phone.received.toString().contains("\"t\":\"i\""));
		JsonObject sent = JsonParser.parseString(phone.received.get(phone.received.size() - 1)).getAsJsonObject();
		String fileId = sent.get("m").getAsString();
		assertTrue(server.backend().hasFile(fileId));
		// The peer echoes the same message id as type "o", with the app user's id as sender, to
		// mark that user's snap opened.
		phone.send(sent.get("mi").getAsString(), fileId, server.backend().userId(name), "o");
		AppDriver.waitUntil(() -> "o".equals(live.getUserChatAdapter().getItem(texts(live).indexOf(fileId)).getType()));
		chat.onBackPressed();
		AppDriver.waitUntil(() -> !server.backend().hasFile(fileId));
		// The live snap never got a server row, so the count stays at the greeting alone after the
		// file is deleted.
		assertEquals(1, server.backend().chatMessages(name, peer).size());
	}

	/** A picture taken in the chat, cropped and given a three-second timer, sent. */
	static void sendSnap(MessageActivity chat) throws Exception {
		tap(chat, R.id.img_camera);
		Intent camera = nextIntent(chat);
		// The test writes the picture to the path the camera intent asks for, then returns
		// RESULT_OK as the camera would.
		SettingsTest.savePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		Shadows.shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());
		CropperActivity cropper = AppDriver.next(chat, CropperActivity.class);
		tap(cropper, R.id.txt_timer);
		((WheelView) cropper.findViewById(R.id.wheel_timer)).setCurrentItem(2);
		tap(cropper, R.id.btn_timer_done);
		// The test waits for the timer panel to close before tapping done.
		AppDriver.waitUntil(() -> cropper.findViewById(R.id.rlt_layout_timer).getVisibility() == View.GONE);
		tap(cropper, R.id.btn_done);
		AppDriver.waitUntil(cropper::isFinishing);
		// After the cropper finishes, returnTo hands its result to the chat, which sends the snap.
		AppDriver.returnTo(chat, cropper);
	}

	@Test
	public void reportingAChatBlocksThePairAndTakesItOffTheList() {
		String peer = FeedTest.poster();
		String name = unique("ann");
		MessageActivity chat = chatFromNote(name, chatPartner(peer, "Striped shirt at the park"));
		tap(chat, R.id.txt_report_abuse);
		// Reporting blocks the pair on the server and returns to the list, which shows its
		// empty-list text.
		AppDriver.waitUntil(() -> server.backend().isBlocked(name, peer));
		AppDriver.waitUntil(() -> chat.getMessageListFragment() != null && chat.getMessageListFragment().isVisible());
		assertEquals(View.VISIBLE, chat.txtNoRecord.getVisibility());
	}

	@Test
	public void afterThirtyMessagesTheRatingReachesTheServerAndTheProfileStars() throws Exception {
		String peer = FeedTest.poster();
		String name = unique("ann");
		String crush = chatPartner(peer, "Silver watch at the bar");
		MessageActivity chat = chatFromNote(name, crush);
		Thread.sleep(1100);
		// Thirty messages from the peer reach the app through history on reopen, which brings up
		// the rating dialog.
		for (int i = 1; i <= 30; i++) {
			server.backend().sendMessage(peer, name, "t", "message " + i, 0);
		}
		reopen(chat);
		Dialog rating = dialogWith(R.id.ratingBar);
		assertTrue(rating instanceof RateUserDialog);
		((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
		rating.findViewById(R.id.btn_submit).performClick();
		assertEquals("Thank you for rating.", alertMessage());

		SettingsTest.tapTab(chat, 1);
		FeedsActivity feed = CrushDetailTest.openDetail(AppDriver.next(chat, FeedsActivity.class), crush);
		CrushDetailTest.tapDetail(feed, R.id.txt_view_profile);
		MyProfileActivity profile = AppDriver.next(feed, MyProfileActivity.class);
		ImageView fourth = profile.findViewById(R.id.img_star_4);
		// The fourth star turns selected on the peer's profile only once the 4-star rating is on
		// the server, so the test polls for its drawable.
		AppDriver.waitUntil(() -> Shadows.shadowOf(fourth.getDrawable()).getCreatedFromResId() == R.drawable.star_selected);
	}
}
