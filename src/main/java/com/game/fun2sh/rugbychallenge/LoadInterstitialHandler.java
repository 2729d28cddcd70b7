/*
 * Runs Start.loadInterstitial on the looper of the thread that built the activity, so
 * requestLoadInterstitial can be called from any thread.
 */
package com.game.fun2sh.rugbychallenge;

import android.os.Handler;
import android.os.Message;

class LoadInterstitialHandler extends Handler {
	final Start activity;

	LoadInterstitialHandler(Start activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
       activity.loadInterstitial();
    }
}
