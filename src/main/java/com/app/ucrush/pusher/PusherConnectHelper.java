/*
 * Tries to connect Pusher once a minute on a Timer thread, making the first attempt at once, until
 * ChatHelper cancels it on connect or disconnect.
 */
package com.app.ucrush.pusher;

import android.content.Context;

import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PusherConnectHelper {

    /**
     * 60 * 1000 ms, which is one minute between connect attempts.
     */
    public static final int WAIT_BETWEEN_PUSHER_RECONNECTS = 60 * 1000;
    private Context mContext;
    private Timer reconnectTimer;
    private boolean isTimerStarted;
    private ChatHelper mChatHelper;

    public PusherConnectHelper(Context context, ChatHelper chatHelper) {
        this.mContext = context;
        this.mChatHelper = chatHelper;
        reconnectTimer = new Timer();
    }

    /**
     * With no network nothing is scheduled, so a later startPusherConnect call has to try again.
     */
    public void initiateConnect() {
        if (NetworkUtils.getInstance().isNetworkAvailable(mContext)) {

            startConnect();
        }

    }

    public boolean isTimerStarted() {
        return isTimerStarted;
    }

    private void startConnect() {
        Logger.debug("startConnect");
        if (!isTimerStarted) {
            Logger.debug("start timer");
            ReconnectTimer newReconnectTimer = new ReconnectTimer();
            // A new Timer is made on each start because a cancelled java.util.Timer cannot
            // schedule tasks again.
            reconnectTimer = new Timer();
            reconnectTimer.scheduleAtFixedRate(newReconnectTimer, 0, WAIT_BETWEEN_PUSHER_RECONNECTS);
            isTimerStarted = true;
        }
    }

    public void cancelTimer() {
        if (isTimerStarted) {
            Logger.debug("cancelTimer");

            isTimerStarted = false;
            reconnectTimer.cancel();
        }
    }

    private class ReconnectTimer extends TimerTask {
        @Override
        public void run() {
            Logger.debug("connect to pusher");
            mChatHelper.connectPusher();
        }
    }
}
