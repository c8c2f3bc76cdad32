/*
 * Runs a code redemption once the runtime is ready: it checks for an unlock listener, then starts
 * the request through UnlockRequests, and posts a separate failure task for each failure case.
 */
package com.batch.android.unlock;

import com.batch.android.BatchCodeListener;
import com.batch.android.UnlockRequests;
import com.batch.android.runtime.RuntimeManager;

class RedeemCodeTask implements Runnable
{
    final UnlockFeature feature;
    final BatchCodeListener listener;
    final String code;

    RedeemCodeTask(UnlockFeature feature, BatchCodeListener listener, String code)
    {
        this.feature = feature;
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run()
    {
        // A missing unlock listener fails the request before UnlockRequests.redeemCode is ever
        // called.
        if (feature.unlockListener == null) {
            RuntimeManager.getInstance().post(new RedeemCodeNoListenerTask(this));
        }
        else if (!UnlockRequests.redeemCode(RuntimeManager.getInstance(), code, listener)) {
            RuntimeManager.getInstance().post(new RedeemCodeFailedTask(this));
        }
    }
}
