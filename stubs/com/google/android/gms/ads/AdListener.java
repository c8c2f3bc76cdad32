package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (com.google.android.gms.ads, an ad service, not rebuilt): the callbacks
 * the app overrides. The stand-in ads load nothing, so only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

	/** an ad has loaded and can be shown */
	public void onAdLoaded() {
	}

	/** no ad loaded; errorCode is one of AdRequest's ERROR_CODE_ values */
	public void onAdFailedToLoad(int errorCode) {
	}
}
