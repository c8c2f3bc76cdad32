/*
 * Runs as a state callback when an automatic offer arrives: unless the runtime is OFF, the offer
 * is added to the feature's failed-send list, which onStop persists.
 */
package com.batch.android.unlock;

import com.batch.android.Offer;
import com.batch.android.core.Logger;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateCallback;

class AddFailedSendTask implements StateCallback
{
    final UnlockFeature feature;
    final Offer offer;

    AddFailedSendTask(UnlockFeature feature, Offer offer)
    {
        this.feature = feature;
        this.offer = offer;
    }

    @Override
    public void onState(State state)
    {
        if (state == State.OFF) {
            // On this branch the offer is logged and kept nowhere.
            Logger.error("Failed send to app while in stop state, items lost");
        }
        else {
            feature.addFailedSend(offer);
        }
    }
}
