/*
 * Raises the first banner ad view above its sibling views once that banner has finished loading.
 */
package com.game.fun2sh.rugbychallenge;

import com.google.android.gms.ads.AdListener;

class BannerOneListener extends AdListener{
	final Start activity;
	BannerOneListener(Start activity){
		this.activity=activity;
	}
	@Override
	public void onAdLoaded(){
		activity.bannerAd.bringToFront();
	}
	
}
