/*
 * Tells whether the Instagram app is installed, and sends it an image file through a send intent
 * bound to that package.
 */
package com.app.ucrush.social;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.app.ucrush.utils.AppConstants;

import java.io.File;

/**
 * Hands an image to the Instagram app to post.
 */
public class InstagramSharing implements AppConstants {

	static final String INSTAGRAM_PACKAGE = "com.instagram.android";

	private final Activity activity;

	public InstagramSharing(Activity activity) {
		this.activity = activity;
	}

	public boolean appInstalledOrNot() {
		try {
			// getPackageInfo throws NameNotFoundException for an app that is not installed, and
			// that exception is what produces the false answer.
			activity.getPackageManager().getPackageInfo(INSTAGRAM_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The result comes back with POST_CRUSH_SHARE_INSTAGRAM when Instagram is done.
	 */
	public void shareOverInstagram(String imagePath) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		// Because the intent is bound to one package, it throws ActivityNotFoundException when
		// Instagram is missing, so check appInstalledOrNot first.
		share.setPackage(INSTAGRAM_PACKAGE);
		activity.startActivityForResult(share, POST_CRUSH_SHARE_INSTAGRAM);
	}
}
