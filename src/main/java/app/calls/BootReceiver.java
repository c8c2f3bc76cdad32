/*
 * Reacts to the device boot broadcast as one link in a chain of intent handlers. A matching action
 * with the inherited isNewerThanStored flag set schedules the stats alarm, triggers a send, and
 * then starts or stops AlwaysLoadingService based on the config type; any other intent goes to
 * nextHandler.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ad.alwaysloading.AlwaysLoadingService;

public class BootReceiver extends BaseIntentHandler {
    private static final String tag = BootReceiver.class.getSimpleName();


    public BootReceiver(Context appContext) {
        super(appContext);
    }

    @Override
    public void handleIntent(Intent intent) {
        // The action is compared without a null check, so the intent must carry an action.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) && isNewerThanStored == true) {
            Logger.debug(tag, " processing intent ...");
            currentIntent = intent;

            CalldoradoStatsReceiver.scheduleStatsAlarm(context);

            ServiceLauncher serviceLauncher = new ServiceLauncher();
            serviceLauncher.triggerSend(context);

            ClientConfig config = CalldoradoManager.getInstance(context).getConfig();

            Intent serviceIntent = new Intent(context, AlwaysLoadingService.class);
            // state 4 keeps the always-loading service running
            if (config.getType() == 4) {
                context.startService(serviceIntent);
            } else {
                // Every type other than 4 stops the service, so after boot it runs only for that
                // one type.
                context.stopService(serviceIntent);
            }

        } else if (nextHandler != null) {
            // Unmatched intents, or ones arriving while isNewerThanStored is false, go on down the
            // chain; the chain ends when nextHandler is null.
            nextHandler.handleIntent(intent);
        }
    }
}
