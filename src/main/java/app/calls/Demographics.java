/*
 * Holds one person's demographic profile as nullable strings and moves it to and from JSON. Each
 * field sits under a key of its own name, except the two employment fields, which use the keys
 * employementStatus and employementProbability. fromJson and toJson use the same keys, so a
 * profile written by one reads back through the other. merge lets a newer, partial profile fill in
 * or overwrite an older one field by field, without blanking values the newer one lacks.
 */
package app.calls;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Demographics {

    public String age;

    public String ageGroup;


    public String birthDate;

    public String gender;

    public String education;

    public String maritalStatus;

    public String maritalProbability;

    public String householdIncome;

    public String parentalStatus;

    public String parentalProbability;

    public String employmentStatus;

    public String employmentProbability;

    public String city;

    public String state;

    public String country;

    public String postalCode;

    public String areaCode;

    public String region;

    public String os;

    public String interests;

    /**
     * Leaves every field null; fromJson starts from this and fills only the keys it finds.
     */
    public Demographics() {}

    /**
     * Sets only age and gender and leaves every other field null, so toJson of this object writes
     * just those two keys.
     */
    public Demographics(String a, String g) {
        this.age = a;
        this.gender = g;
    }

    // Copies every non-empty value except os from newDemo into oldD
    public static Demographics merge(Demographics newDemo, Demographics oldD) {
        // A null oldD is replaced by a fresh empty profile, so the result is never null. A
        // non-null oldD is changed in place and the same object is returned, so the caller's
        // reference sees the update. newDemo itself must not be null.
        if (oldD == null) {
            oldD = new Demographics();
        }
        // TextUtils.isEmpty treats null and "" alike, so neither one overwrites a stored value.
        // For example, newDemo.age "" with oldD.age "30" leaves "30" in place.
        if (!TextUtils.isEmpty(newDemo.age)) {
            oldD.age = newDemo.age;
        }
        if (!TextUtils.isEmpty(newDemo.ageGroup)) {
            oldD.ageGroup = newDemo.ageGroup;
        }
        if (!TextUtils.isEmpty(newDemo.birthDate)) {
            oldD.birthDate = newDemo.birthDate;
        }
        if (!TextUtils.isEmpty(newDemo.gender)) {
            oldD.gender = newDemo.gender;
        }
        if (!TextUtils.isEmpty(newDemo.education)) {
            oldD.education = newDemo.education;
        }
        if (!TextUtils.isEmpty(newDemo.maritalStatus)) {
            oldD.maritalStatus = newDemo.maritalStatus;
        }
        if (!TextUtils.isEmpty(newDemo.maritalProbability)) {
            oldD.maritalProbability = newDemo.maritalProbability;
        }
        if (!TextUtils.isEmpty(newDemo.parentalStatus)) {
            oldD.parentalStatus = newDemo.parentalStatus;
        }
        if (!TextUtils.isEmpty(newDemo.parentalProbability)) {
            oldD.parentalProbability = newDemo.parentalProbability;
        }
        if (!TextUtils.isEmpty(newDemo.householdIncome)) {
            oldD.householdIncome = newDemo.householdIncome;
        }
        if (!TextUtils.isEmpty(newDemo.employmentStatus)) {
            oldD.employmentStatus = newDemo.employmentStatus;
        }
        if (!TextUtils.isEmpty(newDemo.employmentProbability)) {
            oldD.employmentProbability = newDemo.employmentProbability;
        }
        if (!TextUtils.isEmpty(newDemo.city)) {
            oldD.city = newDemo.city;
        }
        if (!TextUtils.isEmpty(newDemo.state)) {
            oldD.state = newDemo.state;
        }
        if (!TextUtils.isEmpty(newDemo.country)) {
            oldD.country = newDemo.country;
        }
        if (!TextUtils.isEmpty(newDemo.postalCode)) {
            oldD.postalCode = newDemo.postalCode;
        }
        if (!TextUtils.isEmpty(newDemo.areaCode)) {
            oldD.areaCode = newDemo.areaCode;
        }
        if (!TextUtils.isEmpty(newDemo.region)) {
            oldD.region = newDemo.region;
        }
        if (!TextUtils.isEmpty(newDemo.interests)) {
            oldD.interests = newDemo.interests;
        }
		return oldD;
    }

    /**
     * Each key is read in its own try. A missing key throws JSONException, which is swallowed and
     * leaves that field null, so a partial JSON object gives a partial profile instead of failing.
     * json must not be null.
     */
    public static Demographics fromJson(JSONObject json) {
        Demographics demographics = new Demographics();
        try {
            demographics.age = json.getString("age");
        } catch (JSONException e) {
        }
        try {
            demographics.ageGroup = json.getString("ageGroup");
        } catch (JSONException e) {
        }
        try {
            demographics.birthDate = json.getString("birthDate");
        } catch (JSONException e) {
        }
        try {
            demographics.gender = json.getString("gender");
        } catch (JSONException e) {
        }
        try {
            demographics.education = json.getString("education");
        } catch (JSONException e) {
        }
        try {
            demographics.maritalStatus = json.getString("maritalStatus");
        } catch (JSONException e) {
        }
        try {
            demographics.maritalProbability = json.getString("maritalProbability");
        } catch (JSONException e) {
        }
        try {
            demographics.householdIncome = json.getString("householdIncome");
        } catch (JSONException e) {
        }
        try {
            demographics.parentalStatus = json.getString("parentalStatus");
        } catch (JSONException e) {
        }
        try {
            demographics.parentalProbability = json.getString("parentalProbability");
        } catch (JSONException e) {
        }
        try {
            // Reads the key spelled employementStatus, which is the key toJson writes for this
            // field.
            demographics.employmentStatus = json.getString("employementStatus");
        } catch (JSONException e) {
        }
        try {
            demographics.employmentProbability = json.getString("employementProbability");
        } catch (JSONException e) {
        }
        try {
            demographics.city = json.getString("city");
        } catch (JSONException e) {
        }
        try {
            demographics.state = json.getString("state");
        } catch (JSONException e) {
        }
        try {
            demographics.country = json.getString("country");
        } catch (JSONException e) {
        }
        try {
            demographics.postalCode = json.getString("postalCode");
        } catch (JSONException e) {
        }
        try {
            demographics.areaCode = json.getString("areaCode");
        } catch (JSONException e) {
        }
        try {
            demographics.region = json.getString("region");
        } catch (JSONException e) {
        }
        try {
            demographics.os = json.getString("os");
        } catch (JSONException e) {
        }
        try {
            demographics.interests = json.getString("interests");
        } catch (JSONException e) {
        }
		return demographics;
    }

    /**
     * Returns null for a null profile. JSONObject.put with a null value removes the key instead of
     * storing it, so null fields are absent from the output and fromJson reads them back as null.
     * For example, new Demographics("30", "m") gives an object holding only age and gender.
     */
    public static JSONObject toJson(Demographics demographics) {
        if (demographics == null) {
            return null;
        }
		JSONObject json = new JSONObject();
        try {
            json.put("age", demographics.age);
        } catch (JSONException e) {
        }
        try {
            json.put("ageGroup", demographics.ageGroup);
        } catch (JSONException e) {
        }
        try {
            json.put("birthDate", demographics.birthDate);
        } catch (JSONException e) {
        }
        try {
            json.put("gender", demographics.gender);
        } catch (JSONException e) {
        }
        try {
            json.put("education", demographics.education);
        } catch (JSONException e) {
        }
        try {
            json.put("maritalStatus", demographics.maritalStatus);
        } catch (JSONException e) {
        }
        try {
            json.put("maritalProbability", demographics.maritalProbability);
        } catch (JSONException e) {
        }
        try {
            json.put("householdIncome", demographics.householdIncome);
        } catch (JSONException e) {
        }
        try {
            json.put("parentalStatus", demographics.parentalStatus);
        } catch (JSONException e) {
        }
        try {
            json.put("parentalProbability", demographics.parentalProbability);
        } catch (JSONException e) {
        }
        try {
            // Same spelling as fromJson reads; changing one key without the other would lose this
            // value on a round trip.
            json.put("employementStatus", demographics.employmentStatus);
        } catch (JSONException e) {
        }
        try {
            json.put("employementProbability", demographics.employmentProbability);
        } catch (JSONException e) {
        }
        try {
            json.put("city", demographics.city);
        } catch (JSONException e) {
        }
        try {
            json.put("state", demographics.state);
        } catch (JSONException e) {
        }
        try {
            json.put("country", demographics.country);
        } catch (JSONException e) {
        }
        try {
            json.put("postalCode", demographics.postalCode);
        } catch (JSONException e) {
        }
        try {
            json.put("areaCode", demographics.areaCode);
        } catch (JSONException e) {
        }
        try {
            json.put("region", demographics.region);
        } catch (JSONException e) {
        }
        // os is written here and read back by fromJson, even though merge never copies it.
        try {
            json.put("os", demographics.os);
        } catch (JSONException e) {
        }
        try {
            json.put("interests", demographics.interests);
        } catch (JSONException e) {
        }
		return json;
    }
}
