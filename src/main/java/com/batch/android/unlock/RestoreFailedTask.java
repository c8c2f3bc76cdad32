/*
 * Tells the restore listener that the restore request could not be started, with UNEXPECTED_ERROR
 * as the reason.
 */
package com.batch.android.unlock;

import com.batch.android.FailReason;

class RestoreFailedTask implements Runnable
{
    final RestoreTask task;

    RestoreFailedTask(RestoreTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.listener.onRestoreFailed(FailReason.UNEXPECTED_ERROR);
    }
}
