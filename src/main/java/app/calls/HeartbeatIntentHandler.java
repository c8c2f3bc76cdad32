/*
 * Refreshes the stored timestamp of a clid record when a heartbeat intent arrives, as one link in
 * a chain of intent handlers. An intent with another action, or any intent when isNewerThanStored
 * is false, goes unchanged to nextHandler if one is set.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.ClientConfig;

public class HeartbeatIntentHandler extends BaseIntentHandler {
    private static final String TAG = HeartbeatIntentHandler.class.getSimpleName();

    public HeartbeatIntentHandler(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {

        if (intent.getAction().equals("com.calldorado.android.intent.HEARTBEAT") && isNewerThanStored) {
            Logger.debug(TAG, " processing intent ...");

            currentIntent = intent;

            String clid = currentIntent.getStringExtra("clid");

            if (clid != null) {
                final ClientConfig settingsManager = CalldoradoManager.getInstance(context).getClientConfig();
                ClidRecordStore clidStore = settingsManager.getClidRecordStore();

                if (clidStore != null) {
                    ClidRecord clidRecord = clidStore.findByClid(clid);

                    if (clidRecord != null) {
                        Logger.info(TAG, "updating timestamp for clid = " + clid);
                        // The record is changed in place inside clidStore, and the store is then
                        // handed back to the client config. A heartbeat without a clid extra, or
                        // for an unknown clid, does nothing.
                        clidRecord.setTimestamp(System.currentTimeMillis());

                        settingsManager.setClidRecordStore(clidStore);
                    }
                }
            }
        } else {
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        }
    }
}
