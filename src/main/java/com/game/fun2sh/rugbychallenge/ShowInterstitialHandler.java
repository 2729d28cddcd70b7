/*
 * Runs Start.showInterstitial on the looper of the thread that built the activity, so
 * requestShowInterstitial can be called from any thread.
 */
package com.game.fun2sh.rugbychallenge;

import android.os.Handler;
import android.os.Message;

class ShowInterstitialHandler extends Handler {
	final Start activity;

	ShowInterstitialHandler(Start activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
       activity.showInterstitial();
    }
}
