package com.zalrorio.multitasking;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.TimeUnit;

import wei.mark.standout.StandOutWindow;

/**
 * Receives system broadcasts and decides from the "switch" preference which background behaviour
 * applies.
 */
public class Boot extends BroadcastReceiver {
	SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	Notification reminderNotification;
	NotificationManager notificationManager;

	@SuppressLint("NewApi")
	@Override
    public void onReceive(Context context, Intent intent) {
		
		preferences = context.getSharedPreferences("option",
				Context.MODE_PRIVATE);
		editor = preferences.edit();

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		
		// A missing "switch" reads as 2, so a fresh install gets the reminder path and not the
		// service path.
		int serviceSwitch = preferences.getInt("switch",2);
		
		
		if (intent.getAction().equals(Intent.ACTION_USER_PRESENT) && serviceSwitch==2) {
			
			// remind the user when the app has not been started for more than a day
			int currentDay = (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
			// With no stored day, the default is today, so the gap is 0 and no reminder fires.
			final int sharedDay = preferences.getInt("lastTimeStarted", currentDay);
			// The gap must exceed one whole day: a stored day of 100 fires on day 102 but not on
			// day 101.
			if ((currentDay - sharedDay) > 1) {

				Intent intento = new Intent(context, HomeActivity.class);
				// Android 12 and later refuse a PendingIntent that does not say whether it is mutable.
				PendingIntent pintent = PendingIntent.getActivity(context, 1,
						intento, PendingIntent.FLAG_IMMUTABLE);
	
				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification.Builder builder = new Notification.Builder(context);
				// Android 8 and later post a notification only in a channel.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					notificationManager.createNotificationChannel(new NotificationChannel("reminder", "Reminder!",
							NotificationManager.IMPORTANCE_DEFAULT));
					builder.setChannelId("reminder");
				}
				reminderNotification = builder
						.setContentTitle("Reminder!")
						.setContentText(
								context.getResources().getString(R.string.engagement))
						.setTicker("Reminder!")
						.setWhen(System.currentTimeMillis())
						.setContentIntent(pintent).setDefaults(Notification.DEFAULT_SOUND)
						.setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher)
						.build();
	
				// notifcation
				notificationManager.notify(1, reminderNotification);
				// Storing today resets the gap, so the reminder fires at most once per qualifying
				// absence.
				editor.putInt("lastTimeStarted", currentDay).commit();

			}
		}

		// Only starts the service on unlock while "shutdown" is still 1; the shutdown branch below
		// sets it to 2, and the boot that starts the set again sets it back to 1.
		if (intent.getAction().equals(Intent.ACTION_USER_PRESENT) && serviceSwitch==1 && preferences.getInt("shutdown",1)==1) {
			context.startService(new Intent(context, Services.class));
			
			// Counts unlocks; this counter persists across broadcasts.
			int number = preferences.getInt("admobuserpresent", 0);

			editor.putInt("admobuserpresent", (number + 1)).commit();
			
		    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		    int phoneType = telephonyManager.getPhoneType();
		    
		    // The activity starts only once at least 8 unlocks have been counted and all three
		    // conditions hold.
		    if(preferences.getInt("admobuserpresent", 0)>=8 && preferences.getInt("noads",1)==1 && phoneType==TelephonyManager.PHONE_TYPE_NONE ){
		    	Intent intent1 = new Intent(context, AdService.class);
		    	// NEW_TASK is required to start an activity from a receiver's context.
		    	intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	            context.startActivity(intent1);
	            
	            // Resetting to 0 means another 8 unlocks are needed before the next start.
	            editor.putInt("admobuserpresent", 0).commit();
		    }
		}
		
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) && serviceSwitch==1) {

			boolean status = settings.getBoolean("start", true);
			if (status) {
				context.startService(new Intent(context, Services.class));
				editor.putInt("shutdown", 1).commit();
			}

		}
		
		if(intent.getAction().equals(Intent.ACTION_SHUTDOWN)){
			
			// Writes 2, which blocks the unlock-start branch above until the set starts again after
			// the boot (or from HomeActivity).
			editor.putInt("shutdown", 2).commit();
			
		}
		
		if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED) && preferences.getInt("switch", 2)==1){
			StandOutWindow.closeAll(context, Handler.class);
			StandOutWindow.show(context, Handler.class, new java.util.Random().nextInt());
		}

	}

}
