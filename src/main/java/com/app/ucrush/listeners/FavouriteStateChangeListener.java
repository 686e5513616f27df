/*
 * Callback that receives the new favourite state as an int value.
 */
package com.app.ucrush.listeners;

public interface FavouriteStateChangeListener {
	public void onFavouriteStateChanged(int favouriteValue);
}
