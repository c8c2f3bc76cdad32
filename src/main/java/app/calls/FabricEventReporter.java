/*
 * Logs an event string, then broadcasts it to receivers of the "fabricReportEvents" action under
 * the "event" extra.
 */
package app.calls;

import android.app.Activity;
import android.content.Intent;

public final class FabricEventReporter {

    public static void broadcastEvent(Activity ctx, String s) {

        // A null event throws NullPointerException here, before any broadcast is sent.
        Logger.debug("FabricReporter", "casting event for app! " + s.toString());

        Intent intent = new Intent();

        intent.setAction("fabricReportEvents");

        intent.putExtra("event", s);

        ctx.sendBroadcast(intent);

    }

}
