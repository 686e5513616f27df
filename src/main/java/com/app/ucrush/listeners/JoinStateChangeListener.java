/*
 * Callback that receives the new join state as an int value.
 */
package com.app.ucrush.listeners;

public interface JoinStateChangeListener {
	public void onJoinStateChanged(int joinValue);
}
