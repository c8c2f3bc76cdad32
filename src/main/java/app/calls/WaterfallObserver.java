/*
 * Times one ad waterfall, from its start to its result. The constructor logs a start event keyed
 * by waterfallId and picks a provider list. It picks the caller's test list or a fixed zone when
 * absFix is set, and otherwise the zone for the screen type. It then hands that list to a
 * ZoneObserver with itself as observer. When the zone reports back through update, an end event is
 * logged and the result goes to the callback.
 */
package app.calls;

import android.content.Context;

import com.calldorado.analytics.CalldoradoStatsReceiver;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class WaterfallObserver implements Observer {
    private static final String TAG = WaterfallObserver.class.getSimpleName();
    private final Context context;

    private ResultCallback2 callback;
    private ArrayList<String> providerIds = new ArrayList<>();
    private AdList currentProviderList = null;
    private AdPrioManager waterfall = null;
    private TargetingManager adConfig = null;
    private String waterfallId;

    public WaterfallObserver(Context context, int screenType, boolean absFix, String waterfallId, AdList testList, ResultCallback2 callback) {
        this.context = context;
        this.callback = callback;
        this.waterfallId = waterfallId;
        CalldoradoStatsReceiver.logEventTime(context, "waterfall_start_" + waterfallId,
                System.currentTimeMillis());

        CalldoradoManager cdManager = CalldoradoManager.getInstance(context.getApplicationContext());
        waterfall = cdManager.getAdPrioManager();
        adConfig = cdManager.getTargetingManager();
        if (absFix) {
            if(testList == null){
                // With no test list, the fixed zone name is resolved to zone ids and then to
                // provider profiles.
                new ZoneObserver(context, waterfall.getProfilesByNames(waterfall.getZoneIds("missed_not_in_phonebook_unknown_bottom")), this);
                }
            else
            {
                new ZoneObserver(context, testList, this);
            }

        } else {
            // Translate screen type into waterfall specific id
            providerIds.add(LocationHelper.getScreenTypeLabel(screenType));

            if (!providerIds.isEmpty()) {

                for (String id : providerIds) {

                    // Each label is resolved to zone ids and then to the provider profiles loaded
                    // for it.
                    currentProviderList = waterfall.getProfilesByNames(waterfall.getZoneIds(id));

                    // Load the ads
                    new ZoneObserver(context,
                            currentProviderList, this);
                }
            } else {
                callback.onResult(null);
            }
        }
    }

    /**
     * Synchronized, so results arriving on different threads log and reach the callback one at a
     * time.
     */
    @Override
    public synchronized void update(Observable observable, Object result) {
        if (result != null) {
            Logger.d(TAG, "update result: " + result.toString());
        }

        // A null result passes the cast; any other type that is not an AdResultSet throws
        // ClassCastException.
        AdResultSet resultCast = (AdResultSet) result;

        // This label stays only when there is no result; otherwise fill picks positive or
        // negative.
        String eventLabel = "waterfall_end_null_" + waterfallId;
        if (resultCast != null) {
            eventLabel = resultCast.isFill() ? "waterfall_end_positive_" + waterfallId
                     : "waterfall_end_negative_" + waterfallId;
        }

        CalldoradoStatsReceiver.logEventTime(context, eventLabel,
                System.currentTimeMillis());
        callback.onResult(resultCast);
    }
}
