/*
 * One link in a chain of intent handlers: it turns a MAKE_CALL intent carrying a "phone" extra
 * into a dialer launch and passes every other intent to the next handler.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallIntentHandler extends BaseIntentHandler {

	final private static String TAG = CallIntentHandler.class.getSimpleName ();

	public CallIntentHandler (Context context) {
		super (context);
	}

	@Override
	public void handleIntent(Intent intent) {
		// isNewerThanStored comes from BaseIntentHandler; when it is false, even a matching
		// MAKE_CALL intent falls through to the next handler.
		if (intent.getAction ().equals ("com.calldorado.android.intent.MAKE_CALL") && isNewerThanStored) {
			Logger.debug (TAG, " processing intent ...");

			currentIntent = intent;

			String extra = currentIntent.getStringExtra ("phone");

			if(extra!= null){
				Logger.debug (TAG, "tel:" + extra);
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call; a phone extra of "555" becomes the data "tel:555".
				final Intent actualCallIntent = new Intent(Intent.ACTION_DIAL);
				actualCallIntent.setData(Uri.parse("tel:" + extra));
				// NEW_TASK is required because the stored context may not be an Activity.
				actualCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(actualCallIntent);
			}
		} else {
			if (this.nextHandler != null) {
				this.nextHandler.handleIntent (intent);
			}
		}
	}

}
