package app.calls;

/**
 * Told when the phone's SIM subscriptions change.
 */
public interface SubscriptionChangeCallback {
    /**
     * Carries no details, so the listener must query the subscriptions again.
     */
    void onSubscriptionsChanged();
}
