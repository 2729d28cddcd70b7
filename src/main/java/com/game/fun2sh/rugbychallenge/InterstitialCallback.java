package com.game.fun2sh.rugbychallenge;

import com.google.android.gms.ads.AdListener;

/**
 * Attached to each interstitial load. The ad waits, loaded, until showInterstitial shows it.
 */
class InterstitialCallback extends AdListener{
	final Start activity;
	InterstitialCallback(Start activity){
		this.activity=activity;
	}
}
