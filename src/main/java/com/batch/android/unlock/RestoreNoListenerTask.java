/*
 * Posted when restore runs with no unlock listener set; it logs an error and fails the restore
 * listener.
 */
package com.batch.android.unlock;

import com.batch.android.FailReason;
import com.batch.android.core.Logger;

class RestoreNoListenerTask implements Runnable
{
    final RestoreTask task;

    RestoreNoListenerTask(RestoreTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        Logger.error("Batch.Unlock.restore called without UnlockListener set. You must set an UnlockListener to use restore");
        // Non-null here, because restore returns early on a null listener.
        task.listener.onRestoreFailed(FailReason.UNEXPECTED_ERROR);
    }
}
