/*
 * Holds ten on/off flags in one array, in the order of KEYS, so the constructor's arguments, the
 * JSON keys and the getters all meet by index. fromJson and toJson convert between that array and
 * a JSON object with one boolean per key, and each getter reads one fixed index.
 */
package app.calls;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which caller-ID screens are on: the in-call window (WIC), redial (no answer), missed call,
 * completed call, each for unknown numbers and for contacts, the unknown-caller screen, and
 * whether location is used.
 */
public final class ScreenConfig implements Serializable {
    /**
     * Index i of KEYS names flags[i]; a new flag needs its key here, its constructor argument and
     * its getter, all in the same position.
     */
    private static final String[] KEYS = {"wic", "wic_in_contacts", "redial", "redial_in_contacts",
            "missed_call", "missed_call_in_contacts", "completed_call", "completed_call_in_contacts",
            "unknown_caller", "location_enabled"};
    private final boolean[] flags;

    public ScreenConfig(boolean wic, boolean wicInContacts, boolean redial, boolean redialInContacts,
                        boolean missedCall, boolean missedCallInContacts, boolean completedCall,
                        boolean completedCallInContacts, boolean unknownCaller, boolean locationEnabled) {
        flags = new boolean[]{wic, wicInContacts, redial, redialInContacts, missedCall,
                missedCallInContacts, completedCall, completedCallInContacts, unknownCaller, locationEnabled};
    }

    /** Keys missing from the JSON count as on. */
    public static ScreenConfig fromJson(JSONObject json) {
        // The all-true flags from the constructor are overwritten key by key below, so here they
        // only set the array's size.
        ScreenConfig config = new ScreenConfig(true, true, true, true, true, true, true, true, true, true);
        for (int i = 0; i < KEYS.length; i++) {
            // optBoolean also reads the strings "true" and "false", and any other value counts as
            // on.
            config.flags[i] = json.optBoolean(KEYS[i], true);
        }
        return config;
    }

    /** Returns null for a null config. */
    public static JSONObject toJson(ScreenConfig config) {
        if (config == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < KEYS.length; i++) {
                json.put(KEYS[i], config.flags[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** No screen is on (location aside). */
    public boolean isDisabled() {
        // Stops before index 9 so location is not counted; with every screen off and location on,
        // this still returns true.
        for (int i = 0; i < 9; i++) {
            if (flags[i]) {
                return false;
            }
        }
        return true;
    }

    public boolean isWic() {
        return flags[0];
    }

    public boolean isWicInContacts() {
        return flags[1];
    }

    public boolean isRedial() {
        return flags[2];
    }

    public boolean isRedialInContacts() {
        return flags[3];
    }

    public boolean isMissedCall() {
        return flags[4];
    }

    public boolean isMissedCallInContacts() {
        return flags[5];
    }

    public boolean isCompletedCall() {
        return flags[6];
    }

    public boolean isCompletedCallInContacts() {
        return flags[7];
    }

    public boolean isUnknownCaller() {
        return flags[8];
    }

    public boolean isLocationEnabled() {
        return flags[9];
    }
}
