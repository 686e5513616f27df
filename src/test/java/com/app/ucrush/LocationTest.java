/*
 * Checks how the feed handles location. A position set on the device is stored in preferences at
 * once but reaches the server only after the tracker's listen window has passed. Logout ends the
 * background location service and leaves no location listener registered. With both providers
 * switched off, the feed offers the system location settings and starts no service.
 */
package com.app.ucrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.app.ucrush.location.LocationTracker;
import com.app.ucrush.service.BackgroundLocationService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

public class LocationTest extends AppTest {

	static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void theFeedTracksThePositionSendsItAtTheEndOfTheWindowAndLogoutStopsIt() {
		String name = unique("max");
		FeedsActivity feed = PostCrushTest.toFeedAt(name, 42.2808, -83.7430);
		// The expected text is lat and lng joined by a comma; -83.7430 appears as -83.743 because
		// the double's usual string form drops the trailing zero.
		assertEquals("42.2808,-83.743", prefs().getString("location", null));
		// Nothing is sent before the window ends, so the server has no position yet.
		assertNull(server.backend().lastLocation(name));
		// Advances the main looper by the full listen window, after which the upload is awaited
		// instead of asserted at once.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocationTracker.LISTEN_UPDATES_TIME));
		AppDriver.waitUntil(() -> server.backend().lastLocation(name) != null);
		assertEquals(42.2808, server.backend().lastLocation(name)[0], 1e-9);
		assertEquals(-83.7430, server.backend().lastLocation(name)[1], 1e-9);

		SettingsTest.tapTab(feed, 4);
		MyProfileActivity profile = AppDriver.next(feed, MyProfileActivity.class);
		AppDriver.waitUntil(() -> profile.imgSetting.isShown());
		profile.imgSetting.performClick();
		SettingsActivity settings = AppDriver.next(profile, SettingsActivity.class);
		tap(settings, R.id.txt_logout);
		assertTrue(AppDriver.SERVICES.containsKey(BackgroundLocationService.class.getName()));
		// Each poll runs the services started so far, until the background location service is no
		// longer in AppDriver.SERVICES.
		AppDriver.waitUntil(() -> {
			AppDriver.runStartedServices();
			return !AppDriver.SERVICES.containsKey(BackgroundLocationService.class.getName());
		});
		assertTrue(Shadows.shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void withBothProvidersOffTheFeedOffersTheLocationSettingsInstead() {
		// Both providers are disabled before the feed exists, so the feed starts with no location
		// source.
		Shadows.shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Shadows.shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		FeedsActivity feed = SettingsTest.toFeed(unique("max"));
		// A one-element array lets the lambda, which can only capture effectively final locals,
		// hand out the dialog it finds.
		android.app.AlertDialog[] offer = new android.app.AlertDialog[1];
		AppDriver.waitUntil(() -> (offer[0] = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getShownDialogs()
				.stream().filter(dialog -> dialog instanceof android.app.AlertDialog && dialog.isShowing()
						&& "Please enable location services to find your current location.".equals(String.valueOf(
								Shadows.shadowOf((android.app.AlertDialog) dialog).getMessage())))
				.findFirst().orElse(null)) != null);
		offer[0].getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Intent settings = nextIntent(feed);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
		// Accepting the offer must open settings only; no service may have been started.
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
	}
}
