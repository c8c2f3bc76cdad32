/*
 * Holds the outcome of one ad load: the loader, whether it filled, when it was recorded, its
 * priority and its profile. The values are set once in the constructor and only read afterwards.
 * Instances sort by ascending priority through compareTo. isExpired checks the stored timestamp
 * against the profile's cache time.
 */
package app.calls;

import android.support.annotation.NonNull;

public final class AdResultSet implements Comparable {
    private AdView adLoader;
    private AdProfileModel profileModel;
    private boolean fill;
    private long timeStamp;
    private int priority;

    public AdResultSet(AdView adLoader, boolean fill, long timeStamp, int priority,
                       AdProfileModel profileModel) {
        this.adLoader = adLoader;
        this.profileModel = profileModel;
        this.fill = fill;
        this.timeStamp = timeStamp;
        this.priority = priority;
    }

    public AdProfileModel getProfileModel() {
        return profileModel;
    }

    public AdView getAdLoader() {
        return adLoader;
    }

    public boolean isFill() {
        return fill;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // The cast is unchecked, so comparing with anything other than an AdResultSet throws
        // ClassCastException; a lower number sorts first, so 1 comes before 3.
        AdResultSet set = (AdResultSet) o;
        return this.getPriority() - set.getPriority();
    }

    public int getPriority() {
        return priority;
    }

    /**
     * A result expires once timeStamp + cacheTime is reached: one stored at 1000 with cache time
     * 500 counts as expired from 1500 on. Without a profile it never expires.
     */
    public boolean isExpired() {
        if (profileModel != null) {
            long cacheTime = profileModel.getCacheTime();
            long now = System.currentTimeMillis();

            if (timeStamp + cacheTime <= now) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return "AdResultSet{" +
                "adLoader=" + adLoader +
                ", fill=" + fill +
                ", priority=" + priority +
                ", timeStamp=" + timeStamp +
                ", profileModel=" + profileModel +
                '}';
    }
}
