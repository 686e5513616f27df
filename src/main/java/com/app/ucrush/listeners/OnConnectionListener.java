/*
 * Callback pair reporting whether a connection attempt succeeded or failed.
 */
package com.app.ucrush.listeners;

public interface OnConnectionListener {
	public void onConnectSuccess();

	public void onConnectFailed();
}
