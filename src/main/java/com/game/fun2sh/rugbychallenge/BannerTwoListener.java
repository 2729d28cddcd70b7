/*
 * Raises the second banner ad view above its sibling views once that banner has finished loading.
 */
package com.game.fun2sh.rugbychallenge;

import com.google.android.gms.ads.AdListener;

class BannerTwoListener extends AdListener{
	final Start activity;
	BannerTwoListener(Start activity){
		this.activity=activity;
	}
	@Override
	public void onAdLoaded(){
		activity.secondBannerAd.bringToFront();
	}
	
}
