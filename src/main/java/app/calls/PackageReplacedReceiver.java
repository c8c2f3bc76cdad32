/*
 * Runs after the app package is replaced, when the inherited isNewerThanStored flag is set. It
 * clears stored ad-network preferences, marks the config uninitialized, resets the stored xml id
 * once, settles the opt-in state, and may copy old preference files to new names. It then
 * broadcasts the init action for InitReceiver and finally records and saves the current SDK
 * version. triggerReplacedFlow resets the screen config, bumps the update trigger count and
 * broadcasts a trigger. migrateAllPrefs calls migratePrefs once for each PrefsMapping pair.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

public class PackageReplacedReceiver extends BaseIntentHandler {

    private static final String TAG = PackageReplacedReceiver.class
              .getSimpleName();
    /**
     * These are the target names for the preference migration; each is paired with a source name
     * in migrateAllPrefs.
     */
    private final String screenPrioPrefsName = "ciamedia.screenPrio";
    private final String prefsName = "ciamedia";
    private final String sharedPrefsName = "com.ciamedia.stats.receiver.shared_preferences";
    private final String adProfilePrefsName = "ciamedia.adProfileContainer";
    private final String targetingPrefsName = "ciamedia.targeting";
    private final String xmlPrefsName = "ciamedia.xml";

    public PackageReplacedReceiver(Context context) {
        super(context);
    }


    /**
     * Copies each entry of the old file into the new one using the matching typed put. Values of
     * any other type, such as string sets, are logged but not copied. The old file is left
     * unchanged, and the single commit at the end writes all copied entries together.
     */
    private void migratePrefs(PrefsMapping pm){
        SharedPreferences oldPref = context.getSharedPreferences(pm.oldName,0);
        SharedPreferences prefs = context.getSharedPreferences(pm.newName,0);
        Map<String, ?> keys = oldPref.getAll();

        SharedPreferences.Editor editor = prefs.edit();

        for(Map.Entry<String, ?> entry : keys.entrySet()) {
            // Comparing exact classes picks the matching put method, so each value keeps its
            // stored type.
            if (entry.getValue().getClass().equals(Boolean.class)) {
                editor.putBoolean(entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue().getClass().equals(Float.class)){
                editor.putFloat(entry.getKey(), (Float) entry.getValue());
            }else if (entry.getValue().getClass().equals(Integer.class)){
                editor.putInt(entry.getKey(), (Integer) entry.getValue());
            }
            else if (entry.getValue().getClass().equals(Long.class)){
                editor.putLong(entry.getKey(), (Long) entry.getValue());
            }else if (entry.getValue().getClass().equals(String.class)){
                editor.putString(entry.getKey(), (String) entry.getValue());
            }
            Logger.d("map values", entry.getKey() + ": " + entry.getValue().toString());
        }

        editor.commit();
    }

    /**
     * Builds six fixed pairs, each mapping an old file name to the matching field above, and
     * migrates them in list order.
     */
    private void migrateAllPrefs(){
        ArrayList<PrefsMapping> oldNewPrefs = new ArrayList<>();
        oldNewPrefs.add(new PrefsMapping(this, "calldorado.screenPrio", screenPrioPrefsName));
        oldNewPrefs.add(new PrefsMapping(this, "calldorado", prefsName));
        oldNewPrefs.add(new PrefsMapping(this, "com.calldorado.stats.receiver.shared_preferences", sharedPrefsName));
        oldNewPrefs.add(new PrefsMapping(this, "calldorado.adProfileContainer", adProfilePrefsName));
        oldNewPrefs.add(new PrefsMapping(this, "calldorado.targeting", targetingPrefsName));
        oldNewPrefs.add(new PrefsMapping(this, "calldorado.xml", xmlPrefsName));

        for(PrefsMapping pm : oldNewPrefs){
            migratePrefs(pm);
        }

    }

    /**
     * Replaces the screen config with one whose ten flags are all false and adds one to the update
     * trigger count, so 3 becomes 4. It then broadcasts a trigger tagged with this class's name.
     */
    public void triggerReplacedFlow() {
        com.calldorado.android.ClientConfig conf = CalldoradoManager.getInstance(context).getConfig();
        conf.setScreenConfig(new ScreenConfig(false, false, false, false, false, false, false, false, false, false));
        // Increment update trigger
        int counter = conf.getUpdateTriggerCount() + 1;
        conf.setUpdateTriggerCount(counter);

        ServiceLauncher launcher = new ServiceLauncher();
        launcher.sendTriggerBroadcast(context, TAG);

        Logger.d(TAG, "TRIGGER FROM REPLACED RECEIVER");
    }

    @Override
    public void handleIntent(Intent intent) {
        // Both the general package-replaced action and the app's own replaced action are handled,
        // but only while isNewerThanStored is set.
        if ((intent.getAction()
                 .equals("android.intent.action.PACKAGE_REPLACED") || intent
                  .getAction().equals("android.intent.action.MY_PACKAGE_REPLACED"))
                  && isNewerThanStored) {
            Logger.d(TAG, " processing intent ...");
            currentIntent = intent;
            
            // Clear stored facebook variables
            SharedPreferences fbAdPrefs = context.getSharedPreferences(
                     "FBAdPrefs",
                     Context.MODE_PRIVATE);
            // If a device id hash is stored, it is logged before the whole ad preference file is
            // cleared.
            if (fbAdPrefs != null) {
                if (fbAdPrefs.contains("deviceIdHash")) {
                    Logger.d(TAG,
                             "FB deviceIdHash: "
                                      + fbAdPrefs.getString("deviceIdHash", "Non existent"));
                }

                // Reset
                fbAdPrefs.edit().clear().commit();
            }

            SharedPreferences fbAdConfig = context
                     .getSharedPreferences(
                              "com.facebook.ads.FEATURE_CONFIG",
                              Context.MODE_PRIVATE);
            // Each feature-config value is logged only if present; the whole file is then cleared.
            if (fbAdConfig != null) {
                if (fbAdConfig.contains("adnw_enable_exoplayer")) {
                    Logger.d(TAG,
                             "FB adnw_enable_exoplayer="
                                      + fbAdConfig
                                               .getString("adnw_enable_exoplayer", "Non existent"));
                }

                if (fbAdConfig.contains("ios_load_app_store_in_background_enabled")) {
                    Logger.d(
                             TAG,
                             "FB ios_load_app_store_in_background_enabled="
                                      + fbAdConfig
                                               .getString("ios_load_app_store_in_background_enabled",
                                                          "Non existent"));
                }

                if (fbAdConfig.contains("adnw_android_video_caching_enabled")) {
                    Logger.d(
                             TAG,
                             "FB adnw_android_video_caching_enabled="
                                      + fbAdConfig
                                               .getString("adnw_android_video_caching_enabled",
                                                          "Non existent"));
                }

                // Reset
                fbAdConfig.edit().clear().commit();
            }

            com.calldorado.android.ClientConfig conf;
            CalldoradoManager calldoradoManager = CalldoradoManager.getInstance(context
                     .getApplicationContext());
            conf = calldoradoManager.getConfig();

            // Dots are stripped before parsing, so a version such as "1.2.3" becomes 123. This
            // number is compared with 2000 below and stored as the SDK version at the end.
            int currentCalldoradoVersion = Integer.parseInt(calldoradoManager
                     .getSdkVersion().replaceAll("\\.", ""));

            // Every handled replace marks the config uninitialized before the xml and opt-in steps
            // run.
            conf.setInitialized(false);
            Logger.d(TAG, "currentCalldoradoVersion "
                     + currentCalldoradoVersion);

            Logger.d(TAG,
                     "!conf.isNewXMLLoaded() "
                              + !conf.isNewXMLLoaded());

            try {
                // The xml reset runs at most once, because the loaded flag is set first and later
                // replaces skip this block. An existing xml gets its id set to "0" and is saved;
                // otherwise a new one with id "0" is stored.
                if (!conf.isNewXMLLoaded()) {
                    conf.markNewXMLLoaded();

                    com.calldorado.android.CalldoradoContainer calldoradoContainer = com.calldorado.android.CalldoradoContainer
                             .getInstance(context);
                    XmlData currentHash = calldoradoContainer
                             .getXml();
                    if (currentHash != null) {
                        Logger.d(TAG, "xml != null");
                        currentHash.setXlid("0");
                        calldoradoContainer.saveXml();
                    }
                    else {
                        Logger.d(TAG, "xml == null");
                        calldoradoContainer
                                 .setXml(new XmlData("0", ""));
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            SharedPreferences settings;
            // If the opt-in was shown, a missing accepted key records a refusal and runs the
            // replaced flow. An accepted opt-in only clears the pending flag, and a refused one
            // runs the replaced flow. If the opt-in was not shown and no bypass key exists, it is
            // recorded as shown, accepted and not pending.
            boolean optinHasBeenShown = context.getSharedPreferences("calldorado", 0).getBoolean("optInHasBeenShown", false);
            Logger.d(TAG, "optinHasBeenShown=" + optinHasBeenShown);
            settings = context.getSharedPreferences("calldorado", 0);
            if (optinHasBeenShown == true) {
                if (!settings.contains("cfgIsOptInAccepted")) {
                    conf.setOptInAccepted(false);
                    triggerReplacedFlow();
                } else if (conf.isOptInAccepted() == true) {
                    conf.setOptInPending(false);
                } else if (!conf.isOptInAccepted()) {
                    triggerReplacedFlow();
                }
            } else {
                if (!settings.contains("bypassActionRec")) {
                    Context context = this.context;
                    SharedPreferences prefs = context.getSharedPreferences(
                             "calldorado",
                             Context.MODE_PRIVATE);
                    prefs.edit().putBoolean("optInHasBeenShown", true).commit();

                    calldoradoManager.getConfig().setOptInAccepted(true);
                    calldoradoManager.getConfig().setOptInPending(false);
                }
            }

            String packageName = this.getClass().getPackage().getName();
            // Migration needs all three conditions: a version of at least 2000, no earlier
            // migration, and this class's package name containing the checked substring. The flag
            // is set before copying, so the migration runs once, and the SDK is refreshed
            // afterwards.
            if (currentCalldoradoVersion >= 2000 && !conf.isPrefsMigrated() && packageName.contains("ciamedia")) {
                conf.markPrefsMigrated();
                migrateAllPrefs();
                sdk.refresh();
            }

            Logger.d(TAG, "Sending INIT");
            // The init broadcast is sent only after the uninitialized flag, xml and opt-in state
            // above are in place; InitReceiver handles it.
            Intent newintent = new Intent();
            newintent
                     .setAction("com.calldorado.android.intent.INITSDK");
            context.sendBroadcast(newintent);

            // The version is stored and saved after the init broadcast is sent, and the
            // update-pending flag is cleared after that save.
            conf.setSdkVersion(currentCalldoradoVersion);
            conf.save();
            conf.setUpdatePending(false);
        } else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }
}
