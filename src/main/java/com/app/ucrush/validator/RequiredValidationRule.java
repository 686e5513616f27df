/*
 * Checks that a field is filled in: once the inherited not-null check passes, a value that parses
 * to zero as a whole number or as a decimal still counts as missing and gets "<name> is
 * required."; anything else returns "Success".
 */
package com.app.ucrush.validator;

import android.app.Activity;

import com.app.ucrush.utils.Logger;

public class RequiredValidationRule extends AbstractValidationRule
{
	private Activity context;

	public RequiredValidationRule(Activity context)
	{
		super(context);
		this.context = context;
	}

	/**
	 * validate
	 * <p/>
	 * To validate not null
	 *
	 * @param fieldValue
	 * @return
	 */
	@Override
	public String validate(String fieldValue, String fieldName)
	{
		Logger.debug("in validate method of RequiredValidationRule");
		Logger.debug("fieldId" + fieldValue);
		// Only a "Success" result goes on to the zero checks; any other message from
		// validateNotNull is returned unchanged.
		String strReturnMessage = validateNotNull(fieldValue, fieldName);
		if ("Success".equals(strReturnMessage))
		{
			//checked the field having value like 0 instead of input value
			try
			{
				if (Long.parseLong(fieldValue.toString()) == 0)
				{
					errorMessage = (fieldName + " is required.");
					Logger.debug("errorMessage" + errorMessage);
					return errorMessage;
				}
			}
			catch (Exception e)
			{
				Logger.info("getWholeLongParameter parsing failed: " + e.getMessage());
			}

			// This runs even when the long parse threw, so "0.00" fails Long.parseLong but parses
			// here to 0.0 and is rejected, while "0.5" or "abc" pass through.
			try
			{
				if (Double.parseDouble(fieldValue.toString()) == 0.00)
				{
					errorMessage = (fieldName + " is required.");
					Logger.debug("errorMessage" + errorMessage);
					return errorMessage;
				}
			}
			catch (Exception e)
			{
				Logger.info("getWholeDoubleParameter parsing failed: " + e.getMessage());
			}

			if (String.valueOf(fieldValue) == "")
			{
				errorMessage = (fieldName + " is required.");
				Logger.debug("errorMessage" + errorMessage);
				return errorMessage;
			}
			strReturnMessage = "Success";
		}
		return strReturnMessage;
	}

}
