package com.app.ucrush.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the push messages and hands each to GcmIntentService under a wake lock, which the
 * service releases when done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName service = new ComponentName(context.getPackageName(),
				GcmIntentService.class.getName());
		startWakefulService(context, intent.setComponent(service));
		setResultCode(Activity.RESULT_OK);
	}
}
