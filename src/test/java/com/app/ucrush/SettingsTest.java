/*
 * Tests that drive the app screen by screen, from a logged-in user's feed to the profile and
 * settings, and then check what reached the test server's backend, the stored preferences and the
 * log of requests. The helpers toFeed and toSettings build on each other: every step taps a view
 * and then takes the activity the last screen started through AppDriver.next, so their steps must
 * run in this order. The tab helpers count tabs from 1. drag sends a down, move and up touch
 * sequence, used both for the age seek bar and for a pull-to-refresh.
 */
package com.app.ucrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class SettingsTest extends AppTest {

	/** Logs a complete user in and skips the daily popup to the feed. */
	static FeedsActivity toFeed(String name) {
		// The daily popup is reached through the login helper; its back button leaves it, and the
		// feed is the activity it starts next.
		DailyPopupsActivity daily = DailyPopupTest.logInToDailyPopup(name);
		tap(daily, R.id.btn_back);
		return AppDriver.next(daily, FeedsActivity.class);
	}

	static void tapTab(android.app.Activity activity, int tab) {
		tab(activity, tab).performClick();
	}

	/**
	 * Tabs are numbered from 1, so tab 4 is the child at index 3 of the tab layout; the cast fails
	 * if that child is not a CountView.
	 */
	static com.app.ucrush.views.CountView tab(android.app.Activity activity, int tab) {
		return (com.app.ucrush.views.CountView) ((ViewGroup) activity.findViewById(R.id.ln_tab_layout))
				.getChildAt(tab - 1);
	}

	/** The count shown on the tab. */
	static android.widget.TextView tabBadge(android.app.Activity activity, int tab) {
		return tab(activity, tab).getTargetTextView();
	}

	/**
	 * Settings is reached through the profile tab, number 4. The settings icon is clicked only
	 * after the wait sees it visible.
	 */
	static SettingsActivity toSettings(String name) {
		FeedsActivity feed = toFeed(name);
		tapTab(feed, 4);
		MyProfileActivity profile = AppDriver.next(feed, MyProfileActivity.class);
		AppDriver.waitUntil(() -> profile.imgSetting.getVisibility() == View.VISIBLE);
		profile.imgSetting.performClick();
		return AppDriver.next(profile, SettingsActivity.class);
	}

	@Test
	public void logOutEndsTheSessionOnTheServerAndReturnsToLogin() {
		String name = unique("leo");
		SettingsActivity settings = toSettings(name);
		// The session key is read before logging out. The last assertion requires it to be
		// non-null, so the null seen after logout shows logout removed a key rather than one never
		// being stored.
		String key = prefs().getString("apiSessionKey", null);
		tap(settings, R.id.txt_logout);
		assertEquals(LoginActivity.class.getName(), nextIntent(settings).getComponent().getClassName());
		assertNull(prefs().getString("apiSessionKey", null));
		assertTrue(requests().contains("DELETE /api/logout.json"));
		assertNotNull(key);
	}

	@Test
	public void editProfileInSettingsSavesTheChangeAndBroadcastsIt() {
		String name = unique("mia");
		SettingsActivity settings = toSettings(name);
		tap(settings, R.id.txt_edit_profile);
		EditProfileActivity edit = AppDriver.next(settings, EditProfileActivity.class);
		assertEquals("Edit Profile", ((TextView) edit.findViewById(R.id.txt_screen_header)).getText().toString());
		// Picks the item at index 3 of the hair colour choice; the server is then expected to hold
		// "Red" for it.
		pick(edit, R.id.txt_hair_color, 3);
		tap(edit, R.id.btn_done);
		// The edit screen finishes once Done has been handled, and only then is the server profile
		// checked.
		AppDriver.waitUntil(edit::isFinishing);
		assertEquals("Red", server.backend().profile(name).get("hair"));
		// The broadcast must carry both the profile update action and the app's own package name.
		assertTrue(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.getBroadcastIntents().stream().anyMatch(i -> "com.ucrush.profileupdate".equals(i.getAction())
						&& edit.getPackageName().equals(i.getPackage())));
	}

	@Test
	public void aCoverPicturePickedAndCroppedIsUploadedAndSavedWithTheProfile() throws Exception {
		String name = unique("noa");
		// The backend's file count before the flow starts; a higher count later shows that the
		// upload landed.
		int files = server.backend().fileCount();
		SettingsActivity settings = toSettings(name);
		tap(settings, R.id.txt_edit_profile);
		EditProfileActivity edit = AppDriver.next(settings, EditProfileActivity.class);
		// A device whose external storage is not mounted.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Tapping the thumbnail opens an alert whose item at index 1 leads to a chooser intent for
		// the gallery.
		tap(edit, R.id.img_profile_thumbnail);
		org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		Intent gallery = nextIntent(edit);
		assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
		File picture = new File(Environment.getExternalStorageDirectory(), "profile.jpg");
		// The picked picture is a real JPEG on external storage, handed back to the edit screen as
		// a file URI result.
		savePicture(picture);
		org.robolectric.Shadows.shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));

		// The edit screen answers the gallery result by starting the crop, and that intent is
		// launched as CropperActivity.
		Intent crop = nextIntent(edit);
		CropperActivity cropper = AppDriver.launch(CropperActivity.class, crop);
		tap(cropper, R.id.btn_done);
		// The crop view redraws while the crop is saved.
		cropper.findViewById(R.id.CropImageView).draw(new android.graphics.Canvas(
				Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)));
		AppDriver.waitUntil(cropper::isFinishing);
		returnResult(edit, crop, cropper);
		// Waits both for the uploaded file to appear and for the latest dialog to close, so Done
		// is tapped only after the upload.
		AppDriver.waitUntil(() -> server.backend().fileCount() > files && !latestDialog().isShowing());
		tap(edit, R.id.btn_done);
		AppDriver.waitUntil(edit::isFinishing);
		String cover = (String) server.backend().profile(name).get("coverProfileImage");
		// The assertion message shows the stored value, which must be a file URL under the test
		// server's base URL.
		assertTrue(cover, cover.startsWith(server.baseUrl() + "/file/"));
	}

	@Test
	public void aGalleryPictureWithoutAFilePathIsCroppedFromItsContent() {
		// A content URI has no file path, so the cropper must read the picture from its content;
		// the "output" extra names where the crop is written.
		Intent crop = new Intent(RuntimeEnvironment.getApplication(), CropperActivity.class)
				.setData(Uri.parse("content://media/external/images/media/7"))
				.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop.jpeg")));
		CropperActivity cropper = AppDriver.launch(CropperActivity.class, crop);
		tap(cropper, R.id.btn_done);
		AppDriver.waitUntil(cropper::isFinishing);
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(cropper).getResultCode());
	}

	/** A picture the gallery has. */
	static void savePicture(File file) throws Exception {
		// A 120 by 90 magenta bitmap written as a JPEG at quality 90; try-with-resources closes
		// the stream even when compressing fails.
		Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.MAGENTA);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void filterCrushesIsSavedOnTheServerAndChangesWhatTheFeedFetches() {
		String poster = FeedTest.poster();
		// Two crushes in the same place, one marked Male and one Female, so the filter's effect on
		// the feed can be seen.
		server.backend().postCrush(poster, "personal", "Tall guy at the gym", "Palo Alto", null, "Male");
		server.backend().postCrush(poster, "personal", "Girl with a red scarf", "Palo Alto", null, "Female");
		String name = unique("ada");
		FeedsActivity feed = toFeed(name);
		ListView latest = FeedTest.page(feed, "Palo Alto");
		// Before filtering, the feed shows both crushes.
		FeedTest.waitForRows(latest, 2);
		tapTab(feed, 4);
		MyProfileActivity profile = AppDriver.next(feed, MyProfileActivity.class);
		AppDriver.waitUntil(() -> profile.imgSetting.getVisibility() == View.VISIBLE);
		profile.imgSetting.performClick();
		SettingsActivity settings = AppDriver.next(profile, SettingsActivity.class);
		tap(settings, R.id.txt_filter_crushes);
		FilterCrushesActivity filter = AppDriver.next(settings, FilterCrushesActivity.class);
		tap(filter, R.id.rlt_layout_female);
		ViewGroup bar = filter.findViewById(R.id.ln_layout_sb);
		View seekBar = bar.getChildAt(0);
		AppDriver.waitUntil(() -> seekBar.getWidth() > 0);
		// Drags the seek bar from its right edge to its middle; with that position the server is
		// expected to hold the age range 18 to 24.
		drag(seekBar, seekBar.getWidth() - 1, seekBar.getWidth() / 2);
		tap(filter, R.id.btn_done);
		AppDriver.waitUntil(filter::isFinishing);
		assertEquals("female", server.backend().profile(name).get("defaultCrushType"));
		assertEquals(Integer.valueOf(18), server.backend().ageRange(name)[0]);
		assertEquals(Integer.valueOf(24), server.backend().ageRange(name)[1]);

		// The list's parent takes the pull-to-refresh: a downward drag from y 10 to y 400 at x 50
		// makes the feed fetch again with the saved filter, leaving only the Female crush.
		View pull = (View) latest.getParent();
		drag(pull, 50, 0, 10, 400);
		FeedTest.waitForRows(latest, 1);
		assertEquals("Girl with a red scarf", FeedTest.texts(latest).get(0));

		// Opened without the profile, the screen still takes a choice and saves it.
		FilterCrushesActivity bare = AppDriver.launch(FilterCrushesActivity.class,
				new Intent(settings, FilterCrushesActivity.class));
		tap(bare, R.id.rlt_layout_male);
		tap(bare, R.id.btn_done);
		// Nothing is waited on after Done here, so the test polls the server until the crush type
		// turns to "male".
		AppDriver.waitUntil(() -> "male".equals(server.backend().profile(name).get("defaultCrushType")));
	}

	/**
	 * A horizontal drag along the vertical middle of the view; for a view of height 0 both y
	 * values are 0.
	 */
	static void drag(View view, float fromX, float toX) {
		drag(view, fromX, toX, view.getHeight() / 2f, view.getHeight() / 2f);
	}

	/** A finger put down on the view and moved across it. */
	static void drag(View view, float fromX, float toX, float fromY, float toY) {
		// All three events share the down time "now" and come 0, 10 and 20 ms after it. The move
		// goes to the target x at the halfway y, so a drag from y 10 to y 400 passes through y
		// 205.
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void aCityAddedFromThePlacesMenuIsOnTheServerAndAppearsAfterTheNextSync() {
		FeedsActivity feed = toFeed(unique("eli"));
		tap(feed, R.id.img_menuView);
		tap(feed, R.id.btn_add_new);
		// The dialog is found by the spinner it holds; selecting position 1 makes the added entry
		// a city, as the success message confirms.
		Dialog dialog = dialogWith(R.id.spn_university_or_city);
		((Spinner) dialog.findViewById(R.id.spn_university_or_city)).setSelection(1);
		type(dialog, R.id.et_city_or_university_name, "Springfield");
		dialog.findViewById(R.id.btn_done).performClick();
		assertEquals("City added successfully.", alertMessage());
		assertNotNull(server.backend().placeId("Springfield"));

		tap(feed, R.id.btn_city);
		ListView places = feed.findViewById(R.id.lv_university);
		// Sync requests are counted before a place is picked, so a higher count shows the sync
		// that the pick started.
		long syncs = syncs();
		places.performItemClick(null, 0, 0);
		AppDriver.waitUntil(() -> syncs() > syncs);
		tap(feed, R.id.img_menuView);
		tap(feed, R.id.btn_city);
		// The places menu is opened again, and the test waits until its adapter holds the new
		// city.
		AppDriver.waitUntil(() -> contains(places, "Springfield"));
	}

	private long syncs() {
		// Counts logged requests that start with the places sync path, whatever follows it.
		return requests().stream().filter(r -> r.startsWith("GET /api/places/sync/")).count();
	}

	/**
	 * Scans the adapter's items, cast to UniversityModel, for an exact name match; an empty
	 * adapter gives false.
	 */
	private static boolean contains(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((com.app.ucrush.model.UniversityModel) list.getAdapter().getItem(i)).getName())) {
				return true;
			}
		}
		return false;
	}
}
