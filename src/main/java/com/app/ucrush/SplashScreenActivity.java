/*
 * Shows the entry screen, where one button opens LoginActivity and another opens SignUpActivity.
 * It loads three font files through UiUtils and applies them to the two buttons and a label. A
 * Flurry analytics session is started in onStart and ended in onStop. On creation it logs
 * Base64-encoded SHA digests of the app's signing certificates.
 */
package com.app.ucrush;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.UiUtils;
import com.flurry.android.FlurryAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Extends Activity directly, so it creates its own typefaces here instead of using shared ones.
 */
public class SplashScreenActivity extends Activity implements AppConstants {

	public Button btnLoginIn;
	public Button btnNewUser;
	private Typeface typefaceHelviticaRegular;
	public Typeface typefaceGothamBook;
	public Typeface typefaceGothamBold;
	private Activity activity;
	private TextView txtconnect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before the layout is set and only writes to the log, so the screen does not depend
		// on it.
		printKeyHash();
		setContentView(R.layout.activity_splash_screen);
		activity = this;
		btnLoginIn = (Button) findViewById(R.id.btn_sign_in);
		btnNewUser = (Button) findViewById(R.id.btn_new_user);
		txtconnect = (TextView) findViewById(R.id.txt_connect);
		btnLoginIn.setVisibility(View.VISIBLE);
		btnNewUser.setVisibility(View.VISIBLE);
		
		// Each font is loaded by file name, and the three results are applied to the two buttons
		// and the label below.
		typefaceGothamBook = UiUtils.createTypeFace(activity,
				"Gotham-Book.otf");
		typefaceGothamBold = UiUtils.createTypeFace(activity,
				"Gotham-Bold.otf");
		typefaceHelviticaRegular = UiUtils.createTypeFace(activity,
				"HelveticaNeue_0.otf");
		btnLoginIn.setTypeface(typefaceGothamBook);
		btnNewUser.setTypeface(typefaceGothamBold);
		txtconnect.setTypeface(typefaceHelviticaRegular);
		btnLoginIn.setOnClickListener(new SignInListener());
		btnNewUser.setOnClickListener(new NewUserListener());

	}
	
	
	 @Override
		protected void onStart() {
		    super.onStart();
		    // Starting the session in onStart and ending it in onStop keeps one Flurry session
		    // open for each visible period of this screen.
		    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		}

		@Override
		protected void onStop() {
		    super.onStop();
		    FlurryAgent.onEndSession(this);
		    
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			// Passing zero for both animations turns off the transition animation when this screen
			// is left.
			overridePendingTransition(0,0);
			
		}

		/**
		 * Reads the package's signing certificates and, for each one, logs the SHA digest of its
		 * bytes as Base64. The "SHA" name selects SHA-1 in the Java security API. Errors from the
		 * package lookup or the digest lookup are caught and ignored, so the splash still opens.
		 */
		public void printKeyHash() {
		    try {
		        PackageInfo info = getPackageManager().getPackageInfo(
		                getPackageName(), PackageManager.GET_SIGNATURES);
		        for (Signature signature : info.signatures) {
		                MessageDigest md = MessageDigest.getInstance("SHA");
		                md.update(signature.toByteArray());
		                Logger.debug("MY KEY HASH:"
		                        + Base64.encodeToString(md.digest(), Base64.DEFAULT));
		                Logger.debug("MY KEY HASH:"
		                        + Base64.encodeToString(md.digest(), Base64.DEFAULT));
		                Logger.debug("MY KEY HASH:"
		                        + Base64.encodeToString(md.digest(), Base64.DEFAULT));
		                Logger.debug("MY KEY HASH:"
		                        + Base64.encodeToString(md.digest(), Base64.DEFAULT));
		                Logger.debug("MY KEY HASH:"
		                        + Base64.encodeToString(md.digest(), Base64.DEFAULT));
		        }
		} catch(PackageManager.NameNotFoundException e)
		{

		} catch(NoSuchAlgorithmException e)
		{

		        }

		// Uses a fresh digest for each signature and logs it once with a different prefix.
		try
		{
		        PackageInfo info = getPackageManager().getPackageInfo(
		        getPackageName(), PackageManager.GET_SIGNATURES);
		        for (Signature signature : info.signatures)
		        {
		            MessageDigest md = MessageDigest.getInstance("SHA");
		            md.update(signature.toByteArray());
		            Logger.debug("MY KEY HASH....:============>"+Base64.encodeToString(md.digest(), Base64.DEFAULT));
		        }
		        }catch(PackageManager.NameNotFoundException e){

		        }catch (NoSuchAlgorithmException e){

		        }

		}

	private class SignInListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the login screen with no extra data.
			UiUtils.switchToActivity(activity, LoginActivity.class, null);
		}

	}

	private class NewUserListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the sign-up screen with no extra data.
			UiUtils.switchToActivity(activity, SignUpActivity.class, null);
		}

	}

}
