/*
 * Applies a custom icon, named by the icon extra, through IconManager when the set-icon action
 * arrives; unlike the search, rating and heartbeat handlers, it does not check isNewerThanStored.
 * A missing icon extra does nothing, and any other action goes to nextHandler if one is set.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.IconManager;

public class SetIconIntentHandler extends BaseIntentHandler {
    private static final String TAG = SetIconIntentHandler.class.getSimpleName();

    public SetIconIntentHandler(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.SET_CUSTOM_ICON")) {
            Logger.debug(TAG, " processing intent ...");

            currentIntent = intent;
            Logger.debug(TAG, " processing intent ...");
            String iconResourceName = currentIntent.getStringExtra("icon");

            if (iconResourceName != null) {
                IconManager.getInstance(context).setIcon(context, iconResourceName);
            }

        } else {
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        }

    }
}
