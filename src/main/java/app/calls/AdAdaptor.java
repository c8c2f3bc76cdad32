package app.calls;

import android.content.Context;

/**
 * An interstitial ad of an AdChain: it loads itself and, when it gets no ad, moves the chain on.
 */
public abstract class AdAdaptor {
    /**
     * The chain this ad belongs to; a load with no ad moves it on.
     */
    protected AdChain chain;
    protected Context context;

    /**
     * Called on this ad's turn in the chain.
     */
    public abstract void load(Context context);
}
