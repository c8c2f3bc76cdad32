/*
 * Tries the ad profiles of one named list in order until one loads, keeping its place in the index
 * field. start loads the first profile; an adaptor reports failure by calling next, which advances
 * the index and loads again. Disabled profiles and profiles with no adaptor are skipped the same
 * way. When the index passes the end, the targeting manager resets its targeting and the chain
 * stops.
 */
package app.calls;

import android.content.Context;

import com.calldorado.android.ui.CallerIdActivity;

import java.util.ArrayList;

public final class AdChain {
    private AdProfileModel currentAd;
    private AdAdaptor currentView;
    private AdPrioManager adSource = null;
    private Context context;
    private TargetingManager callback;
    private String listName = null;
    private CalldoradoManager settings;
    private ArrayList<AdProfileModel> ads;
    int index = 0;
    private AdAdaptor pendingAd = null;

    /**
     * Constructor, takes the calling activity and the name of the ad list to load
     */
    public AdChain(CallerIdActivity context, String listName) {
        this.settings = CalldoradoManager.getInstance(context.getApplicationContext());
        this.adSource = this.settings.getAdPrioManager();
        this.context = context;
        this.listName = listName;
        this.callback = settings.getTargetingManager();
        ads = new ArrayList<>();
        // The list name selects zone ids, which select the profiles; this replaces the empty list
        // assigned just before.
        ads = adSource.getProfilesByNames(adSource.getZoneIds(listName));
    }

    /**
     * Clears pendingAd, then refreshes the profile at index before checking whether it is enabled.
     */
    private void loadNext() {
        pendingAd = null;
        if (ads == null || ads.isEmpty() || index == ads.size()) {
            next();
            return;
        }
        currentAd = ads.get(index);
        currentAd.refresh();
        if (currentAd.isEnabled()) {
            currentView = AdAdaptorFactory.createDfpAdaptor(currentAd.getProvider(), this);
            if (currentView != null) {
                currentView.load(context);
            } else {
                next();
            }
        } else {
            next();
        }
    }

    /**
     * Starts the ad chain
     */
    public void start() {
        // Loading needs a non-empty profile list and ad loading enabled in the config.
        if ((adSource != null && ads != null && !ads.isEmpty()) && this.settings.getConfig().isAdLoadingEnabled()) {
            loadNext();
        }
    }

    public AdProfileModel getCurrent (){
        return currentAd;
    }
    /**
     * Goes on to the next ad in the chain
     */
    public void next() {
        // Incrementing first means loadNext sees the following profile; with two profiles,
        // failures move index from 0 to 1 to 2, and 2 ends the chain.
        index++;
        if (ads == null || index >= ads.size()) {
            callback.resetTargeting();
            return;
        }
        loadNext();
    }
}
