/*
 * Covers the notifications tab against the test server. Actions by others are seeded on the
 * backend while the user is away. The tests then expect a count badge on the tab, check that
 * opening the tab marks them read, and follow each row to the chat, profile or crush it concerns.
 * Notifications can be deleted one at a time or cleared together, and the server must agree. A
 * push handed to the app's receiver must become a system notification that opens its crush.
 */
package com.app.ucrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.ucrush.model.NotificationModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class NotificationTest extends AppTest {

	/** A user whose life crush others have acted on while the user was away; gives the crush. */
	static String actedOn(String name) {
		// The profile is created and completed before the crush is posted. The feed's poster then
		// likes it and comments on it, which leaves two notifications, a like and a comment.
		String userId = server.backend().createUser(name, name + "@mail.test", "secret1");
		server.backend().completeProfile(userId, "Male", "Brown", "Tall", "Preppy", "Palo Alto");
		String crush = server.backend().postLifeCrush(name, "Open mic night", "Palo Alto");
		server.backend().likeCrush(crush, FeedTest.poster());
		server.backend().comment(crush, FeedTest.poster(), "Count me in");
		return crush;
	}

	static NotificationMessageListActivity notificationsTab(android.app.Activity from) {
		SettingsTest.tapTab(from, 2);
		NotificationMessageListActivity list = AppDriver.next(from, NotificationMessageListActivity.class);
		// Returns once the list has an adapter or the empty-list text shows, so it serves both a
		// filled tab and an empty one.
		AppDriver.waitUntil(() -> rows(list).getAdapter() != null || list.findViewById(R.id.txt_no_message).isShown());
		return list;
	}

	static ListView rows(android.app.Activity list) {
		return list.findViewById(R.id.lv_notification_message);
	}

	static String typeOf(ListView rows, int position) {
		// The cast only holds for adapters whose items are NotificationModel.
		return ((NotificationModel) rows.getAdapter().getItem(position)).getMessageType();
	}

	@Test
	public void whatOthersDidShowsWithItsBadgeIsReadOnOpeningAndOpensWhatItIsAbout() {
		String name = unique("ivy");
		String crush = actedOn(name);
		// A profile like and a chat message join the crush's like and comment, four notifications
		// in all, which is why the badge below must read 4.
		server.backend().likeUser(name, FeedTest.poster());
		String peer = FeedTest.poster();
		server.backend().sendMessage(peer, name, "in", "Hi, someone would like to chat with you.", 0);
		FeedsActivity feed = SettingsTest.toFeed(name);
		AppDriver.waitUntil(() -> "4".equals(SettingsTest.tabBadge(feed, 2).getText().toString()));

		NotificationMessageListActivity list = notificationsTab(feed);
		ListView rows = rows(list);
		// Rows come newest first: the chat invitation sent last heads the list, and the crush like
		// made first ends it.
		assertEquals(Arrays.asList("CHATINVITATION", "PROFILELIKE", "CRUSHCOMMENT", "CRUSHLIKE"),
				Arrays.asList(typeOf(rows, 0), typeOf(rows, 1), typeOf(rows, 2), typeOf(rows, 3)));
		// Opening the tab posts the read time. The badge is hidden as INVISIBLE rather than GONE,
		// and the server's unread count drops to zero.
		AppDriver.waitUntil(() -> requests().contains("POST /api/notification-time-record.json")
				&& SettingsTest.tabBadge(list, 2).getVisibility() == View.INVISIBLE);
		assertEquals(0, server.backend().unreadNotifications(name));

		// Positions 0 to 2 follow the order asserted above. The chat invitation opens
		// MessageActivity with the peer's user id, the profile like opens MyProfileActivity, and
		// the crush comment carries the crush id.
		rows.performItemClick(null, 0, 0);
		Intent chat = nextIntent(list);
		assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(server.backend().userId(peer), chat.getStringExtra("userId"));
		rows.performItemClick(null, 1, 1);
		assertEquals(MyProfileActivity.class.getName(), nextIntent(list).getComponent().getClassName());
		rows.performItemClick(null, 2, 2);
		Intent detail = nextIntent(list);
		assertEquals(crush, detail.getStringExtra("crush_id"));
		// The crush-detail intent targets FeedsActivity, so it is launched directly to check that
		// the detail shows the crush text.
		FeedsActivity opened = AppDriver.launch(FeedsActivity.class, detail);
		AppDriver.waitUntil(() -> CrushDetailTest.shows(CrushDetailTest.detail(opened), "Open mic night"));
	}

	@Test
	public void oneDeletedWithALongPressAndTheRestClearedAreGoneOnTheServerToo() {
		String name = unique("ivy");
		actedOn(name);
		NotificationMessageListActivity list = notificationsTab(SettingsTest.toFeed(name));
		ListView rows = rows(list);
		// actedOn leaves two notifications, the comment at position 0 and the like at 1.
		assertEquals(2, rows.getAdapter().getCount());
		// The long-click listener is called directly with a null view. Position 0 is the newer
		// comment, so only the like remains on the server.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.waitUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals(Collections.singletonList("CRUSHLIKE"), server.backend().notificationTypes(name));

		// The delete icon clears the rest after a confirmation. The server is checked first and
		// the list after.
		tap(list, R.id.img_notification_delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.waitUntil(() -> server.backend().notificationTypes(name).isEmpty());
		AppDriver.waitUntil(() -> rows.getAdapter().getCount() == 0);
		assertTrue(list.findViewById(R.id.txt_no_message).isShown());

		// A profile like made after clearing must show once the list is back on screen, so the tab
		// reloads instead of keeping its cleared rows.
		server.backend().likeUser(name, FeedTest.poster());
		AppDriver.leaveAndComeBack(list);
		AppDriver.waitUntil(() -> rows.getAdapter().getCount() == 1);
		assertFalse(list.findViewById(R.id.txt_no_message).isShown());
	}

	@Test
	public void aPushDeliveredToTheAppPostsANotificationThatOpensItsCrush() {
		String name = unique("ivy");
		FeedsActivity feed = SettingsTest.toFeed(name);
		String crush = server.backend().postLifeCrush(name, "Board games tonight", "Palo Alto");
		server.backend().likeCrush(crush, FeedTest.poster());
		// The user's first device token selects which waiting pushes are taken.
		String token = server.backend().deviceTokens(name).get(0);
		// The host delivers the pushes waiting for this device to the app's receiver.
		for (Map<String, String> push : server.backend().takePushes(token)) {
			// Each push's map becomes string extras on a broadcast with the push receive action,
			// limited to the app's package.
			Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(feed.getPackageName());
			push.forEach(message::putExtra);
			feed.sendBroadcast(message);
		}
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Services the receiver started are run in each poll until the notification manager holds
		// exactly one notification.
		AppDriver.waitUntil(() -> {
			AppDriver.runStartedServices();
			return Shadows.shadowOf(manager).size() == 1;
		});
		Notification shown = Shadows.shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Someone crushed on your crush.", Shadows.shadowOf(shown).getContentText());
		// The intent saved inside the notification's PendingIntent is launched directly, as a tap
		// on the notification would.
		Intent tapped = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(FeedsActivity.class.getName(), tapped.getComponent().getClassName());
		FeedsActivity opened = AppDriver.launch(FeedsActivity.class, tapped);
		AppDriver.waitUntil(() -> CrushDetailTest.shows(CrushDetailTest.detail(opened), "Board games tonight"));
	}
}
