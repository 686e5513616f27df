package com.app.ucrush;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.ucrush.application.ApplicationController;
import com.app.ucrush.utils.AppPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import stubs.StubServer;

/**
 * A test of the app against the stand-in services, started once on free ports and given to the
 * app through its setting. Each test is a fresh start of the app's process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StubServer server;
	private int requestsBefore;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			int port;
			do {
				try (ServerSocket socket = new ServerSocket(0)) {
					port = socket.getLocalPort();
				}
			} while (!isFree(port + 1));
			server = new StubServer(port).start();
			System.setProperty("ucrush.server", server.baseUrl());
		}
	}

	/** Pusher's stand-in takes the port after the backend's. */
	private static boolean isFree(int port) {
		try (ServerSocket socket = new ServerSocket(port)) {
			return true;
		} catch (java.io.IOException e) {
			return false;
		}
	}

	/** What a new process starts with: the app's statics as the class loader leaves them. */
	@Before
	public void freshProcess() throws Exception {
		setStatic("com.app.ucrush.gcm.GcmUtils", "gcmUtils", null);
		setStatic("com.app.ucrush.gcm.GcmRegister", "counter", 0);
		setStatic("com.app.ucrush.utils.ui.AbstractActivity", "startedActivities", 0);
		setStatic("com.app.ucrush.utils.ui.AbstractActivity", "wentToBackground", false);
		setStatic("com.facebook.Session", "activeSession", null);
		ApplicationController.ACTIVITY_STACK.clear();
		AppDriver.SERVICES.clear();
		requestsBefore = server.requests().size();
		server.backend().reset();
	}

	/** The process ends: its background work first, then its Pusher and database connections. */
	@org.junit.After
	public void endProcess() throws Exception {
		AppDriver.finishBackgroundWork();
		Field chatHelper = com.app.ucrush.pusher.ChatHelper.class.getDeclaredField("chatHelper");
		chatHelper.setAccessible(true);
		if (chatHelper.get(null) != null) {
			((com.app.ucrush.pusher.ChatHelper) chatHelper.get(null)).disconnectPusher();
			chatHelper.set(null, null);
		}
		if (com.app.ucrush.dao.DbHelper.sharedDbHelper() != null) {
			com.app.ucrush.dao.DbHelper.sharedDbHelper().close();
		}
	}

	/** "METHOD path" of each request this test's app made, in order. */
	java.util.List<String> requests() {
		java.util.List<String> all = server.requests();
		return all.subList(requestsBefore, all.size());
	}

	private static void setStatic(String className, String name, Object value) throws Exception {
		Field field = Class.forName(className).getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static String unique(String prefix) {
		return prefix + Long.toString(System.nanoTime(), 36);
	}

	static AppPreferences prefs() {
		return AppPreferences.getAppPreferences(RuntimeEnvironment.getApplication());
	}

	/** From the launcher past the tutorial to the splash screen's Sign in and New user. */
	static SplashScreenActivity toSplash() {
		AppTutorialActivity tutorial = AppDriver.next(LaunchTest.start(), AppTutorialActivity.class);
		tutorial.findViewById(R.id.txt_next).performClick();
		return AppDriver.next(tutorial, SplashScreenActivity.class);
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (!view.performClick() && !(view instanceof android.widget.CompoundButton)) {
			throw new AssertionError("nothing listens to " + activity.getResources().getResourceEntryName(id));
		}
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The message of the alert shown last, once one is showing (progress dialogs aside). */
	static String alertMessage() {
		AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The first view of the type in the tree, or null. */
	static <T extends View> T findView(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				T found = findView(((android.view.ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The dialog showing the view, once one is, whatever else has shown since. */
	static Dialog dialogWith(int id) {
		Dialog[] found = new Dialog[1];
		AppDriver.waitUntil(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing() && dialog.findViewById(id) != null) {
					found[0] = dialog;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The intent the activity starts next, once it does. */
	static Intent nextIntent(Activity activity) {
		Intent[] started = new Intent[1];
		AppDriver.waitUntil(() -> (started[0] = org.robolectric.Shadows.shadowOf(activity)
				.getNextStartedActivity()) != null);
		return started[0];
	}

	/** Picks the row of the list dialog a tap on the field opened. */
	static void pick(Activity activity, int field, int row) {
		tap(activity, field);
		android.widget.ListView list = latestDialog().findViewById(R.id.lv_popup);
		list.performItemClick(null, row, row);
	}

	/** The result the called activity finished with, handed back to its caller. */
	static void returnResult(Activity caller, Intent request, Activity called) {
		org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(called);
		org.robolectric.Shadows.shadowOf(caller).receiveResult(request, shadow.getResultCode(),
				shadow.getResultIntent());
	}

	/** Signs a new user up through the app and gives the profile step it opens. */
	static EditProfileActivity signUp(String name) {
		SplashScreenActivity splash = toSplash();
		tap(splash, R.id.btn_new_user);
		SignUpActivity signUp = AppDriver.next(splash, SignUpActivity.class);
		type(signUp, R.id.et_name, name);
		type(signUp, R.id.et_username, name);
		type(signUp, R.id.et_email, name + "@mail.test");
		type(signUp, R.id.et_password, "secret1");
		tap(signUp, R.id.btn_submit);
		return AppDriver.next(signUp, EditProfileActivity.class);
	}
}
