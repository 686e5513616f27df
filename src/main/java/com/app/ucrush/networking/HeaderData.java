/*
 * Key and value of one request header. The API task sets the headers in list order, so a repeated
 * key keeps its last value.
 */
package com.app.ucrush.networking;

/**
 * One request header.
 */
public class HeaderData {

	private String headerKey;
	private String headerValue;

	public String getHeaderKey() {
		return headerKey;
	}

	public void setHeaderKey(String headerKey) {
		this.headerKey = headerKey;
	}

	public String getHeaderValue() {
		return headerValue;
	}

	public void setHeaderValue(String headerValue) {
		this.headerValue = headerValue;
	}
}
