/*
 * Holds an spid, a created timestamp stored as text and a list of PackageEntry items, converting
 * them to and from JSON under the keys spid, created and packages. getCreatedDate turns the stored
 * text into a Date. Missing keys keep the defaults, which are "0" for both strings and an empty
 * list, and each read failure prints its stack trace.
 */
package app.calls;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PackageList implements Serializable {

    private String spid;

    private String created;

    private ArrayList<PackageEntry> packages;

    public PackageList() {
        this.spid = "0";
        this.created = "0";
        this.packages = new ArrayList();
    }

    /**
     * Each part is read separately, so a missing spid still lets created and packages load. In the
     * packages loop, a bad element ends the loop but keeps the entries read before it.
     */
    public static PackageList fromJson(JSONObject json) {
        PackageList p = new PackageList();
        try {
            p.spid = json.getString("spid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            p.created = json.getString("created");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray j = json.getJSONArray("packages");
            for (int i = 0; i < j.length(); i++) {
                p.packages.add(PackageEntry.fromJson(j.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return p;
    }

    public static JSONObject toJson(PackageList p) {
        if (p == null) {
            return null;
        }
		JSONObject json = new JSONObject();
        try {
            json.put("spid", p.getSpid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("created", p.created);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray j = new JSONArray();
        for (PackageEntry p2 : p.getPackages()) {
            j.put(PackageEntry.toJson(p2));
        }
        try {
            json.put("packages", j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return json;
    }

    public String getSpid() {
        return spid;
    }

    public ArrayList<PackageEntry> getPackages() {
        return packages;
    }

    /**
     * Parses created with the pattern yyyy:MM:dd:HH:mm:ss in the device's default time zone. Text
     * that cannot be parsed gives null, so callers must check for null.
     */
    public Date getCreatedDate() {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss").parse(created);
        } catch (ParseException e) {
            e.printStackTrace();
        }
		return date;
    }
}
