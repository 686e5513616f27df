package com.app.ucrush.validator;

import android.app.Activity;

/**
 * A rule for one form field: validate gives "Success" or the text of what is wrong.
 */
public abstract class AbstractValidationRule {

	protected static final String SUCCESS = "Success";

	protected String errorMessage;

	public AbstractValidationRule(Activity context) {
	}

	public abstract String validate(String fieldValue, String fieldName);

	protected String validateNotNull(String fieldValue, String fieldName) {
		if (fieldValue == null || fieldValue.trim().length() == 0) {
			errorMessage = fieldName + " is required.";
			return errorMessage;
		}
		return SUCCESS;
	}
}
