/*
 * Tests for unlocking the message tab by inviting friends, by SMS to contacts or through a
 * requests dialog, from the message tab, the notification screen and the settings. Contacts is a
 * fake contacts provider with three fixed rows, and lockedMessages registers it before opening tab
 * 3. inviteBySms goes through the message and contact dialogs. It then replays the SMS sent report
 * once per contact, waiting each time for the invite count in preferences to rise by one. The
 * tests then check the server's count, the toasts and the lock views.
 */
package com.app.ucrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;


public class InviteTest extends AppTest {

	/** The phone's contacts, as the contacts provider gives them. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER });
			cursor.addRow(new Object[] { "Ann", "5550101" });
			cursor.addRow(new Object[] { "Bob", "5550102" });
			cursor.addRow(new Object[] { "Cy", "5550103" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The locked message tab of a user who has invited no one yet. */
	static MessageActivity lockedMessages(FeedsActivity feed) {
		// Registering under the contacts authority makes the app's contact queries read the fake
		// rows.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		SettingsTest.tapTab(feed, 3);
		MessageActivity messages = AppDriver.next(feed, MessageActivity.class);
		AppDriver.waitUntil(() -> messages.isLockedScreenVisible);
		return messages;
	}

	/**
	 * The invitation sent by SMS to the first contacts on the list, from the screen's contacts
	 * button; the radio reports each message sent, and the app reports the count to the server.
	 */
	static void inviteBySms(Activity screen, int contactsButton, int contactCount) {
		tap(screen, contactsButton);
		// The first dialog holds the invitation text, and its OK button leads on to the contact
		// list.
		dialogWith(R.id.et_message).findViewById(R.id.btn_ok).performClick();
		Dialog contacts = dialogWith(R.id.listView1);
		ListView list = contacts.findViewById(R.id.listView1);
		for (int i = 0; i < contactCount; i++) {
			// The first contactCount rows are checked; 3 selects Ann, Bob and Cy.
			list.setItemChecked(i, true);
		}
		contacts.findViewById(R.id.btn_invite).performClick();
		// The sent PendingIntent of the last SMS holds the report intent that the radio would
		// broadcast once the message is sent.
		Intent report = Shadows.shadowOf(Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams()
				.getSentIntent()).getSavedIntent();
		// The count is kept as a string with "0" as its default. With a start of 0 and three
		// contacts, the loop waits for "1", "2" and then "3".
		int before = Integer.parseInt(prefs().getString("inviteFrndsCnt", "0"));
		for (int i = 1; i <= contactCount; i++) {
			int total = before + i;
			// A result code of RESULT_OK reports the message as sent.
			screen.sendOrderedBroadcast(report, null, null, null, Activity.RESULT_OK, null, null);
			AppDriver.waitUntil(() -> String.valueOf(total).equals(prefs().getString("inviteFrndsCnt", "")));
		}
	}

	/** The message tab, unlocked as a user does it: an SMS invitation to three contacts. */
	static MessageActivity unlockMessages(FeedsActivity feed) {
		MessageActivity messages = lockedMessages(feed);
		inviteBySms(messages, R.id.ibtn_contact, 3);
		AppDriver.waitUntil(() -> messages.findViewById(R.id.rlt_layout_locking).getVisibility() == View.GONE);
		return messages;
	}

	static View messagesLock(Activity screen) {
		// This is the lock icon on the tab bar's third tab, the message tab.
		return SettingsTest.tab(screen, 3).getLockImageView();
	}

	static int invitesOnServer(String name) {
		// The server keeps the count as a string.
		return Integer.parseInt((String) server.backend().profile(name).get("inviteFrndsCnt"));
	}

	@Test
	public void aUserWhoHasInvitedNoOneFindsTheMessageTabLockedWithTheInviteButtons() {
		MessageActivity messages = lockedMessages(SettingsTest.toFeed(unique("lou")));
		assertTrue(messages.findViewById(R.id.rlt_layout_locking).isShown());
		assertTrue(messages.findViewById(R.id.ibtn_contact).isShown());
		assertTrue(messages.findViewById(R.id.ibtn_facebook).isShown());
		assertEquals(View.VISIBLE, messagesLock(messages).getVisibility());
	}

	@Test
	public void anSmsToEachOfThreeContactsIsCountedOnTheServerAndUnlocksMessages() {
		String name = unique("lou");
		MessageActivity messages = lockedMessages(SettingsTest.toFeed(name));
		inviteBySms(messages, R.id.ibtn_contact, 3);
		ShadowSmsManager.TextSmsParams last = Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// The last message went to Cy's number.
		assertEquals("each contact gets a message of its own", "5550103", last.getDestinationAddress());
		assertEquals(prefs().getString("inviteFrndsCnt", null), "3");
		assertEquals(3, invitesOnServer(name));
		AppDriver.waitUntil(() -> messages.findViewById(R.id.rlt_layout_locking).getVisibility() == View.GONE);
		assertEquals("Unlocked successfully.", ShadowToast.getTextOfLatestToast());
		assertTrue(messagesLock(messages).getVisibility() != View.VISIBLE);
	}

	@Test
	public void facebookFriendsInvitedFromTheRequestsDialogAreCountedOnTheServer() {
		String name = unique("lou");
		MessageActivity messages = lockedMessages(SettingsTest.toFeed(name));
		tap(messages, R.id.ibtn_facebook);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		// The first EditText of the login dialog takes the user name.
		findView(login.getWindow().getDecorView(), EditText.class).setText(name);
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The requests dialog is the next alert, so the wait is for a shown dialog other than the
		// login one.
		AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != login
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog requests = ShadowAlertDialog.getLatestAlertDialog();
		// Two comma-separated names count as two invites, and the toast says one more is needed,
		// so three unlock the tab.
		findView(requests.getWindow().getDecorView(), EditText.class).setText("Amy, Ben");
		requests.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.waitUntil(() -> invitesOnServer(name) == 2);
		AppDriver.waitUntil(() -> "2".equals(prefs().getString("inviteFrndsCnt", "")));
		assertEquals("One more invite remaining to unlock your messages.", ShadowToast.getTextOfLatestToast());
		assertTrue(messages.findViewById(R.id.rlt_layout_locking).isShown());
	}

	@Test
	public void theNotificationScreensInviteButtonsOpenTheirInvitations() {
		NotificationMessageListActivity list = NotificationTest.notificationsTab(SettingsTest.toFeed(unique("lou")));
		tap(list, R.id.ibtn_facebook);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		tap(list, R.id.ibtn_contact);
		assertTrue(dialogWith(R.id.et_message).isShowing());
	}

	@Test
	public void anInviteFromTheSettingsIsCountedTheSameWay() {
		String name = unique("lou");
		SettingsActivity settings = SettingsTest.toSettings(name);
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		tap(settings, R.id.txt_invite_friends);
		InviteFriendsSettingsActivity invite = AppDriver.next(settings, InviteFriendsSettingsActivity.class);
		// One contact gives a count of 1, and the settings text then asks for two more.
		inviteBySms(invite, R.id.img_invite_via_contact, 1);
		assertEquals(1, invitesOnServer(name));
		assertEquals("Two more invites remaining to unlock your messages.",
				((TextView) invite.findViewById(R.id.txt_invite_message)).getText().toString());
	}
}
