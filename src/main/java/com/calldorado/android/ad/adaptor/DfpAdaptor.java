/*
 * Wraps a Google publisher interstitial as an AdView. load builds the ad for the profile's unit id
 * and reports onAdReady or onAdFailed through the inherited listener, and show displays it full
 * screen once it has loaded.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.calls.AdProfileModel;
import app.calls.AdView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * Loads an ad of a "dfp" profile through Google's ad library and tells its listener whether one
 * came.
 */
public class DfpAdaptor extends AdView {
    private final AdProfileModel profile;
    /**
     * Stays empty: the interstitial draws itself over the screen, so nothing is ever added here.
     */
    private final FrameLayout view;
    private PublisherInterstitialAd ad;

    public DfpAdaptor(Context context, AdProfileModel profile) {
        this.profile = profile;
        this.view = new FrameLayout(context);
    }

    @Override
    public void load(Context context) {
        // Each load makes a new interstitial, so show always uses the latest one.
        ad = new PublisherInterstitialAd(context);
        ad.setAdUnitId(profile.getAdUnitId());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdReady();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailed();
            }
        });
        ad.loadAd(new PublisherAdRequest.Builder().build());
    }

    @Override
    public void show() {
        shown = true;
        // If loading has not finished, or has failed, nothing appears, yet shown is still set.
        if (ad != null && ad.isLoaded()) {
            ad.show();
        }
    }

    @Override
    public ViewGroup getView() {
        return view;
    }
}
