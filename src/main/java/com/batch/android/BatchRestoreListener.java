/*
 * Receives a restore's result: the granted offers, or the reason it failed.
 */
package com.batch.android;

import java.util.List;

/**
 * Result of UnlockFeature.restore
 */
public interface BatchRestoreListener
{
    void onRestoreSuccess(List<Offer> offers);

    void onRestoreFailed(FailReason reason);
}
