/*
 * Handles the SDK init broadcast and the power-connected broadcast as one link in a chain of
 * intent handlers; other actions go to the next handler. It copies the account and app ids from
 * the manifest meta-data into the client config, initializes the container, and starts the sync
 * service for a client id other than "0". It starts the handshake flow when the SDK is not yet
 * initialized. On power connection, if the inherited isNewerThanStored flag is set, it also
 * processes stats, triggers a send, and starts or stops the always-loading service according to
 * the config type.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.GoogleSyncService;
import com.calldorado.android.ad.alwaysloading.AlwaysLoadingService;

public class InitReceiver extends BaseIntentHandler {

    private static final String TAG = InitReceiver.class
              .getSimpleName();

    /**
     * Records this app's package name in the client config as soon as the handler is built, before
     * any intent arrives.
     */
    public InitReceiver(Context context) {
        super(context);
        sdk.getClientConfig().setPackageName(context.getPackageName());
    }

    @Override
    public void handleIntent(Intent intent) {
        // Calls equals on the action, so an intent without an action throws NullPointerException
        // here.
        if (intent.getAction()
                 .equals("com.calldorado.android.intent.INITSDK")
                  || intent.getAction()
                  .equals("android.intent.action.ACTION_POWER_CONNECTED")) {
            Logger.d(TAG, " processing intent ...");
            currentIntent = intent;
            

            // Retrieve account and app metadata
            try {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                context.getPackageManager();

                // A missing package here raises NameNotFoundException, which the catch below turns
                // into an IllegalStateException.
                Bundle metaData = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;

                String accountId = metaData.getString("com.calldorado.AccountId");
                String appId = metaData.getString("com.calldorado.AppId");
                boolean showTopBar = metaData.getBoolean("showTopBar");
                // An absent or empty account id aborts init by throwing, so none of the steps
                // below run.
                if (accountId == null || accountId.isEmpty()) {
                    throw new IllegalStateException(
                             "Missing account id --- Calldorado init failed! Please refer to the "
                                      + "integration guide at my.sdkportal" + ".example.");
                }

                sdk.getClientConfig().setAccountId(accountId);

                // An app id already in the config is kept; the manifest value only fills an empty
                // one.
                if (appId != null && sdk.getClientConfig().getAppId() == null) {
                    sdk.getClientConfig().setAppId(appId);
                }
                com.calldorado.android.CalldoradoContainer calldoradoContainer = com.calldorado.android.CalldoradoContainer
                         .getInstance(context);
                calldoradoContainer.initialize(context, "");
                
                
                // Start google sync service
                String currentUserId = sdk.getClientConfig().getClid();
                if (!currentUserId.equals("0")) {
                    Intent syncServiceIntent = new Intent(context,
                             GoogleSyncService.class);
                    context.startService(syncServiceIntent);
                }

            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(TAG,
                         "Failed to load meta-data, NameNotFound: " + e.getMessage());

                // Rethrown as IllegalStateException, so missing manifest data stops init the same
                // way a missing account id does.
                throw new IllegalStateException(
                         "Missing account id --- Calldorado init failed! Meta data can´t be found"
                                  + " in the manifest, please refer to the integration guide at my" + ".sdkportal.example.");
            }

            // Handshake attempts are reset to zero before the config service and the controller
            // start.
            if (!sdk.getClientConfig().isSdkInitialized()) {
                sdk.getClientConfig().setHandshakeAttempts(0);

                startConfigService();
                com.calldorado.SdkController sdkController = com.calldorado.SdkController.getInstance();
                sdkController.start();
                Logger.d(TAG,
                         "handshake is false");
            } else {
                Logger.d(TAG,
                         "handshake is true");
            }

            // Third-party logging follows the intent extra and is off when the extra is absent;
            // this line runs for both handled actions.
            new Logger(context).setLoggingEnabled(this.currentIntent
                     .getBooleanExtra("EnableThirdPartyLogging", false));
            
            // Only power-connected intents reach this block, and only while isNewerThanStored is
            // set; the init action never does.
            if(currentIntent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")&& isNewerThanStored) {
    
                CalldoradoStatsReceiver.processStats(context);
    
                ServiceLauncher serviceLauncher = new ServiceLauncher();
    
                serviceLauncher.triggerSend(context);
                CalldoradoManager calldoradoManager = CalldoradoManager
                         .getInstance(context);
                com.calldorado.android.ClientConfig configContainer = calldoradoManager
                         .getConfig();
                
                Intent serviceIntent = new Intent(context, AlwaysLoadingService.class);
                // Config type 4 starts the always-loading service; any other type stops it.
                if (configContainer.getType() == 4) {
                    context.startService(serviceIntent);
                }
                else {
                    context.stopService(serviceIntent);
                }
            }
        }
        else if (nextHandler != null) {
            // Actions this handler does not take are passed down the chain; when there is no next
            // handler they are dropped.
            nextHandler.handleIntent(intent);
        }
    }
}
