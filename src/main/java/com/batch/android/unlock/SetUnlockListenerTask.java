/*
 * Sets the feature's unlock listener inside RuntimeManager.changeState without altering the state;
 * this listener decides getStatus and whether code redemption and restore can go ahead.
 */
package com.batch.android.unlock;

import com.batch.android.BatchUnlockListener;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateChangeAction;

class SetUnlockListenerTask implements StateChangeAction
{
    final UnlockFeature feature;
    final BatchUnlockListener listener;

    SetUnlockListenerTask(UnlockFeature feature, BatchUnlockListener listener)
    {
        this.feature = feature;
        this.listener = listener;
    }

    @Override
    public State apply(State state)
    {
        feature.unlockListener = listener;
        return state;
    }
}
