/*
 * Tracks whether the app is visible by counting activity resumes and pauses, and connects or
 * disconnects the Pusher chat link to match. While a session key is stored under "apiSessionKey",
 * onActivityResumed and onActivityPaused post one shared PusherRunnable 500 ms later, and
 * foregroundOrBackground compares the two counters to flip inForeground. Going to background
 * disconnects Pusher, drops the chat and connectivity receivers and resets the counters and the
 * version-check flag. Returning starts Pusher and runs the version check once per foreground
 * session. Static helpers build the shared image loader configuration and display options.
 */
package com.app.ucrush.application;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.app.ucrush.R;
import com.app.ucrush.networking.AbstractApiModel;
import com.app.ucrush.networking.GenerateTinyUrlTask;
import com.app.ucrush.pusher.ChatHelper;
import com.app.ucrush.pusher.ChatListenerBroadcast;
import com.app.ucrush.twitter.TwitterApp;
import com.app.ucrush.utils.AppPreference;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.NetworkUtils;
import com.app.ucrush.utils.ui.AbstractActivity;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Stack;

/**
 * A controller implements to manage an Application in the UCrush application
 *
 */

public class ApplicationController extends Application {

    public static Stack<Activity> ACTIVITY_STACK = new Stack<Activity>();

    public static ImageLoaderConfiguration IMAGELOADER_CONFIG;

    private ChatListenerBroadcast chatListenerBroadcast;

    private NetworkInfoReceiver networkInfoReceiver;

    /**
     * While true, the background branch of foregroundOrBackground does nothing: Pusher stays
     * connected, receivers stay registered and the check is not reposted.
     */
    private boolean isTakingPicture;
    /**
     * Limits checkVersionApi to once per foreground session; cleared only when the app fully goes
     * to background.
     */
    private boolean isVersionApiCalled;
    private AbstractActivity currentActivity;
    /**
     * Starts true, so the first resume after launch schedules no foreground check.
     */
    private boolean inForeground = true;
    /**
     * Reset to 0 only after a completed disconnect, so after one: resume gives resumed=1,
     * paused=0.
     */
    private int resumed = 0;
    private int paused = 0;
    private Handler pusherHandler;
    private PusherRunnable pusherRunnable;


    @Override
    public void onCreate() {
        super.onCreate();
        // The setting: -Ducrush.server=http://host:port points the app at the stand-in services:
        // the backend, TinyURL and Twitter there, Pusher on the port after it.
        String server = System.getProperty("ucrush.server");
        if (server != null) {
            AbstractApiModel.SERVER_BASE_API_URL = server;
            java.net.URI uri = java.net.URI.create(server);
            ChatHelper.pusherHost = uri.getHost();
            // A URI without an explicit port makes getPort return -1, so the port becomes 0.
            ChatHelper.pusherWsPort = uri.getPort() + 1;
            GenerateTinyUrlTask.tinyUrlService = server + "/api-create.php?url=";
            TwitterApp.serverUrl = server;
        }

        Logger.debug("ACTIVITY_STACK onCreate Application");
        // Created in onCreate on the main thread, so every delayed PusherRunnable runs on the main
        // looper.
        pusherHandler = new Handler();
        pusherRunnable = new PusherRunnable();
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

    }

    public void setPictureTaking(boolean isTakingPicture) {
        this.isTakingPicture = isTakingPicture;
    }

    public boolean getPictureTaking() {
        return isTakingPicture;
    }

    public ChatHelper getChatHelper() {
        ChatHelper mChatHelper = ChatHelper.getInstance(this);
        return mChatHelper;
    }

    /**
     * Builds a fresh options object per call; both the loading stub and the empty-URI image are
     * my_prorfile_bg, and RGB_565 stores 2 bytes per pixel instead of 4.
     */
    public static DisplayImageOptions returnOptions(){
        BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
        resizeOptions.inSampleSize = 5;
        resizeOptions.inScaled = true;
        resizeOptions.inJustDecodeBounds = false;
        resizeOptions.inPurgeable = true;
        resizeOptions.inInputShareable = true;
        resizeOptions.inPreferQualityOverSpeed = true;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.my_prorfile_bg).showImageForEmptyUri(R.drawable.my_prorfile_bg).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).decodingOptions(resizeOptions).build();
        return options;
    }



    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);
        // One worker thread with LIFO order loads the most recently requested image first; the
        // disc cache has no size limit, names files by MD5 and caps stored images at 550x550. Must
        // run before ImageLoader displays anything.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCache(new WeakMemoryCache()).threadPoolSize(1).threadPriority(Thread.MIN_PRIORITY + 2).denyCacheImageMultipleSizesInMemory().discCacheExtraOptions(550, 550, null).discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).discCache(new UnlimitedDiscCache(cacheDir)).build();
        ImageLoader.getInstance().init(config);
    }

    public static DisplayImageOptions getLargeImageOptions() {
        BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
        resizeOptions.inSampleSize = 5;
        resizeOptions.inJustDecodeBounds = false;
        resizeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        resizeOptions.inPurgeable = true;
        resizeOptions.inInputShareable = true;
        resizeOptions.inPreferQualityOverSpeed = true;

        // Caches on disc only, and the post-processor stretches every decoded bitmap to exactly
        // 300x300 without filtering, whatever its aspect ratio.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_default_lifecrush).showImageForEmptyUri(R.drawable.img_default_lifecrush).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc().decodingOptions(resizeOptions).postProcessor(new BitmapProcessor() {

            @Override
            public Bitmap process(Bitmap bmp) {
                return Bitmap.createScaledBitmap(bmp, 300, 300, false);
            }
        }).build();
        return options;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    /**
     * The counter is bumped before the session check so it stays balanced with onActivityPaused,
     * which also counts every call. currentActivity is then used by initPusher and
     * callCheckVersionApi.
     */
    public void onActivityResumed(AbstractActivity currentActivity) {
        resumed++;
        this.currentActivity = currentActivity;
        String currentSessionKey = AppPreference
                .getAppPreferences(currentActivity).getString("apiSessionKey",
                        null);
        if (currentSessionKey != null) {
            // coming back from background: schedule the foreground check
            if (!inForeground ) {
                pusherHandler.postDelayed(pusherRunnable, 500);
            }

            // Called on every resume with a session, so receivers registered before login are also
            // created here the first time.
            registerChatReceiver();
            registerNetworkConnectReceiver();
        }

    }

    private void registerChatReceiver() {
        // Keeps a single registered receiver; later resumes only retarget it to the newly resumed
        // activity.
        if (chatListenerBroadcast == null) {
            Logger.debug("Flow registerChatReceiver");
            chatListenerBroadcast = new ChatListenerBroadcast(currentActivity);
            IntentFilter filter = new IntentFilter("com.app.ucrush.chatlisten");

            registerReceiver(chatListenerBroadcast, filter);
        } else {
            chatListenerBroadcast.setCurrentActivity(currentActivity);
        }

    }

    public void unregisterChatReceiver() {
        if (chatListenerBroadcast != null) {
            Logger.debug("Flow unregisterChatReceiver");
            unregisterReceiver(chatListenerBroadcast);
            // Cleared so the next resume with a session registers a new receiver.
            chatListenerBroadcast = null;
        }

    }

    private void registerNetworkConnectReceiver() {
        if (networkInfoReceiver == null) {
            Logger.debug("Flow registerNetworkConnectReceiver");
            networkInfoReceiver = new NetworkInfoReceiver();
            registerReceiver(networkInfoReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        }

    }

    private void unregisterNetworkConnectReceiver() {
        if (networkInfoReceiver != null) {
            Logger.debug("Flow unregisterNetworkConnectReceiver");
            unregisterReceiver(networkInfoReceiver);
            networkInfoReceiver = null;
        }

    }

    private class PusherRunnable implements Runnable {
        @Override
        public void run() {
            foregroundOrBackground();
        }

    }

    /**
     * The 500 ms delay lets the next activity's resume be counted before the check: switching A to
     * B gives paused=n, resumed=n+1, so the app stays in foreground.
     */
    public void onActivityPaused(Activity activity) {
        paused++;
        String currentSessionKey = AppPreference
                .getAppPreferences(activity).getString("apiSessionKey",
                        null);
        if (currentSessionKey != null) {
            // schedule a check whether the app went to background
            if (inForeground ) {
                pusherHandler.postDelayed(pusherRunnable, 500);
            }
        }

    }

    public void foregroundOrBackground() {
        Logger.debug("Flow foregroundOrBackground");

        // Example: one activity resumed (1) then home pressed (paused=1); the check sees 1 >= 1
        // and marks background. After return, resumed=1 and paused=0 marks foreground.
        if (paused >= resumed && inForeground) {
            // every resumed activity has been paused: app is in background
            inForeground = false;

        } else if (resumed > paused && !inForeground) {
            // an activity has been resumed again: app is in foreground
            inForeground = true;
        }
        Logger.debug("Disconnecting from application" + inForeground);
        Logger.debug("isTakingPicture" + isTakingPicture);
        // A foreground result, even when nothing flipped, calls initPusher again, so every
        // activity switch retries the Pusher connect.
        if (!inForeground) {
            if (!isTakingPicture) {
                Logger.debug("!isTakingPicture" + isTakingPicture);

                Logger.debug("Flow disconnectPusher");
                ChatHelper mChatHelper = ChatHelper
                        .getInstance(getApplicationContext());
                // While ChatHelper's timer runs the disconnect is deferred and this check is
                // retried every 500 ms until it stops.
                if (!mChatHelper.isTimerStarted()) {
                    if (mChatHelper != null)
                        mChatHelper.disconnectPusher();

                    unregisterChatReceiver();
                    unregisterNetworkConnectReceiver();
                    // Clearing these makes the next return to foreground rerun the version check
                    // and start the counters from zero.
                    isVersionApiCalled = false;
                    resumed = 0;
                    paused = 0;
                } else {
                    pusherHandler.postDelayed(pusherRunnable, 500);
                }


            }

        } else {
            Logger.debug("Flow initPusher from foregroundOrBackground");
            initPusher();
            if (!isVersionApiCalled) {
                callCheckVersionApi();
            }
        }
    }

    /**
     * Needs currentActivity set by a prior resume. If a Pusher disconnect is still in progress it
     * retries through the same runnable, which reruns the full foreground check.
     */
    private void initPusher() {
        String currentSessionKey = AppPreference
                .getAppPreferences(currentActivity).getString("apiSessionKey",
                        null);
        if (currentSessionKey != null) {
            Logger.debug("Starting pusher connect from Activity");
            ChatHelper mChatHelper = ChatHelper.getInstance(currentActivity);
            if (!mChatHelper.isPusherDisconnectStarted()) {
                mChatHelper.startPusherConnect();
            } else {
                pusherHandler.postDelayed(pusherRunnable, 500);
            }

        }
    }

    private void callCheckVersionApi() {
        String currentSessionKey = AppPreference
                .getAppPreferences(currentActivity).getString("apiSessionKey",
                        null);
        // With no non-empty session key the flag stays false, so the check is tried again on the
        // next foreground result.
        if (currentSessionKey != null && !currentSessionKey.equals("")) {
            String appVersion = CommonUtils.getInstance()
                    .getApplicationVersionName(currentActivity);
            if (appVersion != null && !appVersion.equals("")) {
                currentActivity.getApiContainer().checkVersionApi(appVersion,
                        currentActivity);
            } else {
                // An unreadable or empty version name is sent as "1.0".
                currentActivity.getApiContainer().checkVersionApi("1.0",
                        currentActivity);
            }
            isVersionApiCalled = true;
        }

    }

    /**
     * Registered only while a session exists and the app is in foreground; it reacts only to
     * connections, and a lost network triggers nothing here.
     */
    private class NetworkInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo mNetworkInfo = (NetworkInfo) intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            Logger.debug("Flow onReceive NetworkInfoReceiver");
            boolean networkAvailable = NetworkUtils.getInstance()
                    .isNetworkAvailable(getApplicationContext());
            // Both the broadcast's network info and NetworkUtils must report a connection before
            // Pusher is started.
            if (mNetworkInfo.isConnected() && networkAvailable) {
                Logger.debug("network connected");
                initPusher();
            }
        }
    }

}
