/*
 * Sets the activity's banner ad view to the visibility carried in each message's what, such as
 * View.VISIBLE or View.GONE.
 */
package com.game.fun2sh.rugbychallenge;

import android.os.Handler;
import android.os.Message;

class BannerVisibilityHandler extends Handler {

    final GameRenderer outer;

    BannerVisibilityHandler(GameRenderer outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        GameRenderer.activity.bannerAd.setVisibility(msg.what);
    }

}
