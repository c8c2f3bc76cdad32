/*
 * Value object for one re-engagement client: a lowercased package name, a path prefix, a message,
 * an image given as bytes or an id, and an active date range. The constructor normalizes the name
 * and orders the two dates. equals and hashCode compare every field, array contents included, so
 * two clients built from the same data are equal. EventDatabase.insertReEngagementClient stores
 * it.
 */
package com.calldorado.android.storage;

import android.graphics.Color;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class ReEngagementClient {

    private static final String LOG_TAG = ReEngagementClient.class.getSimpleName();

    /**
     * Parsed once at class load into packed ARGB ints, usable wherever Android expects a color
     * int.
     */
    public static final int COLOR_LIGHT_RED = Color.parseColor("#e6443c");
    public static final int COLOR_DARK_RED = Color.parseColor("#c21f27");

    /**
     * Always holds two non-null dates, with index 0 never after index 1; only the constructor sets
     * them.
     */
    private final Date[] dateInterval = new Date[2];
    private String name;
    private String prefixPath;
    private String message;
    private int imageId;
    private byte[] bitmapAsByteArray;

    public ReEngagementClient(String name, String prefixPath, String message, byte[] bitmapAsByteArray,
                              int imageId, Date dateStart, Date dateEnd) {
        // All package names are saved in lowercase
        if(name != null) {
            // Locale.ENGLISH keeps lowercasing the same whatever the device locale; a null name
            // stays null.
            this.name = name.toLowerCase(Locale.ENGLISH);
        }

        this.prefixPath = prefixPath;
        this.message = message;
        this.bitmapAsByteArray = bitmapAsByteArray;
        this.imageId = imageId;

        // The interval is stored in ascending order; without both dates it is unbounded
        if(dateStart == null || dateEnd == null) {
            // Long.MIN_VALUE and Long.MAX_VALUE bound every representable Date, so any date falls
            // inside.
            dateInterval[0] = new Date(Long.MIN_VALUE);
            dateInterval[1] = new Date(Long.MAX_VALUE);
        } else if(dateStart.getTime() <= dateEnd.getTime()) {
            dateInterval[0] = dateStart;
            dateInterval[1] = dateEnd;
        } else {
            // Reversed input is swapped: a start of 10 ms and an end of 5 ms store 5 and then 10.
            dateInterval[0] = dateEnd;
            dateInterval[1] = dateStart;
        }
    }

    public String getName() {
        return name;
    }

    public String getPrefixPath() {
        return prefixPath;
    }

    public String getMessage() {
        return message;
    }

    public byte[] getBitmapAsByteArray() {
        // Returns the stored array itself, so changing its bytes changes what equals and hashCode
        // give for this client.
        return bitmapAsByteArray;
    }

    public int getImageId() {
        return imageId;
    }

    public Date getDateStart() {
        // Returns the stored Date objects, so mutating them changes the interval.
        return dateInterval[0];
    }

    public Date getDateEnd() {
        return dateInterval[1];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReEngagementClient that = (ReEngagementClient) o;

        if (imageId != that.imageId) return false;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;

        if (prefixPath != null ? !prefixPath.equals(that.prefixPath) : that.prefixPath != null)
            return false;

        if (message != null ? !message.equals(that.message) : that.message != null)
            return false;

        // Arrays.equals compares contents, so equal bytes in different arrays match, and two null
        // arrays match too.
        if (!Arrays.equals(bitmapAsByteArray, that.bitmapAsByteArray)) return false;
        // Date.equals compares milliseconds, so intervals match by value.
        return Arrays.equals(dateInterval, that.dateInterval);
    }

    @Override
    public int hashCode() {
        // Built from the same fields that equals compares, combined with 31 as the multiplier, so
        // equal clients hash alike.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (prefixPath != null ? prefixPath.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(bitmapAsByteArray);
        result = 31 * result + imageId;
        result = 31 * result + Arrays.hashCode(dateInterval);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReEngagementClient{");
        sb.append("name='").append(name).append('\'');
        sb.append(", prefixPath='").append(prefixPath).append('\'');
        sb.append(", message='").append(message).append('\'');
        // Prints PNG for any non-empty image and null otherwise, which keeps raw bytes out of
        // logs.
        sb.append(", bitmapAsByteArray=").append(bitmapAsByteArray != null && bitmapAsByteArray.length > 0 ?
                "PNG" : "null");
        sb.append(", imageId='").append(imageId).append('\'');
        sb.append(", dateInterval=").append(Arrays.toString(dateInterval));
        sb.append('}');
        return sb.toString();
    }
}
