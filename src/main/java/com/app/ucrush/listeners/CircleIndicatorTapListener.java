/*
 * Callback that receives the index of the indicator the user tapped.
 */
package com.app.ucrush.listeners;

public interface CircleIndicatorTapListener {
	public void onIndicatorTap(int tappedIndicatorIndex);
}
