/*
 * Stand-in for the in-app billing library. The game has no purchase flow, so it stays unpaid: it
 * handles no activity result and never sets Start.adFree.
 */
package com.game.fun2sh.rugbychallenge;

import android.content.Intent;

class BillingController {
    final ResultHandler resultHandler = new ResultHandler();

    void startSetup() {
    }

    void release() {
    }

    static class ResultHandler {
        boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
            return false;
        }
    }
}
