/*
 * Forwards manually entered contact data to the communication service. For the CONTACT_MANUAL
 * action, and only while isNewerThanStored is set, it copies the contact-manual-data extra into a
 * request bundle and starts the service with it; all other intents go to the next handler.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.service.CalldoradoCommunicationService;

public class ContactManualReceiver extends BaseIntentHandler
{

    private static final String TAG = ContactManualReceiver.class.getSimpleName();

    public ContactManualReceiver(Context context)
    {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent)
    {
        // When the action matches but isNewerThanStored is false, the intent falls through to the
        // next handler instead of stopping here.
        if (intent.getAction().equals("com.calldorado.android.intent.CONTACT_MANUAL") && isNewerThanStored)
        {
            Logger.debug(TAG, " processing intent ...");
            currentIntent = intent;
            String cdrObject = currentIntent.getStringExtra("contact-manual-data");

            Logger.debug(TAG, "Contact manual json: " + cdrObject);
            // A missing data extra ends handling without starting the service or forwarding the
            // intent.
            if (cdrObject != null)
            {
                Bundle cdrBundle = createBundle("contact-manual");
                cdrBundle.putString("contact-manual-data", cdrObject);
    
                Intent commIntent = new Intent(context, CalldoradoCommunicationService.class);
    
                commIntent.putExtras(cdrBundle);
                context.startService(commIntent);
            }
        }
        else if (nextHandler != null)
        {
            nextHandler.handleIntent(intent);
        }
    }
}
