/*
 * Holds a client's identifier, numeric id, active flag and screen settings, and writes them into a
 * JSON object under the keys clid, cstid, active and screen, passing the screen part to
 * ScreenConfig.toJson. A new instance starts active, with an empty clid and id 0.
 */
package app.calls;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfo
        implements Serializable {

    String clid;

    int cstId;

    boolean active;

    ScreenConfig screen;

    public ClientInfo() {
        this.cstId = 0;
        this.active = true;
        this.clid = "";
    }

    /**
     * c must not be null, because it is read without a check. Each key is put in its own try, so a
     * failure on one key still leaves the others in the result.
     */
    public static JSONObject toJson(ClientInfo c) {
        JSONObject json = new JSONObject();
        try {
            json.put("clid", c.clid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("cstid", c.cstId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("active", c.active);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("screen", ScreenConfig.toJson(c.screen));
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return json;
    }

    public void activate() {
        this.active = true;
    }

    public void setCstId(int cstId) {
        this.cstId = cstId;
    }

    public void setScreen(ScreenConfig screen) {
        this.screen = screen;
    }

    public void setClid(String clid) {
        this.clid = clid;
    }
}
