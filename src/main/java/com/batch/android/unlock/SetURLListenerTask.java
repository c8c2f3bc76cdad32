/*
 * Sets the feature's URL listener through RuntimeManager.changeState and returns the state
 * unchanged; a null listener clears it, so URL code successes fall back to the unlock listener.
 */
package com.batch.android.unlock;

import com.batch.android.BatchURLListener;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateChangeAction;

class SetURLListenerTask implements StateChangeAction
{
    final UnlockFeature feature;
    final BatchURLListener listener;

    SetURLListenerTask(UnlockFeature feature, BatchURLListener listener)
    {
        this.feature = feature;
        this.listener = listener;
    }

    @Override
    public State apply(State state)
    {
        feature.urlListener = listener;
        return state;
    }
}
