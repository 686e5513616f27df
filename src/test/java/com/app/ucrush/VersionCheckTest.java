/*
 * Checks that the app asks about updates when it comes back to the foreground: with 2.0 as the
 * backend's latest Android version, returning to the feed shows the update alert after a single
 * version request for 1.0, and its positive button opens the store page for the app's package.
 */
package com.app.ucrush;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class VersionCheckTest extends AppTest {

	@Test
	public void comingBackToTheForegroundAsksOnceAndAnOutdatedVersionIsOfferedTheStore() {
		server.backend().setLatestAndroidVersion("2.0");
		FeedsActivity feed = SettingsTest.toFeed(unique("val"));
		AppDriver.leaveAndComeBack(feed);
		assertEquals("A new version 2.0 is available.", alertMessage());
		assertEquals(1, requests().stream().filter(r -> r.startsWith("GET /api/version/android/1.0")).count());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent store = nextIntent(feed);
		assertEquals(Uri.parse("market://details?id=com.app.ucrush"), store.getData());
	}
}
