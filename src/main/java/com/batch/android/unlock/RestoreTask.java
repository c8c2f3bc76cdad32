/*
 * Runs a restore once the runtime is ready: without an unlock listener it posts
 * RestoreNoListenerTask, otherwise it starts UnlockRequests.restore and posts RestoreFailedTask if
 * that returns false.
 */
package com.batch.android.unlock;

import com.batch.android.BatchRestoreListener;
import com.batch.android.UnlockRequests;
import com.batch.android.runtime.RuntimeManager;

class RestoreTask implements Runnable
{
    final UnlockFeature feature;
    final BatchRestoreListener listener;

    RestoreTask(UnlockFeature feature, BatchRestoreListener listener)
    {
        this.feature = feature;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // The unlock listener is checked when the task runs, not when restore was called.
        if (feature.unlockListener == null) {
            RuntimeManager.getInstance().post(new RestoreNoListenerTask(this));
        }
        else if (!UnlockRequests.restore(RuntimeManager.getInstance(), listener)) {
            RuntimeManager.getInstance().post(new RestoreFailedTask(this));
        }
    }
}
