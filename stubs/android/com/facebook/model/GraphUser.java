package com.facebook.model;

/**
 * Part of the stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: a user of the graph.
 */
public interface GraphUser extends GraphObject {

	String getName();
}
