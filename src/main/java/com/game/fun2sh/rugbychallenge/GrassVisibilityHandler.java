package com.game.fun2sh.rugbychallenge;

import android.os.Handler;
import android.os.Message;

class GrassVisibilityHandler extends Handler {

    final GameRenderer outer;

    GrassVisibilityHandler(GameRenderer outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        // Applies msg.what, a View visibility constant from onDrawFrame, to the second banner.
        GameRenderer.activity.secondBannerAd.setVisibility(msg.what);
    }

}
