/*
 * Shows a long toast reading "Intent Detected." whenever a broadcast reaches this receiver,
 * without reading the intent.
 */
package com.app.ucrush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ProfileUpdaterBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Intent Detected.", Toast.LENGTH_LONG)
                .show();
    }
}
