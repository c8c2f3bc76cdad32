/*
 * Handles the trigger-send broadcast, when the inherited isNewerThanStored flag is set, by
 * starting the config service through the base handler. Other intents, and this one while the flag
 * is unset, pass to the next handler.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;

public class TriggerSendReceiver extends BaseIntentHandler {

    private static final String TAG = TriggerSendReceiver.class
              .getSimpleName();

    public TriggerSendReceiver(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent.getAction()
                 .equals("com.calldorado.android.intent.TRIGGER_SEND")  && isNewerThanStored) {
            Logger.d(TAG, " processing intent ...");
            currentIntent = intent;
            
            startConfigService();
        }
        else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }

}
