/*
 * Handles the premium-update broadcast, when the inherited isNewerThanStored flag is set, by
 * starting the sync service. Other intents, and this one while the flag is unset, go to the next
 * handler in the chain.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.GoogleSyncService;

public class PremiumUpdateReceiver extends BaseIntentHandler {

    private static final String TAG = PremiumUpdateReceiver.class
              .getSimpleName();

    public PremiumUpdateReceiver(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent.getAction()
                 .equals("com.calldorado.android.intent.PREMIUMUPDATE")
                  && isNewerThanStored) {
            Logger.d(TAG, " processing intent ...");
            currentIntent = intent;
            
            intent.getExtras();
            Intent syncServiceIntent = new Intent(context,
                     GoogleSyncService.class);
            context.startService(syncServiceIntent);
        }
        else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }

}
