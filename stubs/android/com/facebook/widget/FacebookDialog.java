package com.facebook.widget;

import android.os.Bundle;

/**
 * Part of the stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: the result callback of the native share dialogs, which the stand-in never opens.
 */
public class FacebookDialog {

	public static class PendingCall {
	}

	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}
}
