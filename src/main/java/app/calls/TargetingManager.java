/*
 * Keeps a phone call's targeting data both in memory and in one SharedPreferences file. That data
 * covers demographic records, named value lists, current and historic targeting, and a
 * single-target flag. Each setter stores its value in a field and writes it as JSON to a fixed
 * key, committing synchronously. A null value is written as an empty string. Getters such as
 * getTargetingHistoric and getTargetingNameLists read preferences only while their cached field is
 * null. getUserTargeting reads preferences on every call. Separate lock objects guard each group
 * of fields. The raw and normalized numbers live only in memory.
 */
package app.calls;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TargetingManager {
    private final static String TAG = TargetingManager.class.getSimpleName();
    /**
     * Name of the SharedPreferences file that every read and write in this class uses, opened in
     * private mode 0.
     */
    private final String prefsName = "calldorado.targeting";
    private final Object nameListsLock = new Object();
    Context context = null;
    NameList targetingNameLists = null;
    private final Object historicLock = new Object();
    CurrentTargeting targetingCurrent = null;
    private final Object historicReadLock = new Object();
    HistoricTargeting targetingHistoric = null;
    private final Object singleTargetLock = new Object();
    Boolean singleTargetAvailable;
    private final Object userTargetingLock = new Object();
    Demographics userTargeting = null;
    private final Object userTargetingReadLock = new Object();
    List<String> smsList = new ArrayList<String>();
    String normalizedNumber = null;
    String rawNumber = null;
    private final Object smsListLock = new Object();

    public TargetingManager(Context context) {
        super();
        this.context = context;
    }

    /**
     * Returns "0" when no historic targeting is cached or stored. Otherwise it returns that
     * record's id; the getter may first load the record from preferences.
     */
    public String getHistoricId() {
        return this.getTargetingHistoric() != null ? this.getTargetingHistoric().getId() : "0";
    }

    /**
     * Caches the demographics and stores them under the key "userTargeting".
     * getUserTargeting("userTargeting") reads that same key back.
     */
    public void setUserTargeting(Demographics userTargeting) {
        synchronized (userTargetingLock) {
            this.userTargeting = userTargeting;
            Logger.log("Targeting", "Set Usertargeting: " + Demographics.toJson(this.userTargeting));
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
            Editor editor = sharedPreferences.edit();
            if (this.userTargeting != null) {
                editor.putString("userTargeting", String.valueOf(Demographics.toJson(this.userTargeting)));
            } else {
                editor.putString("userTargeting", "");
            }
            editor.commit();
        }
    }

    /**
     * Stores demographics under a key named by the caller. For most names, the new values are
     * merged with what is already stored under that name. For "allInOne", they are merged with an
     * empty Demographics instead, so earlier stored values under that name are not carried over. A
     * null demographics clears the key. The nested getUserTargeting call takes the same
     * userTargetingReadLock; Java monitors are reentrant, so it does not block.
     */
    public void saveTargeting(Demographics demographics, String targetingName) {
        synchronized (userTargetingReadLock) {
            Demographics targeting = null;
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
            Editor editor = sharedPreferences.edit();
            if (demographics != null) {
                if (targetingName.equals("allInOne")) {
                    targeting = Demographics.merge(demographics, new Demographics());
                } else {
                    targeting = Demographics.merge(demographics, this.getUserTargeting(targetingName));
                }
                editor.putString(targetingName, String.valueOf(Demographics.toJson(targeting)));
            } else {
                editor.putString(targetingName, "");
            }
            editor.commit();
            Logger.log("Targeting", "setting targeting from " + targetingName + ": " + Demographics.toJson(targeting));
        }
    }

    /**
     * Merges an incoming name list with the stored one, matching names without regard to case.
     * Incoming entries with values replace the stored entries of the same name. An incoming entry
     * with an empty value list removes that name. Stored names that are absent from the input are
     * kept. Example: stored {A:[1], B:[2]} and incoming {a:[], C:[3]} give {B:[2], C:[3]}.
     */
    public void setTargetingNameLists(NameList targetingNameLists) {
        synchronized (nameListsLock) {
            NameList nameList = new NameList();
            NameList otherNameList = this.getTargetingNameLists();

            // With nothing stored yet, the input is used as it is, including any entries with
            // empty value lists.
            if(otherNameList == null) {
                nameList = targetingNameLists;
            } else {
                for (NameList2 otherNameList2 : otherNameList.getNames()) {
                    Boolean found = false;
                    for (NameList2 targetingNameList2 : targetingNameLists.getNames()) {
                        if (targetingNameList2.getName().equalsIgnoreCase(otherNameList2.getName())) {
                            if (targetingNameList2.getValues().size() > 0) {
                                nameList.getNames().add(targetingNameList2);
                            }
                            found = true;
                        }
                    }

                    // A stored name that no incoming entry matched survives unchanged.
                    if (!found) {
                        nameList.getNames().add(otherNameList2);
                    }
                }

                // This second pass adds incoming names that the first pass did not place, skipping
                // those with empty value lists. In the example, C is added here.
                for (NameList2 targetingNameList2 : targetingNameLists.getNames()) {
                    boolean bool = false;
                    for (NameList2 otherNameList2 : nameList.getNames())
                        if (targetingNameList2.getName().equalsIgnoreCase(otherNameList2.getName())) {
                            bool = true;
                        }
                    if (!bool && targetingNameList2.getValues().size() > 0)
                        nameList.getNames().add(targetingNameList2);
                }
            }

            // An empty merge result is treated as no list at all. It is stored as an empty string,
            // so the next getTargetingNameLists returns null.
            if(nameList == null || nameList.getNames().size() == 0) {
                nameList = null;
            }

            this.targetingNameLists = nameList;

            SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
            Editor editor = sharedPreferences.edit();
            if (this.targetingNameLists != null) {
                editor.putString("targetingNameLists", String.valueOf(NameList.toJson(this.targetingNameLists)));
            } else {
                editor.putString("targetingNameLists", "");
            }
            editor.commit();
        }
    }

    public void setTargetingHistoric(HistoricTargeting targetingHistoric) {
        synchronized (historicLock) {
            this.targetingHistoric = targetingHistoric;
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
            Editor editor = sharedPreferences.edit();
            if (this.targetingHistoric != null) {
                editor.putString("TargetingHistoric", String.valueOf(HistoricTargeting.toJson(this.targetingHistoric)));
            } else {
                editor.putString("TargetingHistoric", "");
            }
            editor.commit();
        }
    }

    public void setTargetingCurrent(CurrentTargeting targetingCurrent) {
        synchronized (historicLock) {
            this.targetingCurrent = targetingCurrent;
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
            Editor editor = sharedPreferences.edit();
            if (this.targetingCurrent != null) {
                editor.putString("targetingCurrent", String.valueOf(CurrentTargeting.toJson(this.targetingCurrent)));
            } else {
                editor.putString("targetingCurrent", "");
            }
            editor.commit();
        }
    }

    /**
     * A null flag is written as false, so reading the preference never has to deal with a missing
     * value.
     */
    public void setSingleTargetAvailable(Boolean singleTargetAvailable) {
        synchronized (singleTargetLock) {
            this.singleTargetAvailable = singleTargetAvailable;
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
            Editor editor = sharedPreferences.edit();
            if (this.singleTargetAvailable != null) {
                editor.putBoolean("singleTargetAvailable", this.singleTargetAvailable);
            } else {
                editor.putBoolean("singleTargetAvailable", false);
            }
            editor.commit();
        }
    }

    public void setRawNumber(String rawNumber) {
        this.rawNumber = rawNumber;
    }

    /**
     * Clears both cached numbers in memory and stores the single-target flag as false.
     */
    public void resetTargeting() {
        normalizedNumber = null;
        rawNumber = null;
        setSingleTargetAvailable(false);
    }

    /**
     * Removes spaces, dots, slashes, hyphens and parentheses and keeps every other character. For
     * example, "+1 (555) 123-4567" becomes "+15551234567". Null is stored as null.
     */
    public void setNormalizedNumber(String normalizedNumber) {
        if (normalizedNumber != null)
            normalizedNumber = normalizedNumber.trim().replace(" ", "")
                    .replace(".", "").replace("/", "").replace("-", "")
                    .replace("(", "").replace(")", "");

        this.normalizedNumber = normalizedNumber;
    }

    /**
     * Lazily loads the historic record. Preferences are read only while the field is null, so a
     * missing or unparsable value is retried on every call until a valid record is stored or set.
     */
    public HistoricTargeting getTargetingHistoric() {
        synchronized (historicReadLock) {
            if (targetingHistoric == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
                try {
                    String temp = sharedPreferences.getString("TargetingHistoric", "");
                    if (!temp.isEmpty()) {
                        targetingHistoric = HistoricTargeting.fromJson(new JSONObject(temp));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    targetingHistoric = null;
                }
            }
            return targetingHistoric;
        }
    }

    /**
     * Stores the JSON text exactly as given under "local_sms_list", and stores null as an empty
     * string. The smsList field is not changed.
     */
    public void setLocalSmsList(String json){
        synchronized(smsListLock) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
            Editor editor = sharedPreferences.edit();
            if (json != null) {
                editor.putString("local_sms_list", json);
            } else {
                editor.putString("local_sms_list", "");
            }
            editor.commit();
        }
    }

    /**
     * Reads and parses the demographics stored under targetingName on every call, with no caching.
     * It returns null when the key is missing, empty, or holds JSON that cannot be parsed.
     */
    public Demographics getUserTargeting(String targetingName) {
        synchronized (userTargetingReadLock) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
            Demographics demographics = null;
            try {
                String temp = sharedPreferences.getString(targetingName, "");
                if (!temp.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(temp);
                    Logger.log("Targeting", "getting targeting from " + targetingName + ": " + jsonObject);
                    demographics = Demographics.fromJson(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return demographics;
        }
    }

    /**
     * Lazily loads the merged name lists written by setTargetingNameLists. It returns null when
     * nothing usable is stored.
     */
    public NameList getTargetingNameLists() {
        synchronized (nameListsLock) {
            if (targetingNameLists == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
                try {
                    String temp = sharedPreferences.getString("targetingNameLists", "");
                    if (!temp.isEmpty()) {
                        targetingNameLists = NameList.fromJson(new JSONObject(temp));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    targetingNameLists = null;
                }
            }
            return targetingNameLists;
        }
    }
}
