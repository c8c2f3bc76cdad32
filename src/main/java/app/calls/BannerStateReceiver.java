/*
 * Handles one link of an intent-handler chain: when the action matches and the inherited
 * isNewerThanStored flag is set, it reads the bannerState extra and saves it to the client config,
 * but only if both this app's package and the sender's pass PackageUtils.isCiaPackage.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;

public class BannerStateReceiver extends BaseIntentHandler {

    private static final String LOG_TAG = BannerStateReceiver.class.getSimpleName();

    /** The package of the app that sent the broadcast, when Android tells it (null otherwise). */
    private final String senderPackage;

    public BannerStateReceiver(Context mContext, String senderPackage) {
        super(mContext);
        this.senderPackage = senderPackage;
    }

    @Override
    public void handleIntent(final Intent intent) {

        // An intent with this action but isNewerThanStored false takes the else branch and is
        // passed on, not dropped.
        if (intent.getAction().equals("com.calldorado.android.intent.BANNERSTATE") && isNewerThanStored) {
            Logger.debug(LOG_TAG, " processing intent ...");

            currentIntent = intent;
            // A missing extra counts as true.
            boolean value = currentIntent.getBooleanExtra("bannerState", true);
            Logger.debug(LOG_TAG, "Current packagename = " + context.getApplicationContext().getPackageName() + " : Sending packagename = " + senderPackage);
            if (PackageUtils.isCiaPackage(context.getApplicationContext().getPackageName()) && PackageUtils.isCiaPackage(senderPackage)) {
                Logger.debug(LOG_TAG, "from an cia application and in the CIA/KA App");


                sdk.getClientConfig().setBannerState(value);
            }
        }
        else {
            // With no next handler, an unmatched intent stops here unhandled.
            if (nextHandler != null) {
               nextHandler.handleIntent(intent);
           }
        }

    }


}
