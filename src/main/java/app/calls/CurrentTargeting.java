/*
 * Keeps the targeting JSON as a string so the object stays Serializable, and rebuilds a JSONObject
 * from it on each toJson call.
 */
package app.calls;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's current targeting of this user, kept as it came.
 */
public final class CurrentTargeting implements Serializable {
    private String json;

    public static CurrentTargeting fromJson(JSONObject json) {
        CurrentTargeting targeting = new CurrentTargeting();
        targeting.json = json.toString();
        return targeting;
    }

    /**
     * Gives null instead of throwing when the stored text cannot be parsed again. Each call
     * returns a new object, so changes made to it are not kept.
     */
    public static JSONObject toJson(CurrentTargeting targeting) {
        try {
            return new JSONObject(targeting.json);
        } catch (JSONException e) {
            return null;
        }
    }
}
