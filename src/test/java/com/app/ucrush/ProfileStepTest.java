/*
 * Checks the profile step that follows sign-up. A completed form saves the profile on the server,
 * stores the home place picked from the places list in preferences and opens the feed. An
 * incomplete form is refused with a message naming the first missing field, and no PUT is sent.
 */
package com.app.ucrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

public class ProfileStepTest extends AppTest {

	@Test
	public void completingTheProfileAfterSignUpSavesItStoresTheHomePlaceAndOpensTheFeed() {
		String name = unique("lena");
		EditProfileActivity profile = signUp(name);
		// The places sync must have been requested before the fields are filled.
		AppDriver.waitUntil(() -> requests().stream().anyMatch(r -> r.startsWith("GET /api/places/sync/")));
		// Gender index 1 is saved as Female, as the last assertion checks.
		pick(profile, R.id.txt_gender, 1);
		pick(profile, R.id.txt_hair_color, 2);
		pick(profile, R.id.txt_clothing_style, 1);
		pick(profile, R.id.txt_height, 0);
		pick(profile, R.id.txt_birth_year, 25);

		tap(profile, R.id.txt_city_primary_location);
		Intent request = nextIntent(profile);
		PlacesActivity places = AppDriver.launch(PlacesActivity.class, request);
		ListView cities = places.findViewById(R.id.lv_Locations);
		AppDriver.waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
		cities.performItemClick(null, 0, 0);
		// The city picked first in PlacesActivity comes back to the form as its home place.
		returnResult(profile, request, places);

		tap(profile, R.id.btn_finish);
		assertEquals(FeedsActivity.class.getName(), nextIntent(profile).getComponent().getClassName());
		assertTrue(prefs().getBoolean("isProfile", false));
		// Picking a city stores 1 under the app-wide place type key, whose name is used as it
		// stands.
		assertEquals(1, prefs().getInt("selected_pacetype_for_whole_app", 0));
		String city = prefs().getString("selected_placename_for_whole_app", null);
		assertEquals(city, server.backend().profile(name).get("city"));
		assertEquals("Female", server.backend().profile(name).get("gender"));
	}

	@Test
	public void aMissingFieldShowsItsMessageAndAStudentMustPickAUniversity() {
		EditProfileActivity profile = signUp(unique("omar"));
		pick(profile, R.id.txt_gender, 0);
		tap(profile, R.id.btn_finish);
		assertEquals("Please choose your hair color", alertMessage());

		pick(profile, R.id.txt_hair_color, 0);
		pick(profile, R.id.txt_clothing_style, 0);
		pick(profile, R.id.txt_height, 0);
		pick(profile, R.id.txt_birth_year, 30);
		// Ticking student makes a university or city required, so finishing fails with this
		// message even with every other field set.
		tap(profile, R.id.chk_student);
		tap(profile, R.id.btn_finish);
		assertEquals("Please select the University Or City for Better Match", alertMessage());
		assertTrue(requests().stream().noneMatch(r -> r.equals("PUT /api/user.json")));
	}
}
