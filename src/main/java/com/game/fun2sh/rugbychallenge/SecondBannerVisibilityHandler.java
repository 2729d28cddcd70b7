/*
 * Sets the activity's second banner view to the visibility carried in each message's what, such as
 * View.VISIBLE or View.GONE.
 */
package com.game.fun2sh.rugbychallenge;

import android.os.Handler;
import android.os.Message;

class SecondBannerVisibilityHandler extends Handler {

    final GameRenderer outer;

    SecondBannerVisibilityHandler(GameRenderer outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        GameRenderer.activity.secondBannerAd.setVisibility(msg.what);
    }

}
