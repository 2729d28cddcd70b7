/*
 * Backs the exit dialog's "More Games" button by asking the game scene to open the developer page;
 * the dialog closes on its own.
 */
package com.game.fun2sh.rugbychallenge;

import android.content.DialogInterface;

class MoreGamesClickListener implements DialogInterface.OnClickListener
{
	final Start activity;
	
	MoreGamesClickListener(Start activity) {
        this.activity = activity;
		
	}
	@Override
	public void onClick(DialogInterface dialog,int which) 
	{
		activity.game.scene.openDeveloperPage();
	}
}
