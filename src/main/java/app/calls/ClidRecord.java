/*
 * Holds one package-info entry as plain fields filled through setters, and turns it into JSON with
 * the static toJson; being Serializable, it can go through Java serialization as it is.
 */
package app.calls;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app of the package-info list: its package name, clid, apid, whether it sends pacemaker
 * broadcasts, and when it was last heard of.
 */
public final class ClidRecord implements Serializable {
    private String name;
    private String clid;
    private String apid;
    private boolean pacemaker;
    private long timestamp;

    /**
     * Writes all five fields under keys named like them. A null string field is left out, because
     * JSONObject.put with a null value removes the key. A JSONException is only printed, and the
     * object is returned with the keys put before it.
     */
    public static JSONObject toJson(ClidRecord record) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", record.name);
            json.put("clid", record.clid);
            json.put("apid", record.apid);
            json.put("pacemaker", record.pacemaker);
            json.put("timestamp", record.timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClid() {
        return clid;
    }

    public void setClid(String clid) {
        this.clid = clid;
    }

    public String getApid() {
        return apid;
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public void setPacemaker(boolean pacemaker) {
        this.pacemaker = pacemaker;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Writes the same field as setTimestamp, so whichever of the two runs last wins.
     */
    public void setLastSeen(long lastSeen) {
        this.timestamp = lastSeen;
    }
}
