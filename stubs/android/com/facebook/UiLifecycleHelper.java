package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/**
 * Part of the stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: follows the activity's life for the session; the stand-in's session needs nothing from it.
 */
public class UiLifecycleHelper {

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data,
			FacebookDialog.Callback facebookDialogCallback) {
	}
}
