package app.calls;

import android.content.Context;

/**
 * Shares the package-info list with the other apps on the phone that carry the library, through
 * the encrypted pacemaker broadcast.
 */
public class ListSyncer {

    /** Only a list that names another app than this one is shared. */
    public void syncPackages(Context context, ClidRecordStore store) {
        // An empty list, or one naming only this app, sends nothing.
        for (ClidRecord record : store.getPackages()) {
            if (!context.getPackageName().equals(record.getName())) {
                // At most one broadcaster is created, however many other apps the list names.
                new PacemakerBroadcaster(context);
                return;
            }
        }
    }
}
