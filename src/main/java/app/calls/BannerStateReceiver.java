package app.calls;

import android.content.Context;
import android.content.Intent;

/**
 * Link in a handler chain. It acts only on the banner-state broadcast and passes every other
 * intent to the next handler.
 */
public class BannerStateReceiver extends BaseIntentHandler {

    private static final String LOG_TAG = BannerStateReceiver.class.getSimpleName();

    public BannerStateReceiver(Context mContext) {
        super(mContext);
    }

    @Override
    public void handleIntent(final Intent intent) {

        // isNewerThanStored is fixed when the handler is built. A handler created before the
        // stored delay date forwards even a matching action instead of acting on it.
        if (intent.getAction().equals("com.calldorado.android.intent.BANNERSTATE") && isNewerThanStored) {
            Logger.debug(LOG_TAG, " processing intent ...");

            currentIntent = intent;
            // When the extra is missing, the banner state defaults to true.
            boolean value = currentIntent.getBooleanExtra("bannerState", true);
            Logger.debug(LOG_TAG, "Current packagename = " + context.getApplicationContext().getPackageName() + " : Sending packagename = " + currentIntent.getPackage());
            if (PackageUtils.isCiaPackage(context.getApplicationContext().getPackageName()) && PackageUtils.isCiaPackage(currentIntent.getPackage())) {
                Logger.debug(LOG_TAG, "from an cia application and in the CIA/KA App");


                sdk.getClientConfig().setBannerState(value);
            }
        }
        else {
            if (nextHandler != null) {
               nextHandler.handleIntent(intent);
           }
        }

    }


}
