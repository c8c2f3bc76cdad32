package app.calls;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.ClientConfig;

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
            ClidRecordStore listSet = CalldoradoManager.getInstance(context).getConfig().getClidRecordStore();

            if (listSet != null) {
                ListSyncer cf = new ListSyncer();
                cf.syncPackages(context, listSet);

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
        ClientConfig cfg = CalldoradoManager.getInstance(context).getConfig();
        Logger.debug(logTag, "TRIGGER_SEND cfg.getSSTID(): " + cfg.getSSTID() + ", cfg.getCSTID(): " + cfg.getCSTID());
        // A differing ST id sends at once. The change-list id is checked only when the ST ids
        // match, and with no change list, matching ST ids send nothing.
        if (cfg.getSSTID() != cfg.getCSTID()) {
            Logger.debug(logTag, "TRIGGER_SEND cfg.getSSTID() != cfg.getCSTID()");
            sendTriggerBroadcast(context, sender);

        } else {
            // Check if changeList is set
            if (cfg.getPackageListInfo() != null) {

                //Now check change list ID
                if (cfg.getSecondaryClientId() != cfg.getPackageListInfo().getClid()) {
                    Logger.debug(logTag, "TRIGGER_SEND cfg.getSecondaryClientId(): " + cfg.getSecondaryClientId() + ", cfg.getPackageListInfo().getClid()" + cfg.getPackageListInfo().getClid());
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
        triggerIntent.setPackage(CalldoradoManager.getInstance(context).getConfig().getTargetPackage());

        // Send the intent
        context.sendBroadcast(triggerIntent);
    }


}
