/*
 * Sends fixed-action Android broadcasts that describe ad and page events. Each static method
 * builds a new Intent, sets one hard-coded action string and copies its arguments into extras. It
 * then writes an info line through Logger under the shared class-name tag and hands the Intent to
 * the caller's context with sendBroadcast. No state is kept between calls, so the methods can be
 * called in any order. An event is identified by its action string and its data by the extra keys
 * set here, so renaming either changes what a receiver gets.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.ad.alwaysloading.DialingLoadingService;
import com.calldorado.android.ui.CallerIdActivity;

public class AdStatsReporter {
    /**
     * Simple class name, used as the Logger tag by every method below.
     */
    private static final String tag = AdStatsReporter.class.getSimpleName();

    /**
     * Does nothing for a null result. Otherwise it sends fill, provider and prio extras, and
     * getProfileModel() must return non-null or reading the provider throws.
     */
    public static void broadcastAdFillPrio(Context context, AdResultSet adResultSet){
        if (adResultSet != null) {
            Intent intent = new Intent();
            intent.setAction("com.cdo.ad.fill_prio_success");
            intent.putExtra("fill", adResultSet.isFill());
            intent.putExtra("provider", adResultSet.getProfileModel().getProvider());
            intent.putExtra("prio", adResultSet.getPriority());
            Logger.info(tag, "broadCastAdFillPrio: " + adResultSet.toString());
            context.sendBroadcast(intent);
        }
    }

    /**
     * Passes the three strings through unchanged under the keys classTag, methodTag and message;
     * null values are put as null extras.
     */
    public static void broadcastWaterfallChainStatus(Context context, String classTag, String methodTag, String message){
        Intent intent = new Intent();
        intent.setAction("com.cdo.rapporting.waterfall_dfp_logs");
        intent.putExtra("classTag", classTag);
        intent.putExtra("methodTag", methodTag);
        intent.putExtra("message", message);
        Logger.info(tag, "broadCastWaterfallChainStatus classTag=" + classTag + ", methodTag=" + methodTag + ", message=" + message);
        context.sendBroadcast(intent);
    }

    /**
     * Accepts only a DialingLoadingService as the sending context. The message goes into the
     * Intent but is left out of the log line.
     */
    public static void broadcastPriorityUsed(DialingLoadingService context, String classTag, int priority, String message){
        Intent intent = new Intent();
        intent.setAction("com.cdo.ad.prio_mgr");
        intent.putExtra("classTag", classTag);
        intent.putExtra("priority", priority);
        intent.putExtra("message", message);
        Logger.info(tag, "broadcastPriorityUsed classTag=" + classTag + ", priority=" + priority);
        context.sendBroadcast(intent);
    }

    /**
     * Carries no extras: the action alone marks the event.
     */
    public static void broadcastPageImpression(CallerIdActivity context){
        Intent intent = new Intent();
        intent.setAction("com.cdo.page.impression");
        Logger.info(tag, "broadcastPageImpression");
        context.sendBroadcast(intent);
    }

    /**
     * Unlike broadcastAdFillPrio there is no null guard, so adResultSet and its profile model must
     * be non-null. The done flag is sent under the key "reborn".
     */
    public static void broadcastAdImpression(CallerIdActivity context, AdResultSet adResultSet, boolean done){
        Intent intent = new Intent();
        intent.setAction("com.cdo.ad.impression");
        intent.putExtra("fill", adResultSet.isFill());
        intent.putExtra("provider", adResultSet.getProfileModel().getProvider());
        intent.putExtra("reborn", done);
        Logger.info(tag, "broadCastAdFill fill=" + adResultSet.isFill() + ", provider=" + adResultSet.getProfileModel().getProvider() + ", reborn=" + done);
        context.sendBroadcast(intent);
    }

    /**
     * The time arrives already formatted as a String and is forwarded as is.
     */
    public static void broadcastAdImpressionTime(CallerIdActivity context, String time){
        Intent intent = new Intent();
        intent.setAction("com.cdo.ad.impression_time");
        intent.putExtra("time", time);
        Logger.info(tag, "broadCastAdImpressionTime time=" + time);
        context.sendBroadcast(intent);
    }

    /**
     * Same extras as broadcastWaterfallChainStatus, only the action differs. The log line uses the
     * same prefix, so the two can't be told apart in the log.
     */
    public static void broadcastWaterfallFacebookLogs(Context context, String classTag, String methodTag, String message){
        Intent intent = new Intent();
        intent.setAction("com.cdo.rapporting.waterfall_facebook_logs");
        intent.putExtra("classTag", classTag);
        intent.putExtra("methodTag", methodTag);
        intent.putExtra("message", message);
        Logger.info(tag, "broadCastWaterfallChainStatus classTag=" + classTag + ", methodTag=" + methodTag + ", message=" + message);
        context.sendBroadcast(intent);
    }
}
