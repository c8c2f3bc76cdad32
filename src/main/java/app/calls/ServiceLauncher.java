package app.calls;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.AppConfig;

/**
 * Decides whether to broadcast TRIGGER_SEND by comparing the stored ST and CL ids from the app
 * config.
 */
public class ServiceLauncher{

    // Name of the class, used for logging.
    private static final String logTag = ServiceLauncher.class.getSimpleName();

    /**
     * Perform the normal trigger send process
     */
    public void triggerSend(Context context) {
            // List sync runs only when a list config exists, and always before the id comparison.
            ListConfig listSet = ServiceLocator.getInstance(context).getConfig().getListConfig();

            if (listSet != null) {
                ListSyncer cf = new ListSyncer();
                cf.sync(context, listSet);

            }

        ConfigFetcher cf = new ConfigFetcher(context);

        // Now compare SSTID, SCLID with CSTID and CCLID
        sendIfChanged(context,logTag);
    }

    /**
     * Only sends trigger send intent if CSTID, CCLID is changed compared to SSTID, SCLID values
     */
    public void sendIfChanged(Context context, String sender) {
        // Now compare SSTID, SCLID with CSTID and CCLID
        AppConfig cfg = ServiceLocator.getInstance(context).getConfig();
        Logger.debug(logTag, "TRIGGER_SEND cfg.getSSTID(): " + cfg.getSSTID() + ", cfg.getCSTID(): " + cfg.getCSTID());
        // A differing ST id sends at once. The change-list id is checked only when the ST ids
        // match, and with no change list, matching ST ids send nothing.
        if (cfg.getSSTID() != cfg.getCSTID()) {
            Logger.debug(logTag, "TRIGGER_SEND cfg.getSSTID() != cfg.getCSTID()");
            sendTriggerBroadcast(context, sender);

        } else {
            // Check if changeList is set
            if (cfg.getChangeList() != null) {

                //Now check change list ID
                if (cfg.getSCLID() != cfg.getChangeList().getCclid()) {
                    Logger.debug(logTag, "TRIGGER_SEND cfg.getSCLID(): " + cfg.getSCLID() + ", cfg.getChangeList().getCclid()" + cfg.getChangeList().getCclid());
                    sendTriggerBroadcast(context, sender);
                }
            }

        }

    }

    /**
     * The sender string only labels the log entry.
     */
    public void sendTriggerBroadcast(Context context, String sender) {
        Logger.debug(logTag, "TRIGGER_SEND called from " + sender);

        // Describe the intent
        Intent triggerIntent = new Intent();
        triggerIntent.setAction("com.calldorado.android.intent.TRIGGER_SEND");
        // With a package set, only components in the target package receive the broadcast.
        triggerIntent.setPackage(ServiceLocator.getInstance(context).getConfig().getTargetPackage());

        // Send the intent
        context.sendBroadcast(triggerIntent);
    }


}
