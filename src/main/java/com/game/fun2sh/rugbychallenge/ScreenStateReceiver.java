package com.game.fun2sh.rugbychallenge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen off silences the game; unlocking the screen brings the theme back on the main menu.
 */
class ScreenStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            SoundManager.stopAllSounds();
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && SoundManager.gameState == 3) {
            SoundManager.playMusic(context, R.drawable.theme);
        }
    }
}
