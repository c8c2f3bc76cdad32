/*
 * Tells the URL listener that a URL with a code was found.
 */
package com.batch.android.unlock;

class DispatchURLWithCodeTask implements Runnable
{
    final UnlockFeature feature;
    final String code;

    DispatchURLWithCodeTask(UnlockFeature feature, String code)
    {
        this.feature = feature;
        this.code = code;
    }

    @Override
    public void run()
    {
        // dispatchURLWithCode checks the listener only before posting, so it is checked again here
        // at run time.
        if (feature.urlListener != null) {
            feature.urlListener.onURLWithCodeFound(code);
        }
    }
}
