/*
 * Raises the house ad view above its sibling views once that ad has finished loading.
 */
package com.game.fun2sh.rugbychallenge;

import com.google.android.gms.ads.AdListener;

class HouseAdListener extends AdListener{
	final Start activity;
	HouseAdListener(Start activity){
		this.activity=activity;
	}
	@Override
	public void onAdLoaded(){
		activity.houseAd.bringToFront();
	}
	
}
