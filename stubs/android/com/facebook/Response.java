package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Part of the stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: the answer to a request.
 */
public class Response {

	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
