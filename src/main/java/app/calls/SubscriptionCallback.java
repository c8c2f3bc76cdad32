package app.calls;

import android.content.Context;

/**
 * Called each time SubscriptionChangeListener is told the subscriptions changed.
 * Re-reads SIM data whenever subscriptions change. The MCC result is discarded, so the only effect
 * is the refreshed manager and the logging.
 */
final class SubscriptionCallback implements SubscriptionChangeCallback {
    final SimInfoProvider provider;
    final Context context;

    SubscriptionCallback(SimInfoProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    public void onChanged() {
        onSubscriptionsChanged();
    }

    @Override
    public final void onSubscriptionsChanged() {
        // Re-read the MCC
        provider.getSimInfo(context, 0);
    }
}
