/*
 * Records a spam report from the spam-request broadcast when the inherited isNewerThanStored flag
 * is set. It maps the intent's screen type to an event screen and stores a spam event with the
 * current UTC time, the status and the number. It then starts the communication service with the
 * database's events as JSON. Other intents go to the next handler.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.storage.EventAction;
import com.calldorado.android.storage.EventDatabase;
import com.calldorado.android.storage.EventModel;
import com.calldorado.android.storage.EventScreen;

import java.util.Calendar;
import java.util.TimeZone;

public final class SpamRequestReceiver extends BaseIntentHandler {
    public SpamRequestReceiver(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.SPAM_REQUEST") && isNewerThanStored) {
            this.currentIntent = intent;

            // A missing extra gives 0, which, like any value outside 1 to 6, leaves the default
            // COMPLETED screen in place.
            int screenType = intent.getIntExtra("screenType", 0);
            String spamphonenumber = intent.getStringExtra("spam-number");
            String spamStatus = intent.getStringExtra("spam-status");

            // The shared date format is set to UTC before formatting, so the stored time does not
            // depend on the device's time zone.
            EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dATe = EventModel.DATE_FORMAT.format(Calendar.getInstance().getTime());

            EventScreen eventScreen = EventScreen.COMPLETED;

            switch (screenType) {
                case 1:
                    eventScreen = EventScreen.SEARCH;
                    break;

                case 2:
                    eventScreen = EventScreen.COMPLETED;
                    break;

                case 3:
                    eventScreen = EventScreen.MISSED;
                    break;

                case 4:
                    eventScreen = EventScreen.REDIAL;
                    break;

                case 5:
                    eventScreen = EventScreen.AUTOSUGGEST;
                    break;

                case 6:
                    eventScreen = EventScreen.UNKNOWN;
                    break;
            }


            EventDatabase.getInstance(context).insertEvent(new EventModel(eventScreen,
                    false, false, false, EventAction.SPAM, dATe,
                    spamStatus, spamphonenumber));

            // The events JSON is read after the insert above, so it is taken with the new spam
            // event already in the database.
            Bundle bd = createBundle("spam-add");
            bd.putString("events", EventDatabase.getInstance(context).getEventsAsJson().toString());

            Intent in = new Intent(context, com.calldorado.android.service.CalldoradoCommunicationService.class);
            in.putExtras(bd);

            context.startService(in);


        } else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }
}
