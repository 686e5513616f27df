/*
 * Tests the profile screen in two modes. The user's own profile, opened from the feed's profile
 * tab, has a settings icon, lists the user's crushes, edits the about-me quote and deletes a crush
 * on long press. Another user's profile, reached from a crush detail's view profile, hides
 * settings and shows that user's rating, life crushes and like count. Header views are looked up
 * under the crush list's view, and server state is checked after each action.
 */
package com.app.ucrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ucrush.model.CrushModel;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProfileTest extends AppTest {

	static MyProfileActivity ownProfile(FeedsActivity feed) {
		SettingsTest.tapTab(feed, 4);
		MyProfileActivity profile = AppDriver.next(feed, MyProfileActivity.class);
		// Waits for the settings icon, which the other-user profile hides.
		AppDriver.waitUntil(() -> profile.imgSetting.getVisibility() == View.VISIBLE);
		return profile;
	}

	/** The own profile of a new user who has posted one crush, listed under the header. */
	private MyProfileActivity ownProfileWithCrush(String name, String crushText) {
		FeedsActivity feed = SettingsTest.toFeed(name);
		// The crush is posted on the server after the feed opens, so the profile tab loads it when
		// opened.
		server.backend().postCrush(name, "personal", crushText, "Palo Alto", null, "Male");
		MyProfileActivity profile = ownProfile(feed);
		ListView crushes = profile.findViewById(R.id.lv_life_crushes);
		// One crush gives a count of 2, with the crush at position 1, which the tests below rely
		// on.
		AppDriver.waitUntil(() -> crushes.getAdapter().getCount() == 2);
		return profile;
	}

	static String text(View root, int id) {
		// The cast requires the id to name a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Another user's profile, reached from their crush's "view profile". */
	private MyProfileActivity othersProfile(String poster, String crushText) {
		// A fresh user opens the crush's detail and follows view profile; the header title User
		// Profile marks the other-user mode.
		FeedsActivity feed = CrushDetailTest.openDetail(SettingsTest.toFeed(unique("ken")), crushText);
		CrushDetailTest.tapDetail(feed, R.id.txt_view_profile);
		MyProfileActivity profile = AppDriver.next(feed, MyProfileActivity.class);
		AppDriver.waitUntil(() -> "User Profile".equals(profile.txtHeaderTitle.getText().toString()));
		return profile;
	}

	@Test
	public void theProfileTabShowsTheUsersDetailsAndCrushesAndOpensOne() {
		String name = unique("ola");
		MyProfileActivity profile = ownProfileWithCrush(name, "My own crush note");
		// Header fields are found under the list view itself.
		View header = profile.findViewById(R.id.lv_life_crushes);
		assertEquals(name, text(header, R.id.txt_anonymous));
		assertEquals("Brown", text(header, R.id.txt_hair_color_detail));
		// The place Palo Alto is what txt_student shows for this user.
		assertEquals("Palo Alto", text(header, R.id.txt_student));
		ListView crushes = profile.findViewById(R.id.lv_life_crushes);
		assertEquals("My own crush note", ((CrushModel) crushes.getAdapter().getItem(1)).getText());

		crushes.performItemClick(null, 1, 1);
		AppDriver.waitUntil(() -> CrushDetailTest.shows(profile.findViewById(R.id.fr_fragment), "My own crush note"));
		// Back leaves the detail before the settings icon is tapped.
		profile.onBackPressed();
		profile.imgSetting.performClick();
		AppDriver.next(profile, SettingsActivity.class);
	}

	@Test
	public void anotherUsersProfileShowsTheirDetailsRatingAndLifeCrushesWithoutSettings() {
		String poster = FeedTest.poster();
		server.backend().postCrush(poster, "personal", "Anonymous note", "Palo Alto", null, "Male");
		server.backend().postLifeCrush(poster, "Open mic night", "Palo Alto");
		server.backend().rate(poster, 4);
		MyProfileActivity profile = othersProfile(poster, "Anonymous note");
		View header = profile.findViewById(R.id.lv_life_crushes);
		// Another user is shown as @anonymous, not by name.
		AppDriver.waitUntil(() -> "@anonymous".equals(text(header, R.id.txt_anonymous)));
		assertEquals(View.GONE, profile.imgSetting.getVisibility());
		assertEquals("Life Crushes", text(header, R.id.txt_life_crushes));
		ListView crushes = profile.findViewById(R.id.lv_life_crushes);
		// One personal crush and one life crush were posted, and the list counts 2.
		assertEquals(2, crushes.getAdapter().getCount());
		// A rating of 4 selects the fourth star and leaves the fifth unselected, checked through
		// the drawable's resource id.
		assertEquals(R.drawable.star_selected, Shadows.shadowOf(((ImageView) header.findViewById(R.id.img_star_4)).getDrawable()).getCreatedFromResId());
		assertTrue(Shadows.shadowOf(((ImageView) header.findViewById(R.id.img_star_5)).getDrawable()).getCreatedFromResId() != R.drawable.star_selected);

		// Crushes posted meanwhile show when the profile is back on screen.
		for (int i = 0; i < 3; i++) {
			server.backend().postLifeCrush(poster, "Open mic night " + i, "Palo Alto");
		}
		AppDriver.leaveAndComeBack(profile);
		AppDriver.waitUntil(() -> crushes.getAdapter().getCount() == 3);
	}

	@Test
	public void likingAUserCountsOnTheServerAndAgainUnlikes() {
		String poster = FeedTest.poster();
		server.backend().postCrush(poster, "personal", "Say hi", "Palo Alto", null, "Male");
		MyProfileActivity profile = othersProfile(poster, "Say hi");
		View header = profile.findViewById(R.id.lv_life_crushes);
		header.findViewById(R.id.img_like_icon).performClick();
		// The label is singular at 1 and plural at 0, so 1 Like and then 0 Likes after the second
		// tap removes the like.
		AppDriver.waitUntil(() -> "1 Like".equals(text(header, R.id.txt_like)));
		assertEquals(1, server.backend().profileLikers(poster).size());
		header.findViewById(R.id.img_like_icon).performClick();
		AppDriver.waitUntil(() -> "0 Likes".equals(text(header, R.id.txt_like)));
		assertTrue(server.backend().profileLikers(poster).isEmpty());
	}

	@Test
	public void aQuoteWrittenInAboutMeIsSavedAndShown() {
		String name = unique("ola");
		MyProfileActivity profile = ownProfile(SettingsTest.toFeed(name));
		View header = profile.findViewById(R.id.lv_life_crushes);
		header.findViewById(R.id.img_about_me_icon).performClick();
		Dialog dialog = dialogWith(R.id.et_add_quote);
		// The quote is typed into the dialog opened by the about-me icon and saved with its done
		// button; both the header and the server profile must show it.
		type(dialog, R.id.et_add_quote, "Coffee first, then crushes");
		dialog.findViewById(R.id.btn_done).performClick();
		AppDriver.waitUntil(() -> "Coffee first, then crushes".equals(text(header, R.id.txt_about_me_detail)));
		assertEquals("Coffee first, then crushes", server.backend().profile(name).get("quote"));
	}

	@Test
	public void aLongPressedOwnCrushIsDeletedFromTheServerAndTheList() {
		String name = unique("ola");
		MyProfileActivity profile = ownProfileWithCrush(name, "Posted by mistake");
		ListView crushes = profile.findViewById(R.id.lv_life_crushes);
		// Position 1 is the posted crush. Afterwards the list counts 1, and the server keeps the
		// crush but marks it inactive.
		crushes.getOnItemLongClickListener().onItemLongClick(crushes, null, 1, 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.waitUntil(() -> crushes.getAdapter().getCount() == 1);
		assertFalse((Boolean) server.backend().crushesOf(name).get(0).get("isActive"));
	}
}
