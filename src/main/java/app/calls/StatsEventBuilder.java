/*
 * Collects an event's name, description, value, raw data, category and a two-date range, then
 * stores them in EventDatabase as a ReEngagementClient through send. Setters return the builder
 * for chaining. Description and value start empty, while data and both dates start null.
 */
package app.calls;

import android.content.Context;

import com.calldorado.android.storage.EventDatabase;
import com.calldorado.android.storage.ReEngagementClient;

import java.util.Date;

public final class StatsEventBuilder {
    private final String eventName;
    private final Date[] dateRange;
    private String description;
    private String value;
    private int category;
    private byte[] data;

    public StatsEventBuilder(String eventName) {
        this.dateRange = new Date[2];
        this.eventName = eventName;
        this.description = "";
        this.value = "";
        this.category = 0;
    }

    public StatsEventBuilder setCategory(int category) {
        this.category = category;
        return this;
    }

    public StatsEventBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public StatsEventBuilder setData(byte[] data) {
        this.data = data;
        return this;
    }

    /**
     * Copies only the first two elements into the builder's own array. A shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public StatsEventBuilder setDateRange(Date[] dateRange) {
        this.dateRange[0] = dateRange[0];
        this.dateRange[1] = dateRange[1];

        return this;
    }

    public void send(Context context) {
        ReEngagementClient reEngagementClient = new ReEngagementClient(this.eventName,
                this.description, this.value, this.data, this.category, this.dateRange[0],
                this.dateRange[1]);
        EventDatabase db = EventDatabase.getInstance(context.getApplicationContext());
        // The entry named by reEngagementClient.getName() is deleted first, so when the check
        // below fails, send only deletes.
        db.deleteReEngagementClient(reEngagementClient.getName());
        // Inserts only when the name is non-null and at least one of these holds: a non-empty
        // description, a non-empty value, or non-null data.
        if (this.eventName != null && (!this.description.isEmpty() || !this.value.isEmpty() ||
                this.data != null)) {

            db = EventDatabase.getInstance(context.getApplicationContext());
            db.insertReEngagementClient(reEngagementClient);
        }
    }

    public StatsEventBuilder setValue(String value) {
        this.value = value;
        return this;
    }
}
