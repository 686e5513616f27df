/*
 * Receives GCM intents on a worker thread and turns each non-empty send-error, deleted or message
 * payload into a system notification. onHandleIntent reads the GCM message type and passes the
 * extras to sendNotification. sendNotification takes the text from the "message" extra, picks a
 * target activity from "notificationType", and puts the ids that activity needs into the launch
 * intent. The notification manager is kept in a static field: sendNotification sets it, and
 * cancelNotifications uses it to clear everything this app has posted.
 */
package com.app.ucrush.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.app.ucrush.FeedsActivity;
import com.app.ucrush.MessageActivity;
import com.app.ucrush.MyProfileActivity;
import com.app.ucrush.NotificationMessageListActivity;
import com.app.ucrush.R;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreference;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

public class GcmIntentService extends IntentService implements AppConstants {
	/**
	 * Static so cancelNotifications can run without a service instance; it stays null until the
	 * first notification is posted in this process.
	 */
	private static NotificationManager mNotificationManager;
	private Random randomId = new Random();

	public GcmIntentService() {
        // IntentService uses the name given here for its worker thread.
        super(GcmUtils.SENDER_ID);
    }
	
    @Override
    protected void onHandleIntent(Intent intent) {
    	
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        
        // All three recognized types post the same notification; any other type, or an empty
        // bundle, posts nothing.
        String messageType = gcm.getMessageType(intent);
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification(extras);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification(extras);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Post notification of received message.
            	sendNotification(extras);
            }
        }
        // Reached on every path, including empty extras, so the wakeful start of this intent is
        // always completed.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
    
    private void sendNotification(Bundle extras) {
    	AppPreference appPreference = AppPreference.getAppPreferences(getApplicationContext());
    	mNotificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    	String title = getString(R.string.app_name);
		// May be null when the payload has no "message" key, in which case the notification shows
		// no body text.
		String msg = extras.getString("message");
		
		NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ucrush_app_icon)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(msg)).setContentText(msg);
		mBuilder.setAutoCancel(true);
		String notificationType = extras.getString("notificationType");
		// The random id keeps each notification separate instead of replacing the previous one. It
		// is also the PendingIntent request code, so two pending notifications using
		// FLAG_UPDATE_CURRENT do not overwrite each other's extras.
		int notificationId = 0;
		if (notificationId == 0) {
			notificationId = randomId.nextInt();
		}
		Intent notificationIntent = null;
		// Type names are matched case-insensitively. A null or unrecognized type leaves
		// notificationIntent null, so the notification is posted without a tap action.
		if(notificationType !=null){
			if(notificationType.equalsIgnoreCase("CHATINVITATION")
					|| notificationType.equalsIgnoreCase("CRUSHMESSAGE")){
				// Only the chat and profile-like routes set this preference flag; the feed and
				// admin routes do not.
				appPreference.putBoolean("key_from_notification", true);
				String fromUserId = extras.getString("fromUserId");
				String fromUserName = extras.getString("username");
				Bundle bundle = new Bundle();
				bundle.putString("userId", fromUserId);
				bundle.putString("username", fromUserName);
				bundle.putString("from", "from_notification");
				notificationIntent = new Intent(this, MessageActivity.class);
				notificationIntent.putExtras(bundle);
				// CLEAR_TOP removes any activities above an existing MessageActivity in the task,
				// so Back does not return through them.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}else if(notificationType.equalsIgnoreCase("CRUSHLIKE")
					|| notificationType.equalsIgnoreCase("JOINCRUSH")
					|| notificationType.equalsIgnoreCase("CRUSHCOMMENT")
					|| notificationType.equalsIgnoreCase("POSTCRUSH")){
				String crushId = extras.getString("crushId");
				String crushType = extras.getString("crushType");
				Bundle infoBundle = new Bundle();
				infoBundle.putString("from", "from_notification");
				infoBundle.putString("crush_id", crushId); 
				infoBundle.putString("crush_type", crushType);
				notificationIntent = new Intent(this, FeedsActivity.class);
				notificationIntent.putExtras(infoBundle);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}else if(notificationType.equalsIgnoreCase("PROFILELIKE")){
				appPreference.putBoolean("key_from_notification", true);
				notificationIntent = new Intent(this, MyProfileActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}else if(notificationType.equalsIgnoreCase("ADMINNOTIFICATION")){
				notificationIntent = new Intent(this, NotificationMessageListActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			
			
			if(notificationIntent != null){
				PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(contentIntent);
			}
			
		}
        mNotificationManager.notify(notificationId, mBuilder.build());
    }
    
    /**
     * Does nothing if no notification has been posted in this process, because the manager is only
     * assigned in sendNotification.
     */
    public static void cancelNotifications() {
    	if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
    }
}
