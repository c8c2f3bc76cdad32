package com.batch.android.runtime;

import com.batch.android.Offer;

/**
 * Takes the offers that no listener could receive
 */
public interface AutomaticOfferHandler {
    /**
     * Called on the main thread by RuntimeManager.post, with the offer of the task that failed.
     */
    void redeemAutomaticOffer(Offer offer);
}
