/*
 * Sets the activity's house ad view to the visibility carried in each message's what, such as
 * View.VISIBLE or View.GONE.
 */
package com.game.fun2sh.rugbychallenge;

import android.os.Handler;
import android.os.Message;

class HouseAdVisibilityHandler extends Handler {

    final GameRenderer outer;

    HouseAdVisibilityHandler(GameRenderer outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        GameRenderer.activity.houseAd.setVisibility(msg.what);
    }

}
