/*
 * Schedules a one-shot wake-up alarm that later broadcasts a header text, the phone number and the
 * contact as JSON to LocalNotificationReceiver. The constructor only captures these values. The
 * alarm is set inside the background method, so the task has to be executed, not just constructed.
 */
package app.calls;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.calldorado.android.notifications.LocalNotificationReceiver;
import com.calldorado.contact.SearchResponse;

import java.util.Calendar;

public class ScheduleNotificationTask extends AsyncTask {
	private static final String TAG = ScheduleNotificationTask.class.getSimpleName();
	private final long delayMillis;
	private final String phoneNumber;

	private final SearchResponse contact;

	private Context context;

	public ScheduleNotificationTask(Context context, String phoneNumber,
									long delayMillis, SearchResponse contact) {
		this.context = context;
		this.phoneNumber = phoneNumber;
		this.delayMillis = delayMillis;

		this.contact = contact;
	}

	@Override
	protected Object doInBackground(Object[] params) {


		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Wall-clock now: the alarm fires at now plus delayMillis, so 300000 means five minutes
		// later, and RTC_WAKEUP wakes a sleeping device.
		long when = Calendar.getInstance().getTimeInMillis();
		Intent intent = new Intent(context, LocalNotificationReceiver.class);

		String title = AppConfig.getInstance().header;

		intent.putExtra("HEADER", title);
		intent.putExtra("PHONENUMBER", phoneNumber);

		// Whatever handles the broadcast must read these exact extra keys, HEADER, PHONENUMBER and
		// search; the last holds the contact serialized as a JSON string.
		intent.putExtra("search", SearchResponse.toJson(contact).toString());

		// Fixed request code 1 with FLAG_UPDATE_CURRENT (immutable, as Android 12 and later require): every call reuses the same PendingIntent
		// and replaces its extras, so scheduling again overwrites the earlier reminder instead of
		// adding one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		alarmManager.set(AlarmManager.RTC_WAKEUP, when + delayMillis, pendingIntent);

		return null;
	}
}
