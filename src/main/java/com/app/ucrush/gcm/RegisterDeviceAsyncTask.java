/*
 * Performs the blocking GCM registration off the UI thread and saves the new id and current app
 * version through GcmUtils. It then hands a two-element result to the delegate on the UI thread.
 */
package com.app.ucrush.gcm;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferences;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class RegisterDeviceAsyncTask extends AsyncTask<Void, Void, String[]> implements AppConstants{
	
	private RegisterDeviceDelegate delegate;
	private GoogleCloudMessaging gcm;
    private String regid;
    private Context context;
    
	
	/**
	 * resultCode carries the registration id, or an empty string on failure; message is "SUCCESS"
	 * or the error text.
	 */
	public interface RegisterDeviceDelegate {
        public void registerDeviceResult(String resultCode, String message);
    }
	
	public RegisterDeviceDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(RegisterDeviceDelegate delegate) {
		this.delegate = delegate;
	}

	public RegisterDeviceAsyncTask(Context context) {
		this.context = context;
	}
	
    @Override
    protected String[] doInBackground(Void... arg0) {
    	
        try {
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(context);
            }
            // register blocks on network I/O, which is why it runs in doInBackground; an
            // IOException skips all the preference writes below.
            regid = gcm.register(GcmUtils.SENDER_ID);
            
            GcmUtils.getInstance(context).setRegIdToPref(regid);

            // The version is stored next to the id so a later app update can be detected and the
            // old id discarded.
            GcmUtils.getInstance(context).setAppVersionPref(GcmUtils.getInstance(context).getAppVersion(context));

            // Persist the regID - no need to register again.
            if (regid != null && !regid.equals("")) {
            	AppPreferences apppeAppPreferences = AppPreferences.getAppPreferences(context);
            	apppeAppPreferences.putString(GcmUtils.PROPERTY_REG_ID, regid);
			}
            
            return new String[]{regid, "SUCCESS"};
            
        } catch (IOException ex) {
            String msg = "Error :" + ex.getMessage();
            return new String[]{"", msg};
        }
    }
    
    @Override
    protected void onPostExecute(String[] msg) {
    	// There is no null check here, so setDelegate must be called before the task runs.
    	delegate.registerDeviceResult(msg[0], msg[1]);
        super.onPostExecute(msg);
    }

    @TargetApi(11)
	public void execute(AsyncTask<Void, Void, String[]> registerAsyncTask) {
    	if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
    		// Up to API 12
    		registerAsyncTask.execute();
    	} else {
    		// API 13 and later: run on the thread pool
    		registerAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    	}
    }
    
}
