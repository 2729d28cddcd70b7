/*
 * Backs the exit dialog's "No" button; the click does nothing, so the dialog's own dismissal is
 * its only effect.
 */
package com.game.fun2sh.rugbychallenge;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final Start activity;
	
	CancelClickListener(Start activity) {
        this.activity = activity;
		
	}
	@Override
	public void onClick(DialogInterface dialog,int which) 
	{
		
	}
}
