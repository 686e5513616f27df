/*
 * Drives the app from its launcher activity through the first-run path: the tutorial, a recreation
 * that must keep the current page, a sign-up button that appears once the pager reaches its last
 * page, and the splash screen it opens. The final launch in the same test expects the splash
 * screen directly, so it relies on state kept from the first run.
 */
package com.app.ucrush;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	static InitialSplashScreenActivity start() {
		return AppDriver.launch(InitialSplashScreenActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InitialSplashScreenActivity.class));
	}

	@Test
	public void firstRunShowsTutorialPagingLandsOnSplashAndSecondRunSkipsIt() {
		AppTutorialActivity tutorial = AppDriver.next(start(), AppTutorialActivity.class);
		Button signUp = tutorial.findViewById(R.id.btn_intro_sign_up);
		assertEquals(View.GONE, signUp.getVisibility());

		ViewPager pager = tutorial.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		tutorial = AppDriver.recreate(tutorial);
		// The recreated activity has new views, so both references are fetched again; the old ones
		// would belong to the destroyed instance.
		signUp = tutorial.findViewById(R.id.btn_intro_sign_up);
		pager = tutorial.findViewById(R.id.pager);
		assertEquals("a rotation keeps the page", 1, pager.getCurrentItem());
		// Pages from 2 up to the adapter's last are made current in order, and the button is
		// expected to be visible only after the loop.
		for (int page = 2; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
		}
		assertEquals(View.VISIBLE, signUp.getVisibility());
		signUp.performClick();
		SplashScreenActivity splash = AppDriver.next(tutorial, SplashScreenActivity.class);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_sign_in).getVisibility());

		AppDriver.next(start(), SplashScreenActivity.class);
	}
}
