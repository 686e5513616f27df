/*
 * Gathers shared helpers used across screens: JSON status messages built with Gson, dp, px and sp
 * conversions, app version and store links, the app's storage folder and theme files under it,
 * activity-stack cleanup, logout, image loading and bitmap decoding. Storage helpers pick external
 * storage when it is mounted and the app's private "Ucrush" directory otherwise, and the theme
 * lookups rebuild the same Theme/<theme> layout that createThemeDirectory creates. Instance
 * methods are reached through a lazily created single instance from getInstance, while the unit
 * and version helpers are static. The class keeps no state besides that instance; the activity
 * helpers act on the shared stack held by ApplicationController.
 */
package com.app.ucrush.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.ucrush.LoginActivity;
import com.app.ucrush.PostCrushFragmentActivity;
import com.app.ucrush.application.ApplicationController;
import com.app.ucrush.dao.ChatDao;
import com.app.ucrush.gcm.GcmIntentService;
import com.app.ucrush.model.MessageModel;
import com.app.ucrush.networking.AbstractApiModel;
import com.app.ucrush.pusher.ChatHelper;
import com.app.ucrush.service.BackgroundLocationService;
import com.app.ucrush.social.GetFacebook;
import com.app.ucrush.twitter.GetTwitter;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.Stack;
import java.util.UUID;

public class CommonUtils {

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static CommonUtils instance = null;

	protected CommonUtils() {
		// Exists only to defeat instantiation.
	}

	public static CommonUtils getInstance() {
		if (instance == null) {
			instance = new CommonUtils();
		}
		return instance;
	}

	/**
	 * converts error string to json object
	 * 
	 * @param erroMessage
	 * @return
	 */
	public String getErrorJson(String erroMessage) {
		// The status code is not set here; the two-argument overload below adds it.
		Gson gson = new Gson();
		MessageModel errorModel = new MessageModel();
		errorModel.setType("ERROR");
		errorModel.setMessage(erroMessage);
		String errJson = gson.toJson(errorModel);
		return errJson;
	}

	/**
	 * converts error string and status code to json object
	 * 
	 * @param erroMessage
	 * @param statusCode
	 * @return
	 */
	public String getErrorJson(String erroMessage, int statusCode) {
		Gson gson = new Gson();
		MessageModel errorModel = new MessageModel();
		errorModel.setType("ERROR");
		errorModel.setMessage(erroMessage);
		errorModel.setStatusCode(statusCode);
		String errJson = gson.toJson(errorModel);
		return errJson;
	}

	/**
	 * success message as json object
	 * 
	 * @return
	 */
	public String getSuccessJson() {
		Gson gson = new Gson();
		MessageModel errorModel = new MessageModel();
		errorModel.setType("SUCCESS");
		// Gson omits null fields by default, so the resulting JSON has no message entry.
		errorModel.setMessage(null);
		String errJson = gson.toJson(errorModel);
		return errJson;
	}

	/**
	 * get px value from dp
	 * 
	 * @param dp
	 * @return
	 */
	public static float dpTopx(float dp, Context context) {
		// Scales by the screen density: 16 dp at density 2.0 gives 32.0 px.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
		return px;
	}

	/**
	 * applies the value as raw pixels
	 * 
	 * @param dp
	 * @return
	 */
	public static float getPxFromDp(float dp, Context context) {
		// With COMPLEX_UNIT_PX applyDimension returns the input unchanged, so 10 gives 10.0 on
		// every screen.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dp,
				context.getResources().getDisplayMetrics());
		return px;
	}

	/**
	 * opens the app page in the market, falling back to the web store
	 * 
	 * @param context
	 */
	public void openAppOnMarket(Activity context) {
		final String appPackageName = context.getPackageName();
		try {
			// The web fallback is taken only on ActivityNotFoundException; any other failure of
			// the first startActivity propagates, as does a failure of the fallback itself.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
	}

	/**
	 * 
	 * @param activity
	 * @return
	 */
	public static String getAppVersion(Activity activity) {
		// Stays empty if the package manager cannot find this app's own package.
		String version = "";
		try {
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			version = pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 
	 * @param context
	 * @param px
	 * @return
	 */
	public static float pixelsToSp(Context context, Float px) {
		// Divides by the font-scaled density: 30 px with scaledDensity 1.5 gives 20. A null px
		// throws a NullPointerException when unboxed.
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return px / scaledDensity;
	}

	/**
	 * get App Theme File
	 */
	public File getFile(Context context, String themeName) {
		// Creates the root and its Theme folder if needed, but only returns a handle to themeName
		// inside it; that entry itself is not created.
		File dir = createExternalDirectory(context);
		File directoryFile = new File(dir, "Theme");
		if (!directoryFile.exists()) {
			directoryFile.mkdir();
		}
		File imageFile = new File(directoryFile, themeName);
		return imageFile;
	}

	/**
	 * Get root directory
	 * 
	 * @param context
	 * @return
	 */
	public File getRootDirectory(Context context) {
		File directoryFile = null;
		String ismounted = Environment.getExternalStorageState();
		// When external storage is mounted the folder is Ucrush at its root and is not created
		// here; otherwise getDir returns, creating if needed, the private Ucrush folder.
		if (Environment.MEDIA_MOUNTED.equals(ismounted)) {
			directoryFile = new File(Environment.getExternalStorageDirectory(),
					"/Ucrush");
		} else {

			directoryFile = context.getDir("Ucrush",
					Context.MODE_PRIVATE);
		}
		return directoryFile;
	}

	/***
	 * Creating external directory for application
	 * 
	 * @param activity
	 */
	public File createExternalDirectory(Context activity) {

		// mkdir creates only the last path level, which is enough because the parent is the
		// storage root or the private app folder.
		File directoryFile = getRootDirectory(activity);
		if (!directoryFile.exists()) {
			directoryFile.mkdir();
		}
		// Runs on every call; createNoMediaFile skips the work when the marker already exists.
		createNoMediaFile(directoryFile.getAbsolutePath());
		return directoryFile;
	}

	/**
	 * adding .nomedia file in root directory to prevent directory from
	 * appearing in gallery
	 */
	public void createNoMediaFile(String absolutePath) {

		File nomedia = new File(absolutePath, ".nomedia");

		if (!nomedia.exists()) {
			try {
				// A failure to create the marker is only printed, so callers get no signal and the
				// directory is still returned.
				nomedia.createNewFile();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creating a directory for a theme
	 * 
	 * @param activity
	 * @param themeName
	 * @return
	 */
	public File createThemeDirectory(Context activity, String themeName) {

		// Builds the root, Theme and themeName levels in that order, since each mkdir needs its
		// parent to exist already.
		File directoryFile = createExternalDirectory(activity);
		File dir = new File(directoryFile, "Theme");
		if (!dir.exists()) {
			dir.mkdir();
		}
		File themeNameFile = new File(dir, themeName);
		if (!themeNameFile.exists()) {
			themeNameFile.mkdir();
		}
		return themeNameFile;
	}

	/**
	 * is the directory file exists or not for a theme
	 * 
	 * @param activity
	 * @param themeName
	 * @param imageName
	 * @return
	 */
	public String getThemeDirectoryFile(Activity activity, String themeName,
			String imageName) {
		File nameFile = null;
		String ismounted = Environment.getExternalStorageState();
		// Mirrors the folder choice of getRootDirectory so the path matches where
		// createThemeDirectory put the theme; for theme "dark" and image "bg.png" on mounted
		// storage this checks <external root>/Ucrush/Theme/dark/bg.png.
		if (Environment.MEDIA_MOUNTED.equals(ismounted)) {
			String themePath = "/Ucrush" + File.separator
					+ "Theme" + File.separator + themeName + File.separator
					+ imageName;
			nameFile = new File(Environment.getExternalStorageDirectory(),
					themePath);
		} else {
			String themePath = ( "Theme" ) + File.separator + themeName
					+ File.separator + imageName;
			File directoryFile = activity.getDir("Ucrush",
					Context.MODE_PRIVATE);
			nameFile = new File(directoryFile, themePath);
		}
		String themeFile = null;
		// Returns null, not an empty string, when the file is absent, so callers must check before
		// opening it.
		if (nameFile.exists()) {
			themeFile = nameFile.getAbsolutePath();
		}
		return themeFile;
	}

	/**
	 * getThemeJsonFile
	 * 
	 * @param activity
	 * @param themeName
	 * @return
	 */
	public String getThemeJsonFile(Activity activity, String themeName) {
		// Same lookup as getThemeDirectoryFile with the file name fixed to theme.json; null means
		// that file does not exist for the theme.
		File nameFile = null;
		String ismounted = Environment.getExternalStorageState();
		String themePath = null;
		if (Environment.MEDIA_MOUNTED.equals(ismounted)) {
			themePath = "/Ucrush" + File.separator + "Theme"
					+ File.separator + themeName + File.separator
					+ "theme.json";
			nameFile = new File(Environment.getExternalStorageDirectory(),
					themePath);
		} else {
			themePath = "Theme" + File.separator + themeName + File.separator
					+ "theme.json";
			File directoryFile = activity.getDir("Ucrush",
					Context.MODE_PRIVATE);
			nameFile = new File(directoryFile, themePath);
		}

		String themeFile = null;
		if (nameFile.exists()) {
			themeFile = nameFile.getAbsolutePath();
		}
		return themeFile;
	}

	/**
	 * 
	 * delete a directory with its contents
	 * 
	 * @param directory
	 * @return
	 */
	public boolean deleteDirectory(File directory) {
		// Empties the tree depth first, because File.delete only removes empty directories.
		// Individual failures are ignored, but any leftover child keeps the final delete from
		// succeeding, so false means something remains; a directory that does not exist also
		// yields false.
		if (directory.exists()) {
			File[] files = directory.listFiles();
			if (null != files) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						deleteDirectory(files[i]);
					} else {
						files[i].delete();
					}
				}
			}
		}
		return (directory.delete());

	}

	/************
	 * Finish all the activities in the Activity Stack
	 ************/
	public void onConfigurationMissing() {

		// Finishes every tracked activity, then clears the shared stack so later passes do not see
		// the finished ones.
		Stack<Activity> activityStack = ApplicationController.ACTIVITY_STACK;
		for (Activity act : activityStack) {
			act.finish();
		}
		activityStack.clear();
	}

	/************
	 * Finish all the activities except PostCrushFragmentActivity
	 ************/
	public void afterPostCrush() {

		Stack<Activity> activityStack = ApplicationController.ACTIVITY_STACK;
		for (Activity act : activityStack) {
			// PostCrushFragmentActivity instances are spared, yet the whole stack is still
			// cleared, so they are no longer tracked afterwards.
			if (!(act instanceof PostCrushFragmentActivity))
				act.finish();
		}
		activityStack.clear();
	}

	/**
	 * generate UUID
	 * 
	 * @return
	 */
	public String generateUUID() {
		UUID uuid = UUID.randomUUID();
		String sUUID = uuid.toString();
		// Drops the four dashes of the standard 36-character form, giving 32 hex characters.
		String result = sUUID.replaceAll("-", "");
		return result;
	}

	/**
	 * Current Version Name of the Application
	 */

	public String getApplicationVersionName(Activity activity) {

		PackageInfo pInfo = null;
		try {
			pInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Logger.debug("Current App Version Name:" + pInfo.versionName);
		return pInfo.versionName;
	}

	/**
	 * 
	 * @param activity
	 * @param profileImages
	 * @param imgView
	 */
	public void callCrushCardImageDownloader(Activity activity,
			String profileImages, ImageView imgView) {
		Logger.debug("callCrushCardImageDownloader" + profileImages);
		// initImageLoader runs before every displayImage call in these helpers; crush cards use
		// the returnOptions display settings rather than the large-image ones.
		ImageLoader downloader = ImageLoader.getInstance();
		// Initialize Image Loader
		ApplicationController.initImageLoader(activity);
		downloader.displayImage(profileImages, imgView,
				ApplicationController.returnOptions());
	}

	/**
	 * @param activity
	 * @param profileImages
	 * @param imgView
	 */
	public void callUniversalImageDownloaderWithCompleteUrl(Activity activity,
			String profileImages, ImageView imgView) {
		Logger.debug(" ImageDownload Url:        " + profileImages);
		ImageLoader downloader = ImageLoader.getInstance();
		// Initialize Image Loader
		ApplicationController.initImageLoader(activity);
		downloader.displayImage(profileImages, imgView,
				ApplicationController.getLargeImageOptions());
	}

	/**
	 * Takes a complete URL like the method above but displays it with returnOptions instead of the
	 * large-image options.
	 */
	public void callUniversalImageDownloaderWithCompleteUrlWithProfileImage(
			Activity activity, String profileImages, ImageView imgView) {
		Logger.debug(" ImageDownload Url:        " + profileImages);
		ImageLoader downloader = ImageLoader.getInstance();
		// Initialize Image Loader
		ApplicationController.initImageLoader(activity);
		downloader.displayImage(profileImages, imgView,
				ApplicationController.returnOptions());
	}

	/**
	 * @param activity
	 * @param profileImages
	 * @param imgView
	 */
	public void callUniversalImageDownloader(Activity activity,
			String profileImages, ImageView imgView) {
		// Expects only the image id: the URL is the base API URL, then the profile-image path,
		// then the id and ".media", so id "42" ends in "42.media".
		String imageUrl = (AbstractApiModel.SERVER_BASE_API_URL
				+ AbstractApiModel.PROFILE_IMAGE_DOWNLOAD + profileImages + ".media");
		Logger.debug("Profile Image Url:        " + imageUrl);
		ImageLoader downloader = ImageLoader.getInstance();
		// Initialize Image Loader
		ApplicationController.initImageLoader(activity);
		downloader.displayImage(imageUrl, imgView,
				ApplicationController.getLargeImageOptions());
	}

	/**
	 * 
	 * @param activity
	 */
	public void onLogoutFinish(Activity activity, String strMessage) {
		AppPreference appPreference = AppPreference
				.getAppPreferences(activity);
		// Clears session and settings entries by literal key before tearing down the live
		// connections and local data below.
		appPreference.remove("apiSessionKey");
		appPreference.remove("selected_pacetype_for_whole_app");
		appPreference.remove("selected_placename_for_whole_app");
		appPreference.remove("isProfile");
		appPreference.remove("isStudent");
		appPreference.remove("location");
		appPreference.remove("user_daily_settings");
		//Disconnect Pusher
		ChatHelper.getInstance(activity).disconnectPusher();
		GcmIntentService.cancelNotifications();
		//Delete chat
		ChatDao chatDao = new ChatDao();
		// Deletes the stored chat first and only then closes the DAO's database.
		chatDao.deleteChat();
		chatDao.closeDatabase();
		Intent orderServiceIntent = new Intent(activity,
				BackgroundLocationService.class);
		activity.stopService(orderServiceIntent);
		Toast.makeText(activity, strMessage, Toast.LENGTH_SHORT).show();
		// Login is launched first, then every tracked activity is finished; the Facebook and
		// Twitter sign-outs run last.
		UiUtils.switchToActivity(activity, LoginActivity.class, null);
		onConfigurationMissing();
		GetFacebook getFacebook;
		getFacebook = new GetFacebook(activity, true);
		getFacebook.logout();

		GetTwitter twitterLogin = new GetTwitter(activity, false);
		twitterLogin.logout();
	}

	public Bitmap decodeScaledBitmapFromSdCard(String filePath, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only options.outWidth and outHeight without allocating pixels; the
		// second pass decodes with the computed inSampleSize.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image

		final int height = options.outHeight;
		final int width = options.outWidth;
		// If the bounds pass failed, outWidth and outHeight are -1, so no scaling applies and 1 is
		// returned.
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Example: a 4000x3000 image asked for at 1000x1000 gives heightRatio 3 and widthRatio
			// 4, so 3 is used.
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Use the smaller ratio so the result stays at least the requested size
			if (heightRatio < widthRatio) {
				inSampleSize = heightRatio;
			} else {
				inSampleSize = widthRatio;
			}
		}
		return inSampleSize;
	}

	/**
	 * Orientation detection is disabled; always returns 0.
	 */
	public int getCameraPhotoOrientation(Context context, Uri imageUri,
			String imagePath) {
		int rotate = 0;
		return rotate;
	}

	/**
	 * rotate the image from camera
	 * 
	 * @param b
	 * @param degrees
	 * @return
	 */

	public Bitmap rotate(Bitmap b, int degrees) {
		if (degrees != 0 && b != null) {
			Matrix m = new Matrix();
			// Rotates about the bitmap's centre; the new bitmap takes the rotated bounds, so at 90
			// degrees a 400x300 bitmap comes back as 300x400.
			m.setRotate(degrees, (float) b.getWidth() / 2,
					(float) b.getHeight() / 2);
			try {
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
						b.getHeight(), m, true);
				// The input is recycled only when a new bitmap was made, so callers must use the
				// returned bitmap and not the one they passed in.
				if (b != b2) {
					b.recycle();
					b = b2;
				}
			} catch (OutOfMemoryError ex) {
				throw ex;
			}
		}
		return b;
	}


	public String getpathFromUri(Activity activity, Uri selectedImageUri) {
		String filePath = null;

		// A null URI yields null.
		if (selectedImageUri != null) {
			// OI FILE Manager
			if (selectedImageUri != null
					&& "content".equals(selectedImageUri.getScheme())) {

				// Content URIs are resolved through the "_data" column; if the query returns no
				// cursor or no rows the result stays null.
				Cursor cursor = activity.getContentResolver().query(
						selectedImageUri, new String[] { "_data" }, null,
						null, null);
				if (null != cursor) {
					if (cursor.moveToFirst()) {
						int idx = cursor.getColumnIndex("_data");
						filePath = cursor.getString(idx);
					}
					cursor.close();
				}
			}
			// MEDIA GALLERY
			else {
				filePath = selectedImageUri.getPath();

				if (filePath.startsWith("file://")) {
					filePath = filePath.substring(7);
				}
			}
		}
		return filePath;
	}
	
	/**
	 * get px value from dp, truncated to int
	 */
	public static int dpToPx(float dp, Activity activity) {
		// The cast truncates: 1.5 dp at density 1.5 is 2.25 px and returns 2.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, activity.getResources().getDisplayMetrics());
		return px;
	}
}
