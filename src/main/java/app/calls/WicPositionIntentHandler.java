/*
 * Stores the position from a WIC_POSITION intent in the client config, using 0 when the
 * wicPosition extra is missing, with no isNewerThanStored check. Intents with other actions are
 * passed to nextHandler if one is set.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;

public class WicPositionIntentHandler extends BaseIntentHandler {
    private static final String TAG = WicPositionIntentHandler.class.getSimpleName();

    public WicPositionIntentHandler(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.WIC_POSITION")) {
            Logger.debug(TAG, " processing intent ...");

            currentIntent = intent;

            int position = currentIntent.getIntExtra("wicPosition", 0);
            sdk.getClientConfig().setWicPosition(position);

        } else {
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        }
    }
}
