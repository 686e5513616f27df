package com.facebook.model;

import org.json.JSONObject;

/**
 * Part of the stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: an object of the graph, as JSON.
 */
public interface GraphObject {

	JSONObject getInnerJSONObject();
}
