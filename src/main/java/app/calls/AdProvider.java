package app.calls;

import android.content.Context;

import com.calldorado.analytics.CalldoradoStatsReceiver;

/**
 * Base class for ad providers; holds the ad event listener and the stats reporting flags.
 */
public abstract class AdProvider
{
    /**
     * Base class for providers.
     */
    public AdEventListener listener;
    protected boolean sendAdEvents;
    protected boolean sendErrors;
    protected boolean sendEvents;
    protected boolean sendStats;

    /**
     * Sets the listener that receives this provider's ad events.
     */
    public void setListener(AdProfileLoader listener) {
        this.listener = listener;
    }

    /**
     * Hands the given data and the current stats flags to the stats receiver.
     */
    public void reportStats(Context context, String data) {
        // The flags are passed after the report call, so they take effect for reports that come
        // later.
        CalldoradoStatsReceiver.report(context, data);
        CalldoradoStatsReceiver.setReportFlags(context, sendStats, sendEvents, sendAdEvents, sendErrors);
    }

    public void setStatsFlags(boolean sendStats, boolean sendEvents, boolean sendAdEvents, boolean sendErrors) {
        this.sendStats = sendStats;
        this.sendEvents = sendEvents;
        this.sendAdEvents = sendAdEvents;
        this.sendErrors = sendErrors;
    }
}
