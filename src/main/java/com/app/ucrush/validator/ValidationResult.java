package com.app.ucrush.validator;

/**
 * Holds one validation outcome; all three fields start as empty strings, not null.
 */
public class ValidationResult
{

    /**
     * Parameter name which is wrong
     */
    protected String paramName = "";

    /**
     * message type
     */
    protected String msgType = "";

    /**
     * error message
     */
    protected String message = "";


}
