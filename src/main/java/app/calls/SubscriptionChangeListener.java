/*
 * Receives SubscriptionManager subscription-change notifications, which exist from API 22. It logs
 * each one and forwards it to the SubscriptionCallback passed in.
 */
package app.calls;

import android.annotation.TargetApi;
import android.telephony.SubscriptionManager;

@TargetApi(22)
public class SubscriptionChangeListener extends SubscriptionManager.OnSubscriptionsChangedListener {
    private static final String TAG = SubscriptionChangeListener.class.getSimpleName();
    private SubscriptionCallback callback;
    public SubscriptionChangeListener(SubscriptionCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSubscriptionsChanged() {
        super.onSubscriptionsChanged();
        Logger.debug(TAG,"onSubscriptionsChanged");
        // The callback runs after the superclass handler and the log line.
        callback.onChanged();
    }
}
