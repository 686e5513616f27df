package com.app.ucrush;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import java.util.function.BooleanSupplier;

/**
 * Drives the app as the host does: runs the main looper while background tasks finish, and
 * starts each activity the current one asks for.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** Lets time pass on the main looper until the condition holds, for at most ten seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs the main looper until the app's own threads are done: no AsyncTask and no load of the
	 * image loader is running or queued, and nothing they posted is left to run.
	 */
	public static void finishBackgroundWork() {
		waitUntil(() -> backgroundIdle() && Shadows.shadowOf(Looper.getMainLooper()).isIdle());
	}

	private static boolean backgroundIdle() {
		java.util.List<Object> pools = new java.util.ArrayList<Object>();
		pools.add(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
		Object engine = ReflectionHelpers.getField(ImageLoader.getInstance(), "engine");
		if (engine != null) {
			for (String name : new String[] { "taskExecutor", "taskExecutorForCachedImages", "taskDistributor" }) {
				pools.add(ReflectionHelpers.getField(engine, name));
			}
		}
		for (Object pool : pools) {
			if (pool instanceof ThreadPoolExecutor && (((ThreadPoolExecutor) pool).getActiveCount() > 0
					|| !((ThreadPoolExecutor) pool).getQueue().isEmpty())) {
				return false;
			}
		}
		Object serial = android.os.AsyncTask.SERIAL_EXECUTOR;
		synchronized (serial) {
			return ((java.util.Collection<?>) ReflectionHelpers.getField(serial, "mTasks")).isEmpty();
		}
	}

	private static final java.util.Map<Activity, ActivityController<?>> CONTROLLERS = new java.util.WeakHashMap<Activity, ActivityController<?>>();

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		setUpDevice();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		CONTROLLERS.put(controller.get(), controller);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	static final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> SERVICES = new java.util.HashMap<String, org.robolectric.android.controller.ServiceController<?>>();

	/** The host runs the services the app started and ends those it stopped, as Android does. */
	public static void runStartedServices() {
		Intent intent;
		while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(android.app.Service.class);
				SERVICES.put(type.getName(), Robolectric.buildService(type, intent).create().startCommand(0, 1));
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
		while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			org.robolectric.android.controller.ServiceController<?> running = SERVICES.remove(intent.getComponent().getClassName());
			if (running != null) {
				running.destroy();
			}
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen is destroyed and built again from its saved state, as on a rotation. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T recreate(T activity) {
		ActivityController<?> controller = CONTROLLERS.remove(activity).recreate();
		CONTROLLERS.put(controller.get(), controller);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return (T) controller.get();
	}

	/** The device's position changes, as its GPS reports it. */
	public static void moveDevice(double lat, double lng) {
		android.location.LocationManager manager = (android.location.LocationManager) RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		location.setAccuracy(5);
		Shadows.shadowOf(manager).simulateLocation(location);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user leaves the app from this screen, and a second later comes back to it. */
	public static void leaveAndComeBack(Activity activity) {
		ActivityController<?> controller = CONTROLLERS.get(activity);
		controller.pause().stop();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		controller.restart().start().resume();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/**
	 * What a device has that the host leaves out: an installed app is signed, the device has its
	 * Android id and mounted external storage.
	 */
	static void setUpDevice() {
		Application app = RuntimeEnvironment.getApplication();
		if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
					Long.toHexString(System.nanoTime()));
		}
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			try {
				ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sdcard"));
			} catch (IOException e) {
				throw new AssertionError(e);
			}
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		}
		PackageInfo info = Shadows.shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName());
		if (info.signatures == null) {
			info.signatures = new Signature[] { new Signature("0123456789abcdef") };
		}
	}

	/** Waits for the activity to start another and starts that one. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
		if (!expected.getName().equals(started[0].getComponent().getClassName())) {
			throw new AssertionError("started " + started[0].getComponent().getClassName());
		}
		// As Android does: the screen left pauses, the new one comes up, then the old one stops,
		// and goes if it finished.
		ActivityController<?> previous = STOPPED.contains(from) ? null : CONTROLLERS.get(from);
		if (previous != null) {
			previous.pause();
		}
		T next = launch(expected, started[0]);
		if (previous != null) {
			previous.stop();
			STOPPED.add(from);
			if (from.isFinishing()) {
				previous.destroy();
			}
		}
		return next;
	}

	/** The called screen finished: it pauses, its caller gets the result and comes back, and it goes. */
	public static void returnTo(Activity caller, Activity finished) {
		ActivityController<?> called = CONTROLLERS.get(finished);
		called.pause();
		AppTest.returnResult(caller, finished.getIntent(), finished);
		if (STOPPED.remove(caller)) {
			CONTROLLERS.get(caller).restart().start().resume();
		}
		called.stop().destroy();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static final java.util.Set<Activity> STOPPED = java.util.Collections
			.newSetFromMap(new java.util.WeakHashMap<Activity, Boolean>());
}
