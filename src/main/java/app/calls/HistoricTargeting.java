package app.calls;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's historic targeting of this user, kept as it came, with its id ("taid"), which each
 * request sends back.
 */
public final class HistoricTargeting implements Serializable {
    private String json;

    public static HistoricTargeting fromJson(JSONObject json) {
        HistoricTargeting targeting = new HistoricTargeting();
        targeting.json = json.toString();
        return targeting;
    }

    public static JSONObject toJson(HistoricTargeting targeting) {
        try {
            return new JSONObject(targeting.json);
        } catch (JSONException e) {
            return null;
        }
    }

    public String getId() {
        // A missing taid reads as "0". The stored text must parse, or toJson gives null and this
        // call throws.
        return toJson(this).optString("taid", "0");
    }
}
