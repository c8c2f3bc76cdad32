/*
 * Posted when a code is redeemed with no unlock listener set: it logs a public error and fails the
 * request on the code listener.
 */
package com.batch.android.unlock;

import com.batch.android.FailReason;
import com.batch.android.core.Logger;

class RedeemCodeNoListenerTask implements Runnable
{
    final RedeemCodeTask task;

    RedeemCodeNoListenerTask(RedeemCodeTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        Logger.publicError(false, "Batch.Unlock.redeemCode called without UnlockListener set. You must set an UnlockListener to redeem code");
        // The code listener cannot be null here, because redeemCode returns early on a null
        // listener.
        task.listener.onRedeemCodeFailed(task.code, FailReason.UNEXPECTED_ERROR, null);
    }
}
