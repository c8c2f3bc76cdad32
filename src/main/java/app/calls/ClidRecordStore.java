/*
 * Holds a pkid, a creation stamp and a list of per-package records, and converts them to and from
 * JSON. fromJson reads pkid, created and a package array of ClidRecord entries, and toJson writes
 * the same three keys back. The lookups scan the list linearly. getPackages creates the list on
 * first use, so callers that go through it never get null.
 */
package app.calls;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClidRecordStore implements Serializable {

    String pkid;

    ArrayList<ClidRecord> packages;

    /**
     * Kept as text and parsed only by getCreatedDate; the default value does not match its
     * pattern.
     */
    private String created = "0";


    public static ClidRecordStore fromJson(JSONObject jObject) {

        ClidRecordStore store = new ClidRecordStore();

        // Each top-level key has its own try block. A missing pkid or created leaves that field at
        // its default, and parsing continues.
        try {
            store.pkid = jObject.getString("pkid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            store.created = jObject.getString("created");
        } catch (JSONException e) {
            e.printStackTrace();
        }


            try {
                JSONArray jArray = jObject.getJSONArray("package");
                // A single try covers the whole loop. An item missing any of name, clid, apid or
                // pacemaker ends the loop, and records added before it are kept.
                for (int i = 0; i < jArray.length(); i++) {
                    ArrayList<ClidRecord> list = store.getPackages();
                    JSONObject item = jArray.getJSONObject(i);
                    ClidRecord record = new ClidRecord();
                    record.setName(item.getString("name"));
                    record.setClid(item.getString("clid"));
                    record.setApid(item.getString("apid"));
                    record.setPacemaker(item.getBoolean("pacemaker"));
                    // The timestamp is the time of parsing, not a value read from the JSON.
                    record.setTimestamp(System.currentTimeMillis());
                    list.add(record);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        return store;
    }

    public static JSONObject toJson(ClidRecordStore store) {
        // A null store yields null rather than an empty object.
        JSONObject jObject = null;
        if (store != null){
            jObject = new JSONObject();

            try {
                jObject.put("pkid", store.getPkid());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                jObject.put("created", store.created);
            } catch (JSONException e) {
                e.printStackTrace();
            }




                JSONArray jArray = new JSONArray();
                for (ClidRecord record : store.getPackages()) {
                    jArray.put(ClidRecord.toJson(record));
                }
                try {
                    jObject.put("package", jArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }



        }

        return jObject;
    }

    public ClidRecord findPackage(String packageName){

        if (packages != null) {
            Iterator<ClidRecord> iterator = packages.iterator();

            while (iterator.hasNext()) {
                ClidRecord record = iterator.next();
                // Returns the first record whose name exactly equals packageName. Returns null if
                // there is none or no list exists yet.
                if (record.getName().equals(packageName)) {
                    return record;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first record with that clid, or null.
     */
    public ClidRecord findByClid(String clid) {
        // Going through getPackages creates an empty list if none exists. Records with a null clid
        // are skipped.
        for (ClidRecord record : getPackages()) {
            if (record.getClid() != null && record.getClid().equals(clid)) {
                return record;
            }
        }
        return null;
    }

    public String getPkid() {
        return pkid;
    }


    public ArrayList<ClidRecord> getPackages() {
        if (packages == null){
            packages = new ArrayList<>();
        }
        return packages;
    }

    public Date getCreatedDate(){
        Date createdDate = null;
        try {
            // Expects year, month, day, hour, minute and second joined by colons, read in the
            // default time zone. On a parse failure it prints the stack trace and returns null.
            createdDate = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss").parse(created);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return createdDate;
    }
}
