/*
 * Exercises the post-crush form opened from the feed and what the server and feed show afterwards.
 * Sub-screens are driven the same way each time: the test takes the intent the form started,
 * launches its target directly, and feeds the result back through returnResult or receiveResult.
 * The place picker's nearby list and its text filter are checked, and so are a photo picked from
 * the gallery and cropped, the refusal of an empty text, and a cancelled location search. Tests
 * that post then read what the test server stored and what the feed lists.
 */
package com.app.ucrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ucrush.model.GooglePlacesResponceModel;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.util.List;
import java.util.Map;

public class PostCrushTest extends AppTest {

	private static PostCrushFragmentActivity toPost(FeedsActivity feed) {
		// Taps the post button on the feed and takes the form it starts.
		tap(feed, R.id.img_post_crush);
		return AppDriver.next(feed, PostCrushFragmentActivity.class);
	}

	/** The place picker opened from the post form, once it lists the nearby places. */
	private static SearchLocationActivity openPicker(PostCrushFragmentActivity post, Intent[] request) {
		tap(post, R.id.rlt_location);
		// The request is handed back through the array so the caller can later return the picker's
		// result against the same intent.
		request[0] = nextIntent(post);
		SearchLocationActivity picker = AppDriver.launch(SearchLocationActivity.class, request[0]);
		ListView places = picker.findViewById(R.id.lv_Locations);
		// Returns only once the picker has loaded at least one place.
		AppDriver.waitUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
		return picker;
	}

	/** The life crush form with the text and a photo picked from the gallery, cropped and uploaded. */
	static PostCrushFragmentActivity lifeCrushWithPhoto(FeedsActivity feed, String text) throws Exception {
		PostCrushFragmentActivity post = toPost(feed);
		// The file count is taken before the upload, so the wait below detects the new file by an
		// increase.
		int files = server.backend().fileCount();
		tap(post, R.id.rlt_life_crush);
		((EditText) post.findViewById(R.id.edt_about_your_crush)).setText(text);
		tap(post, R.id.rlt_gallery);
		Intent gallery = nextIntent(post);
		// A picture written to external storage is handed back as the gallery's RESULT_OK with its
		// file URI.
		File picture = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
		SettingsTest.savePicture(picture);
		Shadows.shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// Accepting the picture makes the form start the cropper. Its intent is launched, and its
		// result is returned once it finishes.
		Intent crop = nextIntent(post);
		CropperActivity cropper = AppDriver.launch(CropperActivity.class, crop);
		tap(cropper, R.id.btn_done);
		AppDriver.waitUntil(cropper::isFinishing);
		returnResult(post, crop, cropper);
		// Done once the server holds a new file and the latest dialog has closed.
		AppDriver.waitUntil(() -> server.backend().fileCount() > files && !latestDialog().isShowing());
		return post;
	}

	/** The feed of a new user whose device is at the position, once the app has stored it. */
	static FeedsActivity toFeedAt(String name, double lat, double lng) {
		FeedsActivity feed = SettingsTest.toFeed(name);
		// Started services run before the device moves. The method then waits for the position to
		// land in preferences under location.
		AppDriver.runStartedServices();
		AppDriver.moveDevice(lat, lng);
		AppDriver.waitUntil(() -> prefs().getString("location", null) != null);
		return feed;
	}

	@Test
	public void aGuyCrushIsPostedWithWhatWasEnteredAndShowsInTheFeed() {
		String name = unique("pia");
		// Another user's crush with a null in the height slot; its row view is reused below for
		// the new crush.
		server.backend().postCrush(FeedTest.poster(), "personal", "Someone of no stated height", "Palo Alto", null, "Female");
		FeedsActivity feed = toFeedAt(name, 37.4270, -122.1680);
		PostCrushFragmentActivity post = toPost(feed);
		tap(post, R.id.rlt_guy);
		((EditText) post.findViewById(R.id.edt_about_your_crush)).setText("Tall guy reading Camus");
		tap(post, R.id.chk_yes);
		Intent[] request = new Intent[1];
		SearchLocationActivity picker = openPicker(post, request);
		ListView places = picker.findViewById(R.id.lv_Locations);
		places.performItemClick(null, indexOf(places, "Green Library"), 0);
		returnResult(post, request[0], picker);
		// The location text leaves its Set Location placeholder once the pick is applied.
		AppDriver.waitUntil(() -> !"Set Location".equals(((TextView) post.findViewById(R.id.txt_location)).getText().toString()));
		// Indices 1, 2 and 0 yield Brown, Athletic and Tall, as the server record below asserts.
		pick(post, R.id.rlt_hair_color, 1);
		pick(post, R.id.rlt_clothing_style, 2);
		pick(post, R.id.rlt_height, 0);
		tap(post, R.id.btn_done);

		FeedsActivity after = AppDriver.next(post, FeedsActivity.class);
		Map<String, Object> crush = server.backend().crushesOf(name).get(0);
		assertEquals("Tall guy reading Camus", crush.get("text"));
		// The guy choice is stored as gender Male.
		assertEquals("Male", crush.get("gender"));
		assertEquals("Brown", crush.get("hair"));
		assertEquals("Athletic", crush.get("clothing"));
		assertEquals("Tall", crush.get("height"));
		assertEquals("Green Library", crush.get("placename"));
		// The stored place is the id of Palo Alto, while the picked place's name is kept
		// separately as placename.
		assertEquals(server.backend().placeId("Palo Alto"), crush.get("place"));
		ListView latest = FeedTest.page(after, "Palo Alto");
		FeedTest.waitForRows(latest, 2);
		assertEquals("Tall guy reading Camus", FeedTest.texts(latest).get(0));
		// A row that showed a crush of no stated height, reused for this one, shows its height.
		android.view.View row = latest.getAdapter().getView(2, null, latest);
		latest.getAdapter().getView(1, row, latest);
		assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.txt_height).getVisibility());
	}

	@Test
	public void anEmptyTextIsRefusedWithItsMessage() {
		PostCrushFragmentActivity post = toPost(SettingsTest.toFeed(unique("pia")));
		tap(post, R.id.rlt_girl);
		pick(post, R.id.rlt_hair_color, 0);
		// A hair colour is picked but the text is left empty, so the text check alone refuses the
		// post and no crush POST reaches the server.
		tap(post, R.id.btn_done);
		assertEquals("Please Enter About crush", alertMessage());
		assertTrue(requests().stream().noneMatch(r -> r.equals("POST /api/crushes/crush.json")));
	}

	@Test
	public void theLocationPickerListsNearbyPlacesFiltersThemAndHandsThePickBack() {
		FeedsActivity feed = toFeedAt(unique("pia"), 42.3736, -71.1097);
		PostCrushFragmentActivity post = toPost(feed);
		tap(post, R.id.rlt_girl);
		Intent[] request = new Intent[1];
		SearchLocationActivity picker = openPicker(post, request);
		// substring(5) strips a five-character prefix, which matches "POST ", so the last request
		// must be a POST to nearby places; a GET line would leave a leading "api".
		assertEquals("/api/nearbyplaces.json", requests().get(requests().size() - 1).substring(5));
		ListView places = picker.findViewById(R.id.lv_Locations);
		assertTrue(indexOf(places, "Harvard University") >= 0);
		assertTrue(indexOf(places, "Green Library") >= 0);

		((EditText) picker.findViewById(R.id.et_search_text)).setText("square");
		AppDriver.waitUntil(() -> places.getAdapter().getCount() == 1);
		places.performItemClick(null, 0, 0);
		Intent result = Shadows.shadowOf(picker).getResultIntent();
		// The extra key Selction is read as it stands; its value List marks a pick made from the
		// list.
		assertEquals("List", result.getStringExtra("Selction"));
		assertEquals(42.3732, result.getDoubleExtra("Place_lat", 0), 0.0001);
		returnResult(post, request[0], picker);
		AppDriver.waitUntil(() -> "Harvard Square Cafe".equals(((TextView) post.findViewById(R.id.txt_location)).getText().toString()));
	}

	@Test
	public void backingOutOfTheLifeCrushsLocationSearchKeepsTheForm() {
		PostCrushFragmentActivity post = toPost(SettingsTest.toFeed(unique("pia")));
		tap(post, R.id.rlt_life_crush);
		tap(post, R.id.rlt_location);
		Intent search = nextIntent(post);
		// A cancelled result with no data. After a second of looper time nothing new has started
		// and the form is still on screen.
		Shadows.shadowOf(post).receiveResult(search, Activity.RESULT_CANCELED, null);
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(null, Shadows.shadowOf(post).getNextStartedActivity());
		assertTrue(post.findViewById(R.id.edt_about_your_crush).isShown());
	}

	@Test
	public void aLifeCrushWithAPickedAndCroppedPhotoIsPostedWithItsImage() throws Exception {
		String name = unique("pia");
		PostCrushFragmentActivity post = lifeCrushWithPhoto(SettingsTest.toFeed(name), "Sunset at the pier");
		tap(post, R.id.btn_done);

		FeedsActivity after = AppDriver.next(post, FeedsActivity.class);
		List<Map<String, Object>> posted = server.backend().crushesOf(name);
		assertEquals("life", posted.get(0).get("type"));
		// The image field holds a URL under the test server's file path, so the posted crush uses
		// the uploaded file.
		assertTrue(((String) posted.get(0).get("image")).startsWith(server.baseUrl() + "/file/"));
		ListView latest = FeedTest.page(after, "Palo Alto");
		FeedTest.waitForRows(latest, 1);
		assertEquals("Sunset at the pier", FeedTest.texts(latest).get(0));
	}

	/**
	 * A linear search by place name that returns -1 when no item matches.
	 */
	private static int indexOf(ListView places, String name) {
		for (int i = 0; i < places.getAdapter().getCount(); i++) {
			if (name.equals(((GooglePlacesResponceModel) places.getAdapter().getItem(i)).getPlaceName())) {
				return i;
			}
		}
		return -1;
	}
}
