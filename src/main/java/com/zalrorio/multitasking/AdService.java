package com.zalrorio.multitasking;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Activity that loads one interstitial ad on creation and shows it as soon as it finishes loading;
 * nothing else is drawn, and it finishes once the ad is shown or none loads.
 */
public class AdService extends Activity {

	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.interstitialAd = new InterstitialAd(AdService.this);
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Shown only after the load callback confirms a loaded ad, so show() never runs on
				// an empty interstitial.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				finish();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// No ad to show: the activity, which draws nothing, goes at once.
				finish();
			}
		});

		interstitialAd.loadAd(adRequest);
	}
}
