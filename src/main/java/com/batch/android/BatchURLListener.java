package com.batch.android;

/**
 * Set by the app to handle the codes found in URLs, and their results
 */
public interface BatchURLListener
{
    void onURLWithCodeFound(String code);

    void onURLCodeSuccess(String code, Offer offer);

    void onURLCodeFailed(String code, FailReason reason, CodeErrorInfo info);
}
