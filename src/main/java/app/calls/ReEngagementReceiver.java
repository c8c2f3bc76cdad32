/*
 * Handles one step in a chain of intent handlers. When the action is the dynamic re-engagement
 * action, it reads the name, url, message, image bytes, image id and start and end dates from the
 * extras, builds a stats event from them and sends it. Any other action goes to nextHandler when
 * one is set.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Date;

public class ReEngagementReceiver extends BaseIntentHandler {

	private static final String logTag = ReEngagementReceiver.class.getSimpleName();

	public ReEngagementReceiver(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT")) {
			Logger.debug(logTag, " processing intent ...");
			currentIntent = intent;
			Logger.debug(logTag, "Intent package: " + intent.getPackage());
			Bundle extras = intent.getExtras();
			String name = extras.getString("name");
			String url = extras.getString("url");
			String message = extras.getString("message");
			int imageId = extras.getInt("image_id", 0);
			long startDate = extras.getLong("start_date");
			long endDate = extras.getLong("end_date");
			byte[] imageData = extras.getByteArray("image");
			Logger.debug(logTag, "Bundle: name=" + name + ", url=" + url + ", message=" + message
					+ ", image=" + (imageData != null && imageData.length > 0 ? "IMG" : "null") + ", imageId=" + imageId);

			StatsEventBuilder event = new StatsEventBuilder(name);
			// A missing url or message becomes an empty string, so the event always gets a
			// description and a value.
			if (url != null) {
				event = event.setDescription(url);
			} else {
				event = event.setDescription("");
			}
			if (message != null) {
				event = event.setValue(message);
			} else {
				event = event.setValue("");
			}
			if (imageData != null && imageData.length > 0) {
				event = event.setData(imageData);
			}
			// getInt and getLong return 0 when a key is missing. So with start_date 1000 and no
			// end_date, endDate is 0 and no date range is set.
			if (imageId != 0) {
				event = event.setCategory(imageId);
			}
			if (startDate != 0 && endDate != 0) {
				event = event.setDateRange(
						new Date[]{
								new Date(startDate),
								new Date(endDate)
						}
				);
			}
			event.send(context.getApplicationContext());

			Logger.info(logTag, "Comes from " + extras.getString("from"));

		} else {
			if (nextHandler != null) {
				nextHandler.handleIntent(intent);
			}
		}
	}
}
