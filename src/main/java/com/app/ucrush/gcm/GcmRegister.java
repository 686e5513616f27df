package com.app.ucrush.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.app.ucrush.utils.Logger;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Obtains a GCM registration id, reusing the stored one when it was saved under the current app
 * version. The result goes to the delegate as (id, message).
 */
public class GcmRegister {
	
	private Context context;
	private RegisterDeviceAsyncTask.RegisterDeviceDelegate delegate;
	
	public GcmRegister(Context activity, RegisterDeviceAsyncTask.RegisterDeviceDelegate delegate) {
		this.context = activity;
		this.delegate = delegate;
	}

    GoogleCloudMessaging gcm;
    AtomicInteger msgId = new AtomicInteger();
    SharedPreferences prefs;
    String regid;  

    static final String TAG = "GCMDemo";
    /**
     * Static, so the retry budget is shared by all instances and is not reset within the process.
     */
    private static int counter = 0;

    public void startRegister() {
    	// GcmUtils keeps the first context it receives, so only the application context is passed
    	// on.
    	context = context.getApplicationContext();
    	// Check device for Play Services APK. If check succeeds, proceed with
        //  GCM registration.
        if (GcmUtils.getInstance(context).checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(context);
            regid = getRegistrationId(context);

            // Empty when nothing is stored or when the stored id belongs to another app version.
            if (regid.isEmpty()) {
                registerInBackground();
            }else{
            	// Same shape as a fresh result: the id first, "SUCCESS" second.
            	delegate.registerDeviceResult(regid, "SUCCESS");
            }
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }
    }
    
    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    private void registerInBackground() {
    	RegisterDeviceAsyncTask registerDeviceAsyncTask = new RegisterDeviceAsyncTask(context);
    	
    	registerDeviceAsyncTask.setDelegate(new RegisterDeviceResult());
    	registerDeviceAsyncTask.execute(registerDeviceAsyncTask);
        
    }

	
	 /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the app needs to register.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private String getRegistrationId(Context context) {
        String registrationId = GcmUtils.getInstance(context).getRegIdFromPref();
        if (registrationId.isEmpty()) {
            Logger.debug(TAG + " Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = GcmUtils.getInstance(context).getAppVersionFromPref();
        int currentVersion = GcmUtils.getInstance(context).getAppVersion(context);
        if (registeredVersion != currentVersion) {
        	Logger.debug(TAG + " App version changed.");
            return "";
        }
        return registrationId;
    }
    
    private class RegisterDeviceResult implements RegisterDeviceAsyncTask.RegisterDeviceDelegate {
		@Override
		public void registerDeviceResult(String resultCode, String message) {
			Logger.debug(TAG + " Register device result " +  resultCode);
			Logger.debug(TAG + " Message " +  message);
			
			// The caller hears about every attempt, including failed ones that are then retried.
			delegate.registerDeviceResult(resultCode, message);
			// Retry registration at most twice when no id was obtained
			if (resultCode.equalsIgnoreCase("")) {
				// An empty id comes from the IOException path. Each retry rereads the preferences
				// before registering again.
				if(counter<2){
					counter += 1;
					startRegister();
				}
			}
		}
    }
	
}
