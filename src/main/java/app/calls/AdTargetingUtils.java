/*
 * Gathers input for ad targeting. Demographic groups are looked up per key from the
 * comma-separated targeting-signal string in the client config. isTargetedAsParent scans those
 * groups for a parent signal, and mergeGroups folds them into one combined group saved under
 * "allInOne". getLocation copies the last known location into a fresh Location, and parseDate
 * turns a yyyy-MM-dd string into a Calendar.
 */
package app.calls;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class AdTargetingUtils {

    /**
     * Never returns null: when there is no targeting manager, or it has no group for the key, an
     * empty Demographics is returned. Callers can therefore read its fields without checking the
     * group for null.
     */
    private static Demographics getGroup(Context context, String key){
        Demographics newGroup;
        if(CalldoradoManager.getInstance(context).getTargetingManager() != null){
            newGroup = CalldoradoManager.getInstance(context).getTargetingManager().getUserTargeting(key);
            if(newGroup != null){
                return newGroup;
            }
        }

        newGroup = new Demographics();
        return newGroup;
    }

    /**
     * Refreshes the location first, then returns a copy holding only latitude and longitude with a
     * fixed accuracy of 100 metres. Returns null when no last location is known.
     */
    public static Location getLocation(Context context) {

        LocationHelper.refreshLocation(context.getApplicationContext());

        Location location = null;

        if (LocationHelper.getLastLocation() != null) {
            location = new Location("");
            location.setLatitude(LocationHelper.getLastLocation().getLatitude());
            location.setLongitude(LocationHelper.getLastLocation().getLongitude());
            location.setAccuracy(100f);
        }

        return location;
    }

    /**
     * Returns null for a null string or one that does not parse. For example "1990-05-17" gives a
     * Calendar at midnight of that day in the default time zone.
     */
    public static Calendar parseDate(String date) {
        Calendar birth = null;
        try {
            if (date != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date dateDate = formatter.parse(date);
                birth = Calendar.getInstance();
                birth.setTime(dateDate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return birth;
    }

    /**
     * Walks the signal keys in order and returns true at the first match. For the key "p3" with a
     * non-empty parental probability, only a value above 70 counts: "71" matches, "70" does not,
     * and a non-numeric value is logged and skipped. For other keys, and for "p3" when its
     * probability is empty, the group's parental status must equal "parent". Returns false when
     * the signal string is empty or nothing matches.
     */
    public static boolean isTargetedAsParent(Context context) {

        boolean isTargetedAsParent = false;
        String signal = CalldoradoManager.getInstance(context).getConfig().getTargetingSignals();
        if (!TextUtils.isEmpty(signal)) {

            for (int i = 0; i < signal.split(",").length; i++) {
                String key = signal.split(",")[i];
                Demographics group = getGroup(context, key);
                if (key.equals("p3") && !TextUtils.isEmpty(group.parentalProbability)) {
                    try{
                        if (Integer.parseInt(group.parentalProbability) > 70) {
                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(group.parentalStatus) && group.parentalStatus.equals("parent")) {
                return true;
                }
            }
        }
        return isTargetedAsParent;
    }
    /**
     * The first key's group is dominant. For each later key, in order, only fields still empty in
     * the merged group are filled, so earlier keys win. With signals "a,b", a's gender is kept,
     * and b only supplies the fields that a left empty. An empty signal string saves null under
     * "allInOne" instead.
     */
    public static void mergeGroups(Context context) {

        String signal = CalldoradoManager.getInstance(context).getConfig().getTargetingSignals();
        if (!TextUtils.isEmpty(signal)) {

            // Index 0 is read here, outside the loop, which is why the loop starts at 1.
            Demographics dominantGroup = getGroup(context, signal.split(",")[0]);

            for (int i = 1; i < signal.split(",").length; i++) {
                String key = signal.split(",")[i];
                Demographics group = getGroup(context, key);
                if (TextUtils.isEmpty(dominantGroup.age)) {
                    dominantGroup.age = group.age;
                }
                if (TextUtils.isEmpty(dominantGroup.ageGroup)) {
                    dominantGroup.ageGroup = group.ageGroup;
                }

                if (TextUtils.isEmpty(dominantGroup.birthDate)) {
                    dominantGroup.birthDate = group.birthDate;
                }

                if (TextUtils.isEmpty(dominantGroup.gender)) {
                    dominantGroup.gender = group.gender;
                }

                if (TextUtils.isEmpty(dominantGroup.education)) {
                    dominantGroup.education = group.education;
                }

                if (TextUtils.isEmpty(dominantGroup.maritalStatus)) {
                    dominantGroup.maritalStatus = group.maritalStatus;
                }
                if (TextUtils.isEmpty(dominantGroup.maritalProbability)) {
                    dominantGroup.maritalProbability = group.maritalProbability;
                }

                if (TextUtils.isEmpty(dominantGroup.parentalStatus)) {
                    dominantGroup.parentalStatus = group.parentalStatus;
                }

                if (TextUtils.isEmpty(dominantGroup.parentalProbability)) {
                    dominantGroup.parentalProbability = group.parentalProbability;
                }

                if (TextUtils.isEmpty(dominantGroup.householdIncome)) {
                    dominantGroup.householdIncome = group.householdIncome;
                }

                if (TextUtils.isEmpty(dominantGroup.employmentStatus)) {
                    dominantGroup.employmentStatus = group.employmentStatus;
                }

                if (TextUtils.isEmpty(dominantGroup.employmentProbability)) {
                    dominantGroup.employmentProbability = group.employmentProbability;
                }
                if (TextUtils.isEmpty(dominantGroup.city)) {
                    dominantGroup.city = group.city;
                }
                if (TextUtils.isEmpty(dominantGroup.state)) {
                    dominantGroup.state = group.state;
                }
                if (TextUtils.isEmpty(dominantGroup.country)) {
                    dominantGroup.country = group.country;
                }
                if (TextUtils.isEmpty(dominantGroup.postalCode)) {
                    dominantGroup.postalCode = group.postalCode;
                }

                if (TextUtils.isEmpty(dominantGroup.areaCode)) {
                    dominantGroup.areaCode = group.areaCode;
                }

                if (TextUtils.isEmpty(dominantGroup.region)) {
                    dominantGroup.region = group.region;
                }

                if (TextUtils.isEmpty(dominantGroup.interests)) {
                    dominantGroup.interests = group.interests;
                }
            }
            // The merged group is saved even when there is only one key; in that case it is that
            // key's group unchanged, or an empty group.
            CalldoradoManager.getInstance(context).getTargetingManager().saveTargeting(dominantGroup, "allInOne");
        } else {
            CalldoradoManager.getInstance(context).getTargetingManager().saveTargeting(null, "allInOne");
        }
    }

}
