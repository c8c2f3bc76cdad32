package com.batch.android;

/**
 * Result of a code redeemed with UnlockFeature.redeemCode
 */
public interface BatchCodeListener
{
    void onRedeemCodeSuccess(String code, Offer offer);

    /**
     * info is null when no server answer could be read.
     */
    void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo info);
}
