package com.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here. Signing in asks the user, in a plain dialog, for the name to go by; what they answer
 * opens the session or cancels it.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
		}
	}

	private static Session activeSession;

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	private String userName;

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		final Session session = new Session();
		activeSession = session;
		session.addCallback(callback);
		if (!allowLoginUI) {
			return session;
		}
		final EditText name = new EditText(activity);
		name.setHint("Your name on Facebook");
		new AlertDialog.Builder(activity).setTitle("Log in with Facebook").setView(name)
				.setCancelable(false)
				.setPositiveButton("Log in", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						session.userName = name.getText().toString().trim();
						session.setState(SessionState.OPENED, null);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						session.setState(SessionState.CLOSED_LOGIN_FAILED,
								new FacebookOperationCanceledException("Log in cancelled"));
					}
				}).show();
		return session;
	}

	private void setState(SessionState state, Exception exception) {
		this.state = state;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, exception);
		}
	}

	String getUserName() {
		return isOpened() ? userName : null;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * Publishing goes to the graph, which can't be reached here.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		throw new UnsupportedOperationException("Publishing is not available");
	}

	public void closeAndClearTokenInformation() {
		userName = null;
		setState(SessionState.CLOSED, null);
		if (activeSession == this) {
			activeSession = null;
		}
	}

	/**
	 * The stand-in signs in with its own dialog, so no activity result belongs to it.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {
		return false;
	}
}
