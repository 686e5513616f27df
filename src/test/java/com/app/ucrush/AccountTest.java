/*
 * End-to-end tests of sign-up, log-in, password reset and session expiry, each run against the
 * test server's backend. Each test walks the app from the launcher to the splash screen, fills the
 * form and taps its button. It then checks the intent the screen starts, the values saved in the
 * app preferences, the alert text shown, or the requests the app made. toLogin and logIn chain
 * onto toSplash, so every log-in path starts from the same fresh process. The last test calls the
 * API result handler directly with two hand-made responses.
 */
package com.app.ucrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

public class AccountTest extends AppTest {

	/**
	 * Goes from the splash screen's Sign in button to the login screen that the splash screen
	 * starts.
	 */
	private LoginActivity toLogin() {
		SplashScreenActivity splash = toSplash();
		tap(splash, R.id.btn_sign_in);
		return AppDriver.next(splash, LoginActivity.class);
	}

	/**
	 * Returns the intent the login screen starts after submitting, without launching it, so
	 * callers can check its target or pass it to AppDriver.launch.
	 */
	private Intent logIn(String username, String password) {
		LoginActivity login = toLogin();
		type(login, R.id.et_username, username);
		type(login, R.id.et_password, password);
		tap(login, R.id.btn_login);
		return nextIntent(login);
	}

	@Test
	public void signUpCreatesTheAccountStoresTheSessionRegistersTheDeviceAndGoesToTheProfileStep() {
		SplashScreenActivity splash = toSplash();
		tap(splash, R.id.btn_new_user);
		SignUpActivity signUp = AppDriver.next(splash, SignUpActivity.class);
		// The username ends in the current nanoTime in base 36, so each call gives a name not used
		// earlier in the run.
		String name = unique("jane");
		type(signUp, R.id.et_name, "Jane Doe");
		type(signUp, R.id.et_username, name);
		type(signUp, R.id.et_email, name + "@mail.test");
		type(signUp, R.id.et_password, "secret1");
		tap(signUp, R.id.btn_submit);

		Intent next = nextIntent(signUp);
		assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Sign_up", next.getStringExtra("activity_name"));
		// The session is saved on the device as the userId the backend gave this username and a
		// non-null apiSessionKey.
		assertEquals(server.backend().userId(name), prefs().getString("userId", null));
		assertNotNull(prefs().getString("apiSessionKey", null));
		// The device token reaches the backend only after a background call, so the test polls
		// until the backend lists one for this user.
		AppDriver.waitUntil(() -> !server.backend().deviceTokens(name).isEmpty());
	}

	@Test
	public void signUpFormRefusesABadEmailAndAShortPasswordWithoutACall() {
		SplashScreenActivity splash = toSplash();
		tap(splash, R.id.btn_new_user);
		SignUpActivity signUp = AppDriver.next(splash, SignUpActivity.class);
		type(signUp, R.id.et_name, "Jane Doe");
		type(signUp, R.id.et_username, unique("jane"));
		// The email has no "@", so the form refuses it before the password is checked.
		type(signUp, R.id.et_email, "jane.mail.test");
		type(signUp, R.id.et_password, "secret1");
		tap(signUp, R.id.btn_submit);
		assertEquals("Please enter valid Email.", alertMessage());

		type(signUp, R.id.et_email, "jane@mail.test");
		// The email is now valid and the password has 3 characters, below the 6 the message asks
		// for.
		type(signUp, R.id.et_password, "abc");
		tap(signUp, R.id.btn_submit);
		assertEquals("Password must be between 6-25 characters in length.", alertMessage());
		// requests() lists only the calls made since this test began, so neither refused form
		// reached the sign-up endpoint.
		assertFalse(requests().contains("POST /api/user.json"));
	}

	@Test
	public void logInWithACompleteProfileStoresTheSessionAndOpensTheDailyPopup() {
		String name = unique("sam");
		String userId = server.backend().createUser(name, name + "@mail.test", "secret1");
		// The user is given a filled-in profile, and the test expects log-in to go to the daily
		// popup with isProfile set to true.
		server.backend().completeProfile(userId, "Male", "Brown", "Tall", "Preppy", "Palo Alto");

		Intent next = logIn(name, "secret1");
		assertEquals(DailyPopupsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(userId, prefs().getString("userId", null));
		assertTrue(prefs().getBoolean("isProfile", false));
		assertNotNull(prefs().getString("apiSessionKey", null));
	}

	@Test
	public void logInWithAWrongPasswordShowsTheServersMessageAndStoresNothing() {
		String name = unique("sam");
		server.backend().createUser(name, name + "@mail.test", "secret1");
		LoginActivity login = toLogin();
		type(login, R.id.et_username, name);
		type(login, R.id.et_password, "wrong-one");
		tap(login, R.id.btn_login);
		assertEquals("Invalid username or password.", alertMessage());
		// With the failed log-in, no session key was saved.
		assertNull(prefs().getString("apiSessionKey", null));
	}

	@Test
	public void forgotPasswordShowsTheServersAnswerAndAnUnknownEmailItsError() {
		String name = unique("ann");
		server.backend().createUser(name, name + "@mail.test", "secret1");
		LoginActivity login = toLogin();
		tap(login, R.id.txt_forgot_pass);
		Dialog dialog = latestDialog();
		type(dialog, R.id.et_email, name + "@mail.test");
		// The dialog's button is clicked directly because tap takes an Activity, not a Dialog.
		dialog.findViewById(R.id.btn_submit).performClick();
		assertEquals("A link to reset your password has been sent to " + name + "@mail.test.",
				alertMessage());

		// The link opens a new dialog, so latestDialog is read again before typing the second,
		// unknown email.
		tap(login, R.id.txt_forgot_pass);
		dialog = latestDialog();
		type(dialog, R.id.et_email, "nobody@mail.test");
		dialog.findViewById(R.id.btn_submit).performClick();
		assertEquals("No account uses this email.", alertMessage());
	}

	@Test
	public void aCallWhoseSessionExpiredLogsTheUserOutToTheLoginScreen() {
		String name = unique("kim");
		String userId = server.backend().createUser(name, name + "@mail.test", "secret1");
		server.backend().completeProfile(userId, "Female", "Red", "Short", "College", "Palo Alto");
		Intent next = logIn(name, "secret1");
		// nextIntent only captures the intent, so the daily popup is launched from it here.
		DailyPopupsActivity daily = AppDriver.launch(DailyPopupsActivity.class, next);

		// Expiring sessions after log-in makes the next authenticated call fail. Picking a row and
		// submitting makes the screen send that call.
		server.backend().expireSessions();
		ListView styles = daily.findViewById(R.id.lv_professional);
		styles.performItemClick(null, 1, 1);
		tap(daily, R.id.btn_submit);

		// The expired session sends the user to the login screen and removes the saved session
		// key.
		assertEquals(LoginActivity.class.getName(), nextIntent(daily).getComponent().getClassName());
		assertNull(prefs().getString("apiSessionKey", null));
	}

	@Test
	public void answersThatFitNoModelAreFailuresNotSuccesses() {
		LoginActivity login = toLogin();
		// Each callback adds one entry, so the list shows both which callbacks ran and their
		// order.
		java.util.List<String> calls = new java.util.ArrayList<String>();
		com.app.ucrush.apicontainer.ApiResultListner listener = new com.app.ucrush.apicontainer.ApiResultListner(login) {
			@Override
			public void processAfterSuccessfulCrushList(java.util.List<com.app.ucrush.model.CrushModel> crushes) {
				calls.add("success");
			}

			@Override
			public void onApiFailed(int apiIdentifier, com.app.ucrush.model.ErrorModel error) {
				calls.add(error.getMessage());
			}

			@Override
			public void onApiFailed(int apiIdentifier, com.app.ucrush.model.BusinessErrorModel error) {
				calls.add("business error");
			}
		};
		int crushList = com.app.ucrush.apicontainer.ApiList.FETCH_CRUSH_LIST;
		// A 500 response whose body is an empty JSON array must reach the ErrorModel failure with
		// the generic message, not the crush-list success.
		new com.app.ucrush.apicontainer.ApiResult(null, login, listener, crushList).apiCallResult("[]", 500);
		new com.app.ucrush.apicontainer.ApiResult(null, login, listener, crushList)
				.apiCallResult("{\"type\":\"BUSINESS-ERROR\",\"messages\":[]}", 400);
		assertEquals(java.util.Arrays.asList("Something went wrong. Please try after sometime.", "business error"), calls);
	}
}
