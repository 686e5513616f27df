/*
 * Off the main thread, the task copies every shared image and that theme's json into each theme
 * folder that does not yet hold a theme file. Back on the main thread, a failed copy shows a
 * message and finishes the screen. Otherwise the hour's theme is loaded into ThemeHelper and
 * exactly one next screen opens, chosen from stored flags.
 */
package com.app.ucrush.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.app.ucrush.AppTutorialActivity;
import com.app.ucrush.DailyPopupsActivity;
import com.app.ucrush.EditProfileActivity;
import com.app.ucrush.FeedsActivity;
import com.app.ucrush.SplashScreenActivity;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.DateUtils;
import com.app.ucrush.utils.FileUtils;
import com.app.ucrush.utils.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the four time-of-day themes shipped in assets into the Theme directory, loads the
 * current one, then moves the launcher on to the screen that the stored state calls for.
 */
public class ThemeTask extends AsyncTask<Void, Void, Boolean> implements AppConstants {

	/** assets/themes holds one json per theme and the images that all of them name. */
	static final String ASSET_THEMES = "themes";
	static final String ASSET_IMAGES = ASSET_THEMES + "/images";

	/**
	 * Must be an Activity, because onPostExecute casts it; a plain Context would throw
	 * ClassCastException there.
	 */
	private final Context context;

	public ThemeTask(Context context) {
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		AssetManager assets = context.getAssets();
		try {
			// The image names are listed once and copied into every theme folder, so each folder
			// holds the full set.
			String[] images = assets.list(ASSET_IMAGES);
			for (String theme : new String[] { THEME_MORNING, THEME_MIDDAY, THEME_AFTERNOON,
					THEME_EVENING }) {
				File dir = CommonUtils.getInstance().createThemeDirectory(context, theme);
				// theme.json is written last, so its presence marks a finished copy. A run cut off
				// partway leaves no theme.json, and the folder is copied again next time.
				if (new File(dir, THEME_FILE).exists()) {
					continue;
				}
				for (String image : images) {
					copyAsset(assets, ASSET_IMAGES + "/" + image, new File(dir, image));
				}
				copyAsset(assets, ASSET_THEMES + "/" + theme + ".json", new File(dir, THEME_FILE));
			}
			return Boolean.TRUE;
		} catch (IOException e) {
			// Any failed list, open or write stops all remaining themes; folders that were already
			// finished stay in place.
			return Boolean.FALSE;
		}
	}

	private static void copyAsset(AssetManager assets, String asset, File target)
			throws IOException {
		InputStream in = assets.open(asset);
		OutputStream out = new FileOutputStream(target);
		try {
			FileUtils.copyStream(in, out);
		} finally {
			out.close();
			in.close();
		}
	}

	@Override
	protected void onPostExecute(Boolean installed) {
		Activity activity = (Activity) context;
		if (!installed) {
			Toast.makeText(activity, MSG_CONFIGURATION_FILE_MISSING, Toast.LENGTH_LONG).show();
			activity.finish();
			return;
		}
		// Loads the hour's theme before the next screen starts, so that screen can paint from it.
		ThemeHelper.getInstance().setCurrentTheme(activity);
		AppPreferences preferences = AppPreferences.getAppPreferences(activity);
		Bundle bundle = null;
		Class<? extends Activity> next;
		// The checks run in order and the first match wins: tutorial not yet seen, then no stored
		// session, then an unfinished profile, then the day's first start, and otherwise the feed.
		if (!preferences.getBoolean(TUTORIAL_FLAG, false)) {
			next = AppTutorialActivity.class;
		} else if (preferences.getString(KEY_API_SESSION, null) == null) {
			next = SplashScreenActivity.class;
		} else if (!preferences.getBoolean(FLAG_IS_PROFILE_COMPLETED, false)) {
			next = EditProfileActivity.class;
			bundle = new Bundle();
			// Tells the profile screen that it was opened from start-up; every other screen gets a
			// null bundle.
			bundle.putString(KEY_ACTIVITY_NAME, ACTIVITY_SPLASH);
		} else if (DateUtils.getInstance().checkDailySettings(preferences.getLong(USER_DAILY_SETTINGS_DATE, 0),
				DateUtils.getInstance().CHAT_DATE_FORMAT)) {
			// The daily popup shows once a day: the first start of each day stores its time.
			preferences.putLong(USER_DAILY_SETTINGS_DATE, System.currentTimeMillis());
			next = DailyPopupsActivity.class;
		} else {
			next = FeedsActivity.class;
		}
		UiUtils.switchToActivity(activity, next, bundle);
	}
}
