package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here. The graph can't be reached here: asking for "me" answers with the name the user signed in
 * under, and anything sent to the graph fails with an error that says so.
 */
public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Bundle parameters = new Bundle();
	private final Runnable work;

	private Request(Runnable work) {
		this.work = work;
	}

	public static Request newMeRequest(final Session session, final GraphUserCallback callback) {
		return new Request(new Runnable() {
			@Override
			public void run() {
				final String name = session == null ? null : session.getUserName();
				GraphUser user = name == null ? null : new GraphUser() {
					@Override
					public String getName() {
						return name;
					}

					@Override
					public JSONObject getInnerJSONObject() {
						try {
							return new JSONObject().put("name", name);
						} catch (JSONException e) {
							throw new IllegalStateException(e);
						}
					}
				};
				callback.onCompleted(user, new Response(user, null));
			}
		});
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image,
			final Callback callback) {
		return new Request(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(new Response(null, new FacebookRequestError(-1,
						"Facebook can't be reached from here.")));
			}
		});
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(work);
	}
}
