package com.app.ucrush.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A plain alert with one OK button.
 */
public class AlertMessage {

	public static void showAlert(Activity activity, String title, String message,
			boolean cancelable) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setCancelable(cancelable)
				.setPositiveButton(AppConstants.BUTTON_OK, null).show();
	}
}
