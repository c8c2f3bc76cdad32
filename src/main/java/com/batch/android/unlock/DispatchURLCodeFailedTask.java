/*
 * Carries a failed URL code redemption to the feature's URL listener when run.
 */
package com.batch.android.unlock;

import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;

class DispatchURLCodeFailedTask implements Runnable
{
    final UnlockFeature feature;
    final String code;
    final FailReason reason;
    final CodeErrorInfo info;

    DispatchURLCodeFailedTask(UnlockFeature feature, String code, FailReason reason, CodeErrorInfo info)
    {
        this.feature = feature;
        this.code = code;
        this.reason = reason;
        this.info = info;
    }

    @Override
    public void run()
    {
        // The listener is read when the task runs, not when it was posted, so if it has been
        // cleared in between, the failure is dropped with no callback.
        if (feature.urlListener != null) {
            feature.urlListener.onURLCodeFailed(code, reason, info);
        }
    }
}
