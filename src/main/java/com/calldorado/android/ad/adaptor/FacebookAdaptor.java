package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.calls.AdProfileModel;
import app.calls.AdView;

/**
 * The adaptor of "facebook" profiles. The app bundles no Facebook ad library, so no ad ever comes:
 * each load reports a failure, and the waterfall moves on to its next profile.
 */
public class FacebookAdaptor extends AdView {
    private final FrameLayout view;

    public FacebookAdaptor(Context context, AdProfileModel profile) {
        this.view = new FrameLayout(context);
    }

    @Override
    public void load(Context context) {
        // The failure is reported inside load, so the listener's failure handling runs before load
        // returns.
        listener.onAdFailed();
    }

    @Override
    public void show() {
        // Marked shown, though nothing ever displays.
        shown = true;
    }

    @Override
    public ViewGroup getView() {
        return view;
    }
}
