/*
 * Converts a clid number and a list of package names to and from JSON. The number goes under
 * cclid, and each name is wrapped in an object under packet inside a package array. Both static
 * converters work through the getters and setters.
 */
package app.calls;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data structure used to hold a list of package names.
 * */
public final class PackageListInfo implements Serializable {

    /**
     * Starts empty so fromJson can add to it directly. setPackages replaces this reference instead
     * of copying into it.
     */
    ArrayList<String> packages = new ArrayList<>();

    int clid = 0;

    /**
     * Reads a PackageListInfo from a JSONObject of the form
     *  {
     *   "cclid": 0,
     *   "package": [
     *     { "packet": "..." }
     *   ]
     *  }
     */
    public static PackageListInfo fromJson(JSONObject jObject) {
        PackageListInfo plist = new PackageListInfo();

        try {
            // Errors are swallowed silently, so a missing cclid leaves clid at 0.
            plist.setClid(jObject.getInt("cclid"));
        } catch (JSONException ex) {
        }

        try {
            JSONArray jArray = jObject.getJSONArray("package");
            // A bad item ends the loop, and names added before it are kept.
            for (int i = 0; i < jArray.length(); i++) {
                plist.getPackages().add(jArray.getJSONObject(i).getString("packet"));
            }
        } catch (JSONException ex) {
        }
        return plist;
    }

    /**
     * Convert PackageListInfo Object to JSONObject
     */
    public static JSONObject toJson(PackageListInfo plist) {
        // A null input gives null. A failed put is printed, and the object built so far is still
        // returned.
        JSONObject jObject = null;
        if (plist != null) {
            jObject = new JSONObject();

            try {
                jObject.put("cclid", plist.getClid());
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                JSONArray jArray = new JSONArray();
                for (String item : plist.getPackages()) {
                    JSONObject pObj = new JSONObject();
                    pObj.put("packet", item);
                    jArray.put(pObj);
                }

                jObject.put("package", jArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jObject;
    }

    /**
     * @return Package list array(ArrayList<String>)
     */
    public ArrayList<String> getPackages() {
        return packages;
    }

    /**
     * set Clid
     */
    public void setClid(int clid) {
        this.clid = clid;
    }

    /**
     * set package name list
     */
    public void setPackages(ArrayList<String> packages) {
        this.packages = packages;
    }

    /**
     * get Clid
     */
    public int getClid() {
        return clid;
    }
}
