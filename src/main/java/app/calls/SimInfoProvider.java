/*
 * Reads the MCC, MNC or country ISO from the device's active SIM subscriptions on API 22 and
 * later, and can register one subscription-change listener. getSimInfo stores the
 * SubscriptionManager in a field that startListening then uses, so getSimInfo must run first.
 */
package app.calls;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

public class SimInfoProvider {
    private static final String TAG = SimInfoProvider.class.getSimpleName();
    private SubscriptionManager subscriptionManager;
    private SubscriptionChangeListener listener;
    private boolean listening = false;

    /**
     * @param simData 0 for the MCC, 1 for the MNC, 2 for the country ISO
     */
    public String getSimInfo(Context context, int simData) {
        String output = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            subscriptionManager = SubscriptionManager.from(context);

            if (subscriptionManager == null
                    || subscriptionManager.getActiveSubscriptionInfoList() == null) {
                return null;
            }

            try {
                for (SubscriptionInfo subscriptionInfo : subscriptionManager.getActiveSubscriptionInfoList()) {
                    // MCC and MNC come from String.valueOf and are never null, so for MNC the
                    // first subscription wins. For MCC, subscriptions whose carrier name is "No
                    // service" are skipped, and if every one is skipped the last one's MCC is
                    // still returned. An unknown simData leaves output null.
                    switch (simData) {
                        case 0: // MCC
                            output = String.valueOf(subscriptionInfo.getMcc());
                            Logger.info(TAG, "MCC " + output);
                            break;
                        case 1: // MNC
                            output = String.valueOf(subscriptionInfo.getMnc());
                            Logger.info(TAG, "MNC " + output);
                            break;
                        case 2: // country ISO
                            output = subscriptionInfo.getCountryIso();
                            Logger.info(TAG, "COUNTRY_ISO " + output);
                            break;
                    }

                    // Skip subscriptions without service when looking for the MCC
                    if (simData == 0
                            && output != null
                            && subscriptionInfo.getCarrierName() != null
                            && subscriptionInfo.getCarrierName().toString().equalsIgnoreCase("No service"))
                    {
                        Logger.debug(TAG, "Trying next MCC");
                        // Try the next subscription
                        continue;
                    }
                    // A null country ISO moves on to the next subscription.
                    if (output != null) {
                        break; // Break out of loop
                    }
                }
            } catch (NullPointerException e) {
                // A NullPointerException anywhere in the loop yields null, dropping any value
                // already found.
                return null;
            }
        } else {
            Logger.info(TAG, "multipleSim not compatible");
        }

        Logger.info(TAG, "Returning: " + output);

        return output;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public void startListening(final Context context) {
        // Both checks keep the listener registered at most once per instance.
        if (listener == null && !listening) {
            listener = new SubscriptionChangeListener(new SubscriptionCallback(this, context));
            // This needs subscriptionManager, which only getSimInfo sets, and only on API 22 and
            // later.
            subscriptionManager.addOnSubscriptionsChangedListener(listener);
            listening = true;
        }
    }

    public boolean isListening() {
        return listening;
    }
}
