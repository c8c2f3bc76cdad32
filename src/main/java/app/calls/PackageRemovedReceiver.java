/*
 * Handles the package-removed broadcast, when the inherited isNewerThanStored flag is set, by
 * triggering a send through ServiceLauncher. Every other intent, and a removal while the flag is
 * unset, goes to the next handler in the chain.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;

public class PackageRemovedReceiver extends BaseIntentHandler {

    private static final String TAG = PackageRemovedReceiver.class
              .getSimpleName();

    public PackageRemovedReceiver(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        if ((intent.getAction()
                 .equals(Intent.ACTION_PACKAGE_REMOVED)) && isNewerThanStored) {
            Logger.d(TAG, " processing intent ...");
            currentIntent = intent;
            
            ServiceLauncher serviceLauncher = new ServiceLauncher();
            serviceLauncher.triggerSend(this.context);
        }
        else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }
}
