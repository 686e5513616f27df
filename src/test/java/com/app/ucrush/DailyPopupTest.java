/*
 * Tests for the daily popup that follows login for a user with a complete profile.
 * logInToDailyPopup makes that user on the test server if needed, walks from the splash screen
 * through login and returns the popup screen. Each test drives the popup from there. The last test
 * checks the once-a-day rule by moving the stored popup date in preferences back one day.
 */
package com.app.ucrush;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.app.ucrush.utils.AppConstants;

import org.junit.Test;

public class DailyPopupTest extends AppTest {

	/** A user with a complete profile (made now, if there is none) logs in and gets the daily popup. */
	static DailyPopupsActivity logInToDailyPopup(String name) {
		// The account is made only when missing, so a second call with the same name reuses it,
		// with the same fixed password typed below.
		if (server.backend().userId(name) == null) {
			String userId = server.backend().createUser(name, name + "@mail.test", "secret1");
			// Filling in sex, hair, height, style and place makes the profile complete, which is
			// the case in which login is expected to lead to the popup.
			server.backend().completeProfile(userId, "Male", "Brown", "Tall", "Preppy", "Palo Alto");
		}
		SplashScreenActivity splash = toSplash();
		tap(splash, R.id.btn_sign_in);
		LoginActivity login = AppDriver.next(splash, LoginActivity.class);
		type(login, R.id.et_username, name);
		type(login, R.id.et_password, "secret1");
		tap(login, R.id.btn_login);
		return AppDriver.next(login, DailyPopupsActivity.class);
	}

	@Test
	public void todaysStyleIsSentAndTheFeedOpens() {
		String name = unique("ivy");
		DailyPopupsActivity daily = logInToDailyPopup(name);
		ListView styles = daily.findViewById(R.id.lv_professional);
		// Position 2 is expected to be the Athletic style, which the profile check at the end
		// relies on.
		styles.performItemClick(null, 2, 2);
		tap(daily, R.id.btn_submit);
		Intent next = nextIntent(daily);
		assertEquals(FeedsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Athletic", server.backend().profile(name).get("clothing"));
	}

	@Test
	public void aListDialogShownOverThisPlainScreenHandsBackThePick() {
		DailyPopupsActivity daily = logInToDailyPopup(unique("ivy"));
		// Two hand-made rows test CustomListDialog directly on this plain screen.
		java.util.ArrayList<com.app.ucrush.model.CustomeDialogModel> rows = new java.util.ArrayList<>();
		for (String hair : new String[] { "Black", "Brown" }) {
			com.app.ucrush.model.CustomeDialogModel row = new com.app.ucrush.model.CustomeDialogModel();
			row.setStrTextName(hair);
			rows.add(row);
		}
		String[] picked = new String[1];
		com.app.ucrush.dialog.CustomListDialog dialog = new com.app.ucrush.dialog.CustomListDialog(daily, rows, 0,
				(index, text, view) -> picked[0] = text, null);
		dialog.show();
		((ListView) dialog.findViewById(R.id.lv_popup)).performItemClick(null, 1, 1);
		assertEquals("Brown", picked[0]);
	}

	@Test
	public void backSkipsToTheFeed() {
		DailyPopupsActivity daily = logInToDailyPopup(unique("ivy"));
		tap(daily, R.id.btn_back);
		FeedsActivity feed = AppDriver.next(daily, FeedsActivity.class);
		assertEquals(R.id.ln_layout_bottom, feed.findViewById(R.id.ln_layout_bottom).getId());
	}

	@Test
	public void popupShowsOnTheFirstStartOfEachDayOnly() {
		DailyPopupsActivity daily = logInToDailyPopup(unique("ivy"));
		tap(daily, R.id.btn_back);
		AppDriver.next(daily, FeedsActivity.class);
		AppDriver.next(LaunchTest.start(), FeedsActivity.class);

		// 24 * 60 * 60 * 1000 is 86,400,000 ms; taking it off the stored date makes the last popup
		// look a day old.
		long yesterday = prefs().getLong(AppConstants.USER_DAILY_SETTINGS_DATE, 0) - 24 * 60 * 60 * 1000L;
		prefs().putLong(AppConstants.USER_DAILY_SETTINGS_DATE, yesterday);
		// The next start shows the popup again, and the one after that goes to the feed, so the
		// popup stores a new date when it appears.
		AppDriver.next(LaunchTest.start(), DailyPopupsActivity.class);
		AppDriver.next(LaunchTest.start(), FeedsActivity.class);
	}
}
