/*
 * UI tests for a crush's detail screen, opened from the feed. Each test puts users, crushes,
 * comments, likes or joins on the test server's backend, signs a new user into the feed, then
 * drives the views and checks both what the detail shows and what the backend recorded. openDetail
 * finds the Palo Alto page, waits for the crush to load, clicks its row and waits for the detail
 * fragment to show it. detail, text and tapDetail then look up views inside that fragment. Loads
 * from the server finish later, so the tests poll with AppDriver.waitUntil rather than assert at
 * once.
 */
package com.app.ucrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class CrushDetailTest extends AppTest {

	/** The feed row that shows the crush's text, laid out on screen. */
	static View row(ListView list, String text) {
		// A one-element array lets the lambda hand the matching row out, since a lambda can only
		// capture effectively final locals.
		View[] found = new View[1];
		AppDriver.waitUntil(() -> {
			// Only the list's current children are searched, so a row that is not laid out on
			// screen is not found.
			for (int i = 0; i < list.getChildCount(); i++) {
				if (shows(list.getChildAt(i), text)) {
					found[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * Searches depth first. A shown TextView matches when its text contains the string, so "Red"
	 * would also match "Red sneakers". A ViewGroup matches when any child matches, and any other
	 * view does not match.
	 */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown()) {
			return ((TextView) view).getText().toString().contains(text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Taps the feed's row of the crush and gives the feed, showing the detail. */
	static FeedsActivity openDetail(FeedsActivity feed, String text) {
		ListView latest = FeedTest.page(feed, "Palo Alto");
		AppDriver.waitUntil(() -> FeedTest.texts(latest).contains(text));
		// texts skips the pull header at adapter position 0, so the list position is the text's
		// index plus one; the first crush, at index 0, is clicked at position 1.
		int position = FeedTest.texts(latest).indexOf(text) + 1;
		// The position also serves as the row id, and no row view is passed.
		latest.performItemClick(null, position, position);
		// Waiting here lets callers read the detail's fields as soon as this returns.
		AppDriver.waitUntil(() -> shows(detail(feed), text));
		return feed;
	}

	/** The detail shown over the feed. */
	static View detail(android.app.Activity activity) {
		// text and tapDetail look ids up under this view, so each lookup is limited to the detail
		// and not the whole activity.
		return activity.findViewById(R.id.fr_fragment);
	}

	static String text(android.app.Activity activity, int id) {
		// Throws NullPointerException if the id is not in the detail, and ClassCastException if
		// the view is not a TextView.
		return ((TextView) detail(activity).findViewById(id)).getText().toString();
	}

	static void tapDetail(android.app.Activity activity, int id) {
		// performClick returns true only when a click listener ran, so this also checks that the
		// view is wired.
		assertTrue(detail(activity).findViewById(id).performClick());
		// Running the main looper's pending tasks lets work that the click posted happen before
		// the test goes on.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void aGuyOrGirlCrushsDetailShowsWhatTheServerHas() {
		String poster = FeedTest.poster();
		// The crush is posted as another user at Palo Alto with a venue and a sex, and the detail
		// must show these in txt_seen_location and txt_sex.
		String crush = server.backend().postCrush(poster, "personal", "Blue coat at the cafe", "Palo Alto", "Blue Bottle Coffee", "Female");
		server.backend().comment(crush, FeedTest.poster(), "I saw her too");
		server.backend().likeCrush(crush, FeedTest.poster());
		FeedsActivity feed = openDetail(SettingsTest.toFeed(unique("dan")), "Blue coat at the cafe");
		assertEquals("Blue Bottle Coffee", text(feed, R.id.txt_seen_location));
		assertEquals("Female", text(feed, R.id.txt_sex));
		// The leading space is part of the expected text, so a change in the count's format fails
		// this check.
		assertEquals(" 1", text(feed, R.id.txt_favourite_count));
		// Lowercasing accepts either case for the relative time of a crush posted moments ago.
		assertEquals("just now", text(feed, R.id.txt_posted_time).toLowerCase());
		assertTrue(shows(detail(feed).findViewById(R.id.ln_layout_comment), "I saw her too"));
	}

	@Test
	public void aLifeCrushsDetailShowsItsImageAndItsJoinedUsers() {
		String poster = FeedTest.poster();
		String crush = server.backend().postLifeCrush(poster, "Road trip to the coast", "Palo Alto");
		String joiner = FeedTest.poster();
		server.backend().joinCrush(crush, joiner);
		server.backend().likeCrush(crush, joiner);
		FeedsActivity feed = openDetail(SettingsTest.toFeed(unique("dan")), "Road trip to the coast");
		assertEquals("@" + poster, text(feed, R.id.txt_username));
		// One joiner gives "1 ", with a trailing space, while the like count in the first test has
		// a leading one.
		assertEquals("1 ", text(feed, R.id.txt_user_count));
		assertEquals("1", text(feed, R.id.txt_favourite_count));
		// The image loads later, so the test waits for a drawable before going on.
		AppDriver.waitUntil(() -> ((android.widget.ImageView) detail(feed).findViewById(R.id.img_crush_image)).getDrawable() != null);
		tapDetail(feed, R.id.txt_can_join);
		// Tapping the join count opens a dialog that lists the joined users; one joiner gives one
		// row.
		ListView joined = dialogWith(R.id.lv_userlist).findViewById(R.id.lv_userlist);
		assertEquals(1, joined.getAdapter().getCount());

		// The like is taken back on the server only, so the detail can show the change only after
		// it reloads, which posting a comment brings about.
		server.backend().unlikeCrush(crush, joiner);
		((EditText) detail(feed).findViewById(R.id.et_post_comment)).setText("Count me in");
		tapDetail(feed, R.id.img_post);
		AppDriver.waitUntil(() -> shows(detail(feed).findViewById(R.id.ln_layout_comment), "Count me in"));
		// An empty text is how the detail shows a count of zero.
		assertEquals("the refresh shows the like taken back", "", text(feed, R.id.txt_favourite_count));
	}

	@Test
	public void aCrushDeletedMeanwhileShowsTheDeletedAlert() {
		String poster = FeedTest.poster();
		String crush = server.backend().postCrush(poster, "personal", "Gone soon", "Palo Alto", null, "Male");
		FeedsActivity feed = SettingsTest.toFeed(unique("dan"));
		ListView latest = FeedTest.page(feed, "Palo Alto");
		// Waiting for exactly one row means position 1, the first row after the header, is this
		// crush.
		FeedTest.waitForRows(latest, 1);
		// Deleting after the list has loaded leaves a row whose crush no longer exists, and
		// tapping it must bring up the deleted alert instead of a detail.
		server.backend().deleteCrush(crush);
		latest.performItemClick(null, 1, 1);
		assertEquals("This crush has been deleted.", alertMessage());
	}

	@Test
	public void aCommentIsPostedShownAfterTheRefreshAndAnEmptyOneIsNotSent() {
		String poster = FeedTest.poster();
		String crush = server.backend().postCrush(poster, "personal", "Guitar in the quad", "Palo Alto", null, "Male");
		String fan = FeedTest.poster();
		server.backend().likeCrush(crush, fan);
		String name = unique("dan");
		FeedsActivity feed = openDetail(SettingsTest.toFeed(name), "Guitar in the quad");
		assertEquals(" 1", text(feed, R.id.txt_favourite_count));
		server.backend().unlikeCrush(crush, fan);
		// With the comment box empty, tapping post must send no comment request.
		tapDetail(feed, R.id.img_post);
		assertTrue(requests().stream().noneMatch(r -> r.equals("PUT /api/crushes/comment.json")));

		((EditText) detail(feed).findViewById(R.id.et_post_comment)).setText("Play Wonderwall!");
		tapDetail(feed, R.id.img_post);
		AppDriver.waitUntil(() -> shows(detail(feed).findViewById(R.id.ln_layout_comment), "Play Wonderwall!"));
		// The typed comment is the crush's only one, so it is at index 0.
		List<Map<String, String>> comments = server.backend().comments(crush);
		assertEquals(name, comments.get(0).get("username"));
		assertEquals("Play Wonderwall!", comments.get(0).get("text"));
		assertEquals("the refresh shows the like taken back", "", text(feed, R.id.txt_favourite_count));
	}

	@Test
	public void aLikeFromTheFeedRowCountsOnTheServerAndTheLikersListOpensTheirProfile() {
		String poster = FeedTest.poster();
		String crush = server.backend().postCrush(poster, "personal", "Red sneakers", "Palo Alto", null, "Female");
		String name = unique("dan");
		FeedsActivity feed = SettingsTest.toFeed(name);
		ListView latest = FeedTest.page(feed, "Palo Alto");
		// row waits until the crush's row is laid out; its ln_layout_fav view is the like button.
		View row = row(latest, "Red sneakers");
		row.findViewById(R.id.ln_layout_fav).performClick();
		AppDriver.waitUntil(() -> server.backend().likers(crush).contains(name));
		// The row is looked up again instead of reusing the earlier reference.
		AppDriver.waitUntil(() -> "1".equals(((TextView) row(latest, "Red sneakers").findViewById(R.id.txt_favourite_count1)).getText().toString()));

		openDetail(feed, "Red sneakers");
		// In the detail, tapping the favourite label opens the dialog of likers.
		tapDetail(feed, R.id.txt_favourite);
		Dialog likers = dialogWith(R.id.lv_userlist);
		ListView users = likers.findViewById(R.id.lv_userlist);
		assertEquals(1, users.getAdapter().getCount());
		// Clicking the only liker must start the profile screen with that liker's server id as an
		// extra.
		users.performItemClick(null, 0, 0);
		Intent profile = nextIntent(feed);
		assertEquals(MyProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(server.backend().userId(name), profile.getStringExtra("is_from_feed_user_id"));

		// Going back closes the detail, and a second tap on the row's like button takes the like
		// off on the server.
		tapDetail(feed, R.id.img_back);
		row(latest, "Red sneakers").findViewById(R.id.ln_layout_fav).performClick();
		AppDriver.waitUntil(() -> server.backend().likers(crush).isEmpty());
	}

	@Test
	public void joiningALifeCrushFromTheFeedIsRecordedAndUnjoiningRemovesIt() {
		String poster = FeedTest.poster();
		String crush = server.backend().postLifeCrush(poster, "Beach volleyball Sunday", "Palo Alto");
		String name = unique("dan");
		FeedsActivity feed = SettingsTest.toFeed(name);
		ListView latest = FeedTest.page(feed, "Palo Alto");
		// The row's join label toggles: the first tap joins and shows "Joined", and the second tap
		// unjoins.
		row(latest, "Beach volleyball Sunday").findViewById(R.id.txt_can_join).performClick();
		AppDriver.waitUntil(() -> server.backend().joiners(crush).contains(name));
		AppDriver.waitUntil(() -> "Joined".equals(((TextView) row(latest, "Beach volleyball Sunday").findViewById(R.id.txt_can_join)).getText().toString()));

		row(latest, "Beach volleyball Sunday").findViewById(R.id.txt_can_join).performClick();
		AppDriver.waitUntil(() -> server.backend().joiners(crush).isEmpty());
	}

	@Test
	public void aDetailBuiltAgainAfterARotationShowsItsCrushAndReportsIt() {
		String crush = server.backend().postCrush(FeedTest.poster(), "personal", "Green scarf at the bus stop", "Palo Alto", null, "Female");
		reportAfterRotation(crush, "Green scarf at the bus stop");
	}

	@Test
	public void aLifeCrushsDetailBuiltAgainAfterARotationShowsItsCrushAndReportsIt() {
		String crush = server.backend().postLifeCrush(FeedTest.poster(), "Karaoke on Friday", "Palo Alto");
		reportAfterRotation(crush, "Karaoke on Friday");
	}

	/** The screen showing the detail is built again, as on a rotation, and the crush reported from it. */
	private static void reportAfterRotation(String crush, String text) {
		String name = unique("dan");
		FeedsActivity rotated = AppDriver.recreate(openDetail(SettingsTest.toFeed(name), text));
		View view = rotated.getSupportFragmentManager().findFragmentById(R.id.fr_fragment).getView();
		AppDriver.waitUntil(() -> ((TextView) view.findViewById(R.id.txt_crush_description)).getText().toString().contains(text));
		assertTrue(view.findViewById(R.id.txt_report_abuse).performClick());
		AppDriver.waitUntil(() -> server.backend().reporters(crush).contains(name));
	}

	@Test
	public void reportingAnotherUsersCrushRecordsItAndReloadsTheFeedWithoutIt() {
		String poster = FeedTest.poster();
		String crush = server.backend().postCrush(poster, "personal", "Rude note", "Palo Alto", null, "Male");
		// A second crush at the same place makes sure the reloaded feed is not empty and holds
		// only the one that was not reported.
		server.backend().postCrush(poster, "personal", "Kind note", "Palo Alto", null, "Male");
		String name = unique("dan");
		FeedsActivity feed = openDetail(SettingsTest.toFeed(name), "Rude note");
		tapDetail(feed, R.id.txt_report_abuse);
		AppDriver.waitUntil(() -> server.backend().reporters(crush).contains(name));
		// The detail's container stops being visible once the report has closed it.
		AppDriver.waitUntil(() -> feed.findViewById(R.id.ln_layout_fr_container).getVisibility() != View.VISIBLE);
		ListView latest = FeedTest.page(feed, "Palo Alto");
		AppDriver.waitUntil(() -> FeedTest.texts(latest).equals(java.util.Collections.singletonList("Kind note")));
	}
}
