/*
 * Callback receiving a result string together with an integer task type.
 */
package com.app.ucrush.networking;

public interface ApiCallAsyncTaskDelegate {
	public void apiCallResult(String result, int taskType);

}
