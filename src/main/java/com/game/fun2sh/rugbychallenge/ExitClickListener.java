/*
 * Backs the exit dialog's "Yes" button: it finishes the activity, sets the shared game state to 0,
 * zeroes the scene's frame timer and stops every sound.
 */
package com.game.fun2sh.rugbychallenge;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener
{
	final Start activity;
	
	ExitClickListener(Start activity) {
        this.activity = activity;
		
	}
	@Override
	public void onClick(DialogInterface dialog,int which) 
	{
		activity.finish();		
		SoundManager.gameState=0;
		activity.game.scene.frameTimer=0;
		SoundManager.stopAllSounds();
	}
}
