/*
 * Matches the trimmed text against Android's EMAIL_ADDRESS pattern, so leading or trailing spaces
 * don't fail it; null gives false.
 */
package com.app.ucrush.validator;

import android.app.Activity;
import android.util.Patterns;

/**
 * Checks that a text is an email address.
 */
public class EmailValidationRule {

	public EmailValidationRule(Activity context) {
	}

	public static boolean emailValidation(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	public boolean isValidEmail(String email) {
		return emailValidation(email);
	}
}
