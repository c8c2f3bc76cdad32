/*
 * Hands an offer to the unlock listener when run, as posted by dispatchUnlockOffer or by the URL
 * success task.
 */
package com.batch.android.unlock;

import com.batch.android.Offer;
import com.batch.android.core.MissingListenerException;
import com.batch.android.runtime.OfferRunnable;

class RedeemAutomaticOfferTask implements OfferRunnable
{
    final UnlockFeature feature;
    final Offer offer;

    RedeemAutomaticOfferTask(UnlockFeature feature, Offer offer)
    {
        this.feature = feature;
        this.offer = offer;
    }

    @Override
    public Offer getOffer()
    {
        return offer;
    }

    @Override
    public void run()
    {
        // With no unlock listener the task throws MissingListenerException out of run instead of
        // dropping the offer.
        if (feature.unlockListener == null) {
            throw new MissingListenerException();
        }
        else {
            feature.unlockListener.onRedeemAutomaticOffer(offer);
        }
    }
}
