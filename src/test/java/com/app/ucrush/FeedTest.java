/*
 * Tests for the feed: its three pages, pull to refresh, search, picking a place, the venue filter
 * and the tab bar, all run against the test server's backend. The helpers are also used by the
 * other tests. poster makes another account. page finds a page's list by the heading beside it.
 * texts and waitForRows read the adapter from position 1 on, because position 0 is the pull
 * header.
 */
package com.app.ucrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ucrush.model.CrushModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class FeedTest extends AppTest {

	/** Someone else's account that posts crushes. */
	static String poster() {
		String name = unique("poster");
		// Every poster gets the same password, and the mail address is built from the name.
		server.backend().createUser(name, name + "@mail.test", "secret1");
		return name;
	}

	/** The list of the feed's page whose heading starts so, once it has loaded. */
	static ListView page(Activity activity, String heading) {
		ListView[] found = new ListView[1];
		// The assignment inside the lambda both keeps the result and tests it, so polling stops at
		// the first list found.
		AppDriver.waitUntil(() -> (found[0] = findList(activity.getWindow().getDecorView(), heading)) != null);
		return found[0];
	}

	/**
	 * At each group, findViewById gives the first heading and the first list in its subtree. They
	 * match only if they share a parent and the heading starts with the text. Otherwise the search
	 * goes on into the children, which reaches the later pages of the pager.
	 */
	private static ListView findList(View view, String heading) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			TextView title = group.findViewById(R.id.txt_university_name);
			PullToRefreshListView list = group.findViewById(R.id.lv_crush_list);
			if (title != null && list != null && title.getParent() == list.getParent()
					&& title.getText().toString().startsWith(heading)) {
				// The pull-to-refresh widget wraps the real ListView, and this returns that inner
				// list.
				return list.getRefreshableView();
			}
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView found = findList(group.getChildAt(i), heading);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the crushes the list shows, in order (the first row is the pull header). */
	static List<String> texts(ListView list) {
		List<String> texts = new ArrayList<String>();
		// Starting at 1 skips the header; every other item is cast to CrushModel.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			texts.add(((CrushModel) list.getAdapter().getItem(i)).getText());
		}
		return texts;
	}

	static void waitForRows(ListView list, int rows) {
		// A count of 20 rows means an adapter count of 21 with the header. The null check covers a
		// list that has no adapter yet.
		AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - 1 == rows);
	}

	@Test
	public void theFeedsThreePagesShowLatestAtTheHomePlaceMostLikedThereAndMostLikedAnywhere() {
		String poster = poster();
		// 25 crushes plus the favourite make 26 at Palo Alto, more than the first page of 20
		// holds.
		for (int i = 0; i < 25; i++) {
			server.backend().postCrush(poster, "personal", "Palo Alto crush " + i, "Palo Alto", null, "Female");
		}
		String favourite = server.backend().postCrush(poster, "personal", "Library favourite", "Palo Alto", null, "Female");
		String boston = server.backend().postCrush(poster, "personal", "Boston favourite", "Boston", null, "Male");
		for (String fan : new String[] { poster(), poster(), poster() }) {
			server.backend().likeCrush(boston, fan);
		}
		server.backend().likeCrush(favourite, poster());

		FeedsActivity feed = SettingsTest.toFeed(unique("viv"));
		ListView latest = page(feed, "Palo Alto");
		waitForRows(latest, 20);
		// The favourite was posted last, so it is newest and heads the latest list, ahead of crush
		// 24.
		assertEquals("Library favourite", texts(latest).get(0));
		assertEquals("Palo Alto crush 24", texts(latest).get(1));

		// Selecting the last position scrolls to the end, and that loads the next page, bringing
		// in the remaining 6.
		latest.setSelection(latest.getAdapter().getCount() - 1);
		waitForRows(latest, 26);
		// Index 25 is the oldest post, crush 0.
		assertEquals("Palo Alto crush 0", texts(latest).get(25));

		ViewPager pager = feed.findViewById(R.id.vp_Pager);
		pager.setCurrentItem(1);
		// Page 1 ranks by likes at the user's place only, so the Boston crush is left out despite
		// its three likes.
		ListView topHere = page(feed, "Top Crushes at Palo Alto");
		AppDriver.waitUntil(() -> topHere.getAdapter().getCount() > 1);
		assertEquals("Library favourite", texts(topHere).get(0));
		assertFalse(texts(topHere).contains("Boston favourite"));

		pager.setCurrentItem(2);
		ListView topAnywhere = page(feed, "Top Crushes on uCrush");
		AppDriver.waitUntil(() -> topAnywhere.getAdapter().getCount() > 1);
		// Page 2 ranks everywhere, so three likes on Boston beat the favourite's one.
		assertEquals("Boston favourite", texts(topAnywhere).get(0));
	}

	@Test
	public void pullingDownShowsACrushPostedSinceAndTheSearchBoxFindsByText() {
		String poster = poster();
		server.backend().postCrush(poster, "personal", "Red scarf at the library", "Palo Alto", null, "Female");
		FeedsActivity feed = SettingsTest.toFeed(unique("viv"));
		ListView latest = page(feed, "Palo Alto");
		waitForRows(latest, 1);

		server.backend().postCrush(poster, "personal", "Blue bike by the fountain", "Palo Alto", null, "Female");
		PullToRefreshListView pull = (PullToRefreshListView) latest.getParent();
		// Dragging down on the pull list starts a refresh that should bring in the newer crush.
		SettingsTest.drag(pull, 50, 50, 10, 400);
		waitForRows(latest, 2);
		assertEquals("Blue bike by the fountain", texts(latest).get(0));

		EditText search = ((ViewGroup) pull.getParent()).findViewById(R.id.et_text);
		search.setText("scarf");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// ListView.getCount includes the header, so 1 means the rows were cleared before the
		// search results arrived.
		assertEquals("a search takes the old rows off at once", 1, latest.getCount());
		waitForRows(latest, 1);
		assertEquals("Red scarf at the library", texts(latest).get(0));

		server.backend().postCrush(poster, "personal", "Dancing at the R&B night", "Palo Alto", null, "Female");
		// The lowercase query must still find "R&B", with the ampersand kept in the search.
		search.setText("r&b");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		AppDriver.waitUntil(() -> latest.getAdapter().getCount() > 1);
		assertEquals(java.util.Collections.singletonList("Dancing at the R&B night"), texts(latest));
	}

	@Test
	public void aRowReusedForALifeCrushWithoutAPhotoShowsNone() {
		String poster = poster();
		// This crush has no venue, no sex and no image; the life crush posted after it is newer,
		// so it takes position 1 and has the photo.
		server.backend().postCrush(poster, "life", "Words only", "Palo Alto", null, null);
		server.backend().postLifeCrush(poster, "Open mic night", "Palo Alto");
		ListView latest = page(SettingsTest.toFeed(unique("viv")), "Palo Alto");
		waitForRows(latest, 2);
		// A null convertView makes the adapter build a new row for the life crush.
		View row = latest.getAdapter().getView(1, null, latest);
		ImageView photo = row.findViewById(R.id.img_crush_image);
		AppDriver.waitUntil(() -> photo.getDrawable() != null);
		// Passing the same row as convertView makes the adapter reuse it for the crush without an
		// image, and the old photo must be cleared.
		latest.getAdapter().getView(2, row, latest);
		assertNull(photo.getDrawable());
	}

	@Test
	public void aPlaceWithNoCrushesShowsAnEmptyList() {
		FeedsActivity feed = SettingsTest.toFeed(unique("viv"));
		ListView latest = page(feed, "Palo Alto");
		// Waiting for the first-page request means the empty list is the result of a finished load
		// and not the state before it; no alert may be showing afterwards.
		AppDriver.waitUntil(() -> requests().stream().anyMatch(r -> r.startsWith("GET /api/crushes/0/20.json")));
		waitForRows(latest, 0);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null
				|| !ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void pickingAPlaceInTheMenuStoresItAndRebuildsTheFeedForIt() {
		String poster = poster();
		server.backend().postCrush(poster, "personal", "Seen in Boston", "Boston", null, "Male");
		FeedsActivity feed = SettingsTest.toFeed(unique("viv"));
		tap(feed, R.id.img_menuView);
		tap(feed, R.id.btn_city);
		ListView places = feed.findViewById(R.id.lv_university);
		// Stays -1 if the menu holds no Boston entry.
		int boston = -1;
		for (int i = 0; i < places.getAdapter().getCount(); i++) {
			if ("Boston".equals(((com.app.ucrush.model.UniversityModel) places.getAdapter().getItem(i)).getName())) {
				boston = i;
			}
		}
		places.performItemClick(null, boston, boston);
		// The picked place's server id is stored under this preferences key.
		assertEquals(server.backend().placeId("Boston"), prefs().getString("selected_placename_for_whole_app", null));
		ListView latest = page(feed, "Boston");
		waitForRows(latest, 1);
		assertEquals("Seen in Boston", texts(latest).get(0));
	}

	@Test
	public void tappingTheVenueOfACrushOpensTheCrushesSeenThere() {
		String poster = poster();
		String latte = server.backend().postCrush(poster, "personal", "Latte art", "Palo Alto", "Blue Bottle Coffee", "Female");
		server.backend().postCrush(poster, "personal", "Quiet reader", "Palo Alto", "Green Library", "Male");
		server.backend().postCrush(poster, "personal", "Espresso line", "Boston", "Blue Bottle Coffee", "Male");
		FeedsActivity feed = SettingsTest.toFeed(unique("viv"));
		ListView latest = page(feed, "Palo Alto");
		waitForRows(latest, 2);
		// Scrolling to position 2 lays out both crush rows, so either one can be searched for the
		// venue.
		latest.setSelection(2);
		View row = null;
		for (int i = 0; i < latest.getChildCount(); i++) {
			TextView venue = latest.getChildAt(i).findViewById(R.id.txt_seen_location1);
			if (venue != null && "Blue Bottle Coffee".equals(venue.getText().toString())) {
				// The venue TextView itself is kept, since it is the view that takes the tap.
				row = venue;
			}
		}
		row.performClick();
		FeedsFilterActivity venueFeed = AppDriver.next(feed, FeedsFilterActivity.class);
		ListView crushes = ((PullToRefreshListView) venueFeed.findViewById(R.id.lv_crush_list)).getRefreshableView();
		waitForRows(crushes, 2);
		// The venue feed takes in every place, so the Boston crush at the same venue name is
		// included and, being newer, comes first.
		assertEquals("Espresso line", texts(crushes).get(0));
		assertEquals("Latte art", texts(crushes).get(1));

		// A search takes the old rows off at once; a refresh that finds none leaves none.
		EditText search = venueFeed.findViewById(R.id.et_text);
		search.setText("latte");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(1, crushes.getCount());
		waitForRows(crushes, 1);
		server.backend().deleteCrush(latte);
		// The request count taken before the drag shows when the refresh has gone out.
		// finishBackgroundWork then lets its empty response be handled before the count is
		// checked.
		int before = requests().size();
		SettingsTest.drag((View) crushes.getParent(), 50, 50, 10, 400);
		AppDriver.waitUntil(() -> requests().size() > before);
		AppDriver.finishBackgroundWork();
		assertEquals(1, crushes.getCount());
	}

	@Test
	public void theTabBarsTabsReachTheirScreens() {
		FeedsActivity feed = SettingsTest.toFeed(unique("viv"));
		Class<?>[] screens = { NotificationMessageListActivity.class, MessageActivity.class, MyProfileActivity.class };
		// Tabs 2 to 4 map to screens[tab - 2], so tab 3 is the message screen, which must get
		// from=from_tab.
		for (int tab = 2; tab <= 4; tab++) {
			SettingsTest.tapTab(feed, tab);
			Intent next = nextIntent(feed);
			assertEquals(screens[tab - 2].getName(), next.getComponent().getClassName());
			if (tab == 3) {
				assertEquals("from_tab", next.getStringExtra("from"));
			}
		}
	}
}
