package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's full-screen ad (an ad service, not rebuilt): it loads no ad, and tells the listener
 * so on the main thread, as the service does when it has none to give.
 */
public class InterstitialAd {

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * No ad unit id needed, unlike the service, which throws.
	 */
	public void loadAd(AdRequest request) {
		reportNoFill();
	}

	protected void reportNoFill() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	/** @return false: no ad ever loads */
	public boolean isLoaded() {
		return false;
	}

	/** shows nothing, as no ad has loaded */
	public void show() {
	}
}
