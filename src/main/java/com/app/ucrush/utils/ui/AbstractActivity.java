package com.app.ucrush.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.application.ApplicationController;
import com.app.ucrush.dao.ChatDao;
import com.app.ucrush.dao.DbHelper;
import com.app.ucrush.model.CheckVersionModel;
import com.app.ucrush.pusher.ChatHelper;
import com.app.ucrush.theme.ThemeHelper;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.views.CountView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every screen: the theme, the fonts, the bottom tab bar with its badges, the activity
 * stack and the application's foreground tracking.
 */
public abstract class AbstractActivity extends FragmentActivity implements TabBarActivityHelper {

	/** Messaging unlocks at this many invites. */
	private static final int INVITES_TO_UNLOCK = 3;

	private static int startedActivities;
	private static boolean wentToBackground;

	protected ThemeHelper themeHelper;

	public Typeface typefaceProximaNovaRegular;
	public Typeface typefaceProximaNovaLight;
	public Typeface typefaceProximaNovaSemibold;
	public Typeface typefaceProximaNovaBold;
	public Typeface typefaceProximaNovaCondSemibold;
	public Typeface typefaceMyriadProRegular;
	public Typeface typefaceMyriadProSemibold;
	public Typeface typefaceHelveticaNeueRegular;
	public Typeface typefaceGothamBook;
	public Typeface typefaceHelveticaNeueBold;
	public Typeface typefaceHelveticaNeueItalic;

	/** True while this screen is the one that brought the app back from the background. */
	public boolean appInForeground;

	private TabBarActivityHelperImpl helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityStack.push(this);
		helper = new TabBarActivityHelperImpl(this);
		themeHelper = ThemeHelper.getInstance();
		themeHelper.setCurrentTheme(this);
		typefaceProximaNovaRegular = createTypeFace(FONT_PROXIMANOVA_REGULAR);
		typefaceProximaNovaLight = createTypeFace(FONT_PROXIMANOVA_LIGHT);
		typefaceProximaNovaSemibold = createTypeFace(FONT_PROXIMANOVA_SEMIBOLD);
		typefaceProximaNovaBold = createTypeFace(FONT_PROXIMANOVA_BOLD);
		typefaceProximaNovaCondSemibold = createTypeFace(FONT_PROXIMANOVACOND_SEMIBOLD);
		typefaceMyriadProRegular = createTypeFace(FONT_MYRIADPRO_REGULAR);
		typefaceMyriadProSemibold = createTypeFace(FONT_MYRIADPRO_SEMIBOLD);
		typefaceHelveticaNeueRegular = createTypeFace(FONT_HELVETICA_NEUE_REGULAR);
		typefaceGothamBook = createTypeFace(FONT_GOTHAM_BOOK);
		typefaceHelveticaNeueBold = createTypeFace(FONT_HELVETICA_NEUE_BOLD);
		typefaceHelveticaNeueItalic = createTypeFace(FONT_HELVETICA_NEUE_ITALIC);
	}

	@Override
	protected void onStart() {
		super.onStart();
		appInForeground = startedActivities == 0 && wentToBackground;
		startedActivities++;
	}

	@Override
	protected void onResume() {
		super.onResume();
		themeHelper.setCurrentTheme(this);
		((ApplicationController) getApplication()).onActivityResumed(this);
		if (helper.getTab(TAB_HOME) != null) {
			DbHelper.init(this);
			ChatDao chatDao = new ChatDao();
			getChatBadge(chatDao);
			chatDao.closeDatabase();
			if (AppPreferences.getAppPreferences(this).getString(KEY_API_SESSION, null) != null) {
				getApiContainer().getNotificationBagdeCount(this);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		((ApplicationController) getApplication()).onActivityPaused(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		startedActivities--;
		if (startedActivities == 0) {
			wentToBackground = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityStack.remove(this);
	}

	public ThemeHelper getThemeHelper() {
		return themeHelper;
	}

	/**
	 * An ApiContainer whose listener handles what the base screen asks for: the version check and
	 * the notification badge.
	 */
	public ApiContainer getApiContainer() {
		return new ApiContainer(this, new TabBarResultListener(this));
	}

	public ChatHelper getChatHelper() {
		return ((ApplicationController) getApplication()).getChatHelper();
	}

	public void setPictureTaking(boolean isTakingPicture) {
		((ApplicationController) getApplication()).setPictureTaking(isTakingPicture);
	}

	public boolean getPictureTaking() {
		return ((ApplicationController) getApplication()).getPictureTaking();
	}

	/**
	 * The view as it is drawn now, or null before it has a size.
	 */
	public Bitmap takeScreenshot(View view) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * A box blur of the given radius, one pass across and one down.
	 */
	public Bitmap makebackgroundBlur(Bitmap source, int radius) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] across = new int[pixels.length];
		blur(pixels, across, width, height, 1, width, radius);
		blur(across, pixels, height, width, width, 1, radius);
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, width, 0, 0, width, height);
		return blurred;
	}

	/**
	 * Averages each pixel with its neighbours along lines of {@code length} pixels, {@code step}
	 * apart, lines {@code lineStep} apart.
	 */
	private static void blur(int[] in, int[] out, int length, int lines, int step, int lineStep,
			int radius) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int color = in[start + k * step];
					a += color >>> 24;
					r += (color >> 16) & 0xff;
					g += (color >> 8) & 0xff;
					b += color & 0xff;
					n++;
				}
				out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}

	/**
	 * Shows the Messages tab's lock while the user has sent fewer invites than unlock messaging.
	 */
	public void checkWhetherToHideLock() {
		CountView tab = helper.getTab(TAB_MESSAGE);
		if (tab != null) {
			String invites = AppPreferences.getAppPreferences(this).getString(
					INVITE_FRIENDS_COUNT, "");
			boolean locked = invites == null || invites.trim().length() == 0
					|| Integer.parseInt(invites.trim()) < INVITES_TO_UNLOCK;
			tab.getLockImageView().setVisibility(locked ? View.VISIBLE : View.GONE);
		}
	}

	public void getChatBadge(ChatDao chatDao) {
		setBadgeCount(chatDao.getChatBadgeCount());
	}

	/**
	 * The unread chat count on the Messages tab.
	 */
	public void setBadgeCount(int count) {
		showCount(helper.getTab(TAB_MESSAGE), count);
	}

	/**
	 * Shows or hides the Notifications tab's badge; it shows the stored count.
	 */
	public void setNotificationCountVisibility(boolean visible) {
		int count = AppPreferences.getAppPreferences(this).getInt(BADGE_COUNT, 0);
		showCount(helper.getTab(TAB_NOTIFICATION), visible ? count : 0);
	}

	private static void showCount(CountView tab, int count) {
		if (tab != null) {
			tab.getTargetTextView().setText(String.valueOf(count));
			tab.getTargetTextView().setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void initUI() {
		setupTabs();
		checkWhetherToHideLock();
	}

	@Override
	public void setupTabs() {
		helper.setupTabs();
	}

	@Override
	public void setActiveTab(int tabNo) {
		helper.setActiveTab(tabNo);
	}

	@Override
	public Drawable createRepeatableDrawable(int resourceId) {
		return helper.createRepeatableDrawable(resourceId);
	}

	@Override
	public Typeface createTypeFace(String fontNameWithExt) {
		return helper.createTypeFace(fontNameWithExt);
	}

	@Override
	public void switchToActivity(Activity from, Class<? extends Activity> to, Bundle data) {
		helper.switchToActivity(from, to, data);
	}

	@Override
	public void goToActivity(Activity from, Class<? extends Activity> to, Bundle data) {
		helper.goToActivity(from, to, data);
	}

	@Override
	public boolean isNetworkAvailable(Activity activity) {
		return helper.isNetworkAvailable(activity);
	}

	@Override
	public void hideKeyboard(View view) {
		helper.hideKeyboard(view);
	}

	/**
	 * The version check offers the store when a newer version is out; the badge count is stored
	 * and shown on the Notifications tab.
	 */
	private class TabBarResultListener extends ApiResultListner {

		TabBarResultListener(Activity activity) {
			super(activity);
		}

		@Override
		public void processAfterSuccessfulCheckVersion(CheckVersionModel checkVersionModel) {
			if (checkVersionModel != null && checkVersionModel.isUpdateAvailable()
					&& !isFinishing()) {
				new AlertDialog.Builder(AbstractActivity.this)
						.setTitle(ALERT_TITLE)
						.setMessage("A new version " + checkVersionModel.getLatestVersion()
								+ " is available.")
						.setPositiveButton("Update", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								CommonUtils.getInstance().openAppOnMarket(AbstractActivity.this);
							}
						}).setNegativeButton("Later", null).show();
			}
		}

		@Override
		public void processAfterSuccessUserNotificationCount(String count) {
			try {
				int badgeCount = new JSONObject(count).getInt(BADGE_COUNT);
				AppPreferences.getAppPreferences(AbstractActivity.this).putInt(BADGE_COUNT,
						badgeCount);
				setNotificationCountVisibility(badgeCount > 0);
			} catch (JSONException e) {
				setNotificationCountVisibility(false);
			}
		}
	}
}
