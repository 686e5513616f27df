package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Part of the stand-in for Google Play services (not served). Registration gives this install a
 * token of its own, kept until the app's data goes; delivering pushes is the host's part, as an
 * intent to the app's receiver.
 */
public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static final String PREFS = "gcm_stand_in";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("INVALID_PARAMETERS");
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).commit();
		}
		return token;
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
