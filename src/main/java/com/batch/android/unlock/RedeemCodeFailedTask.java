/*
 * Reports to the code listener that the redeem request could not be started, with UNEXPECTED_ERROR
 * and no error info.
 */
package com.batch.android.unlock;

import com.batch.android.FailReason;

class RedeemCodeFailedTask implements Runnable
{
    final RedeemCodeTask task;

    RedeemCodeFailedTask(RedeemCodeTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.listener.onRedeemCodeFailed(task.code, FailReason.UNEXPECTED_ERROR, null);
    }
}
