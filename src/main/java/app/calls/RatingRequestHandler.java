/*
 * Answers a rating request intent by starting the communication service with a "review" bundle
 * plus all stored events as JSON. Other actions, or a request when isNewerThanStored is false, are
 * passed to nextHandler if there is one.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.service.CalldoradoCommunicationService;
import com.calldorado.android.storage.EventDatabase;

public class RatingRequestHandler extends BaseIntentHandler {
    private static final String TAG = RatingRequestHandler.class.getSimpleName();

    public RatingRequestHandler(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.SEND_RATING_REQ") && isNewerThanStored) {
            Logger.debug(TAG, " processing intent ...");

            currentIntent = intent;

            Intent calldoradoCommunicationServiceIntent = new Intent(context, CalldoradoCommunicationService.class);
            calldoradoCommunicationServiceIntent.putExtras(createBundle("review"));
            // The events are turned into a JSON string here, on the calling thread, before the
            // service is started.
            calldoradoCommunicationServiceIntent.putExtra("events", EventDatabase.getInstance(context).getEventsAsJson().toString());

            context.startService(calldoradoCommunicationServiceIntent);

        } else {
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        }
    }
}
