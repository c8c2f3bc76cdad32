package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Stand-in for the ad service's targeted full-screen ad (an ad service, not rebuilt): like the stand-in
 * InterstitialAd, it loads no ad and tells the listener so.
 */
public class PublisherInterstitialAd extends InterstitialAd {

	public PublisherInterstitialAd(Context context) {
		super(context);
	}

	public void loadAd(PublisherAdRequest request) {
		reportNoFill();
	}
}
