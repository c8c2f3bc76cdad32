package com.batch.android;

/**
 * Set by the app to receive the offers it must unlock
 */
public interface BatchUnlockListener
{
    void onRedeemAutomaticOffer(Offer offer);
}
