/*
 * Delivers a code redeemed from a URL to the URL listener if one is set at run time; otherwise the
 * offer goes to the unlock listener.
 */
package com.batch.android.unlock;

import com.batch.android.Offer;
import com.batch.android.runtime.OfferRunnable;

class DispatchURLCodeSuccessTask implements OfferRunnable
{
    final UnlockFeature feature;
    final String code;
    final Offer offer;

    DispatchURLCodeSuccessTask(UnlockFeature feature, String code, Offer offer)
    {
        this.feature = feature;
        this.code = code;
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
        if (feature.urlListener != null) {
            feature.urlListener.onURLCodeSuccess(code, offer);
        }
        else {
            // Reaches the feature through the singleton rather than the field; dispatchUnlockOffer
            // ignores a null offer and posts a RedeemAutomaticOfferTask.
            UnlockFeature.getInstance().dispatchUnlockOffer(offer);
        }
    }
}
