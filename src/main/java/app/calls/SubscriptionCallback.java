package app.calls;

/**
 * Called each time SubscriptionChangeListener is told the subscriptions changed.
 */
public interface SubscriptionCallback {
    public void onChanged();
}
