package app.calls;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.calldorado.android.ClientConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The caller-ID library's one singleton: it holds the configuration and the stores, and tells the
 * library's version and the phone's network codes.
 */
public class CalldoradoManager {
    private static final String SDK_VERSION = "1.0.0";
    private static CalldoradoManager instance;
    private final Context context;
    private final ClientConfig config;
    private final SimInfoProvider simInfoProvider = new SimInfoProvider();
    private ScreenPrioStore screenPrioStore;
    private AdPrioManager adPrioManager;
    private TargetingManager targetingManager;
    private PhoneState phoneState;
    private WicManager wicManager;

    /**
     * Only getInstance calls this, always with the application context, so the singleton never
     * holds an activity.
     */
    private CalldoradoManager(Context context) {
        this.context = context;
        config = new ClientConfig(context);
        // Also builds the stores for the first time.
        refresh();
    }

    public static synchronized CalldoradoManager getInstance(Context context) {
        if (instance == null) {
            // The first caller's context decides; later calls' contexts are ignored.
            instance = new CalldoradoManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Drops the stores' in-memory copies, so they read their preferences again.
     */
    public void refresh() {
        screenPrioStore = new ScreenPrioStore(context);
        adPrioManager = new AdPrioManager(context);
        targetingManager = new TargetingManager(context);
    }

    /**
     * This and the three getters below return the same ClientConfig.
     */
    public ClientConfig getClientConfig() {
        return config;
    }

    public ClientConfig getAppConfig() {
        return config;
    }

    public ClientConfig getConfig() {
        return config;
    }

    public ClientConfig getSettings() {
        return config;
    }

    public ScreenPrioStore getScreenPrioStore() {
        return screenPrioStore;
    }

    public AdPrioManager getAdPrioManager() {
        return adPrioManager;
    }

    public TargetingManager getTargetingManager() {
        return targetingManager;
    }

    /** The state of the current or last call, kept in the "PhoneState" preferences. */
    public synchronized PhoneState getPhoneState() {
        if (phoneState == null) {
            phoneState = new PhoneState(context);
        }
        return phoneState;
    }

    /** The in-call window's one manager. */
    public synchronized WicManager getWicManager() {
        if (wicManager == null) {
            wicManager = new WicManager();
        }
        return wicManager;
    }

    /** The phone's own numbers, as far as the SIM tells them. */
    public List<String> getOwnNumbers() {
        List<String> numbers = new ArrayList<>();
        // Without phone permission getLine1Number throws SecurityException, and the list is left
        // empty. A null or empty number adds nothing too.
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            if (number != null && !number.isEmpty()) {
                numbers.add(number);
            }
        } catch (SecurityException e) {
            Logger.warn("CalldoradoManager", "own number not readable: " + e.getMessage());
        }
        return numbers;
    }

    public SimInfoProvider getSimInfoProvider() {
        return simInfoProvider;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /** The host app's version name. */
    public String getAm() {
        PackageInfo info = getPackageInfo();
        // "0" when the package info cannot be read.
        return info != null ? info.versionName : "0";
    }

    /** The library's version. */
    public String getAv() {
        return SDK_VERSION;
    }

    /** The host app's build (version code). */
    public String getBnid() {
        PackageInfo info = getPackageInfo();
        return info != null ? String.valueOf(info.versionCode) : "0";
    }

    /** The advertising id; without the ad services it is "0". */
    public String getAdid(Context context) {
        // Always "0", whatever the context.
        return "0";
    }

    public String getMcc(Context context) {
        // Index 0 of the SIM info; getMnc reads index 1.
        return simInfoProvider.getSimInfo(context, 0);
    }

    public String getMnc(Context context) {
        return simInfoProvider.getSimInfo(context, 1);
    }

    private PackageInfo getPackageInfo() {
        try {
            // Flags 0: only the version name and code are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
