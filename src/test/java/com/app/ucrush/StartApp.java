package com.app.ucrush;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (README): the manifest's launcher with its Application,
 * followed to the screen it reaches, whose picture goes to target/screen.png. The system property
 * ucrush.taps names views, by id, that the user taps in turn on the screens reached. Not part of
 * the test run; started with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = follow(AppDriver.launch(InitialSplashScreenActivity.class, launcher));
		String taps = System.getProperty("ucrush.taps", "");
		for (String tap : taps.split(",")) {
			if (tap.trim().length() > 0) {
				activity.findViewById(activity.getResources().getIdentifier(tap.trim(), "id",
						activity.getPackageName())).performClick();
				activity = follow(activity);
			}
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Reached " + activity.getClass().getSimpleName() + ", picture in "
				+ file.getAbsolutePath());
	}

	/** The screen the app settles on from this one. */
	private static Activity follow(Activity activity) throws Exception {
		Intent next;
		while ((next = waitForNext(activity)) != null) {
			activity = AppDriver.launch(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next);
		}
		return activity;
	}

	/** The activity this one starts within five seconds, or null when it stays. */
	private static Intent waitForNext(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}
}
