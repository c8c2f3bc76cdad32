package com.batch.android.runtime;

import com.batch.android.Offer;

/**
 * A task that delivers an offer: when it finds no listener to take it, the runtime hands the offer to the
 * AutomaticOfferHandler
 */
public interface OfferRunnable extends Runnable {
    /**
     * Read only after the task threw MissingListenerException, so the offer must still be
     * available then.
     */
    Offer getOffer();
}
