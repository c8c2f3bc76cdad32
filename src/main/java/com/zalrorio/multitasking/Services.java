/*
 * Foreground service that keeps the app's Handler floating window alive. Each start command tells
 * the widget that the service is on, posts a foreground notification, sets "boh1" in the option
 * preferences, and replaces any Handler and SideBar windows with a single Handler window under a
 * random id. A configuration change rebuilds that window when option "switch" is 1, and
 * destruction tells the widget that the service is off. It returns null from onBind and is used
 * only as a started service.
 */
package com.zalrorio.multitasking;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

public class Services extends Service {

	SharedPreferences prefs;
	NotificationManager notificationManager;

	private void showNotification() {
      	long when = System.currentTimeMillis();
		Context appContext = getApplicationContext();  
		String text = getResources().getString(R.string.work);
        CharSequence contentTitle = "Multitasking";
        CharSequence contentText = text;
        CharSequence tickerText = String.format("%s: %s", contentTitle,
                contentText);
        PendingIntent contentIntent = null;
   		    // A tap on the notification opens HomeActivity.
   		    Intent i = new Intent(appContext,HomeActivity.class);
		// Android 12 and later refuse a PendingIntent that does not say whether it is mutable.
		contentIntent = PendingIntent.getActivity(appContext, 0, i,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (i != null)
			contentIntent = PendingIntent.getActivity(this, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      
        // The default preferences supply the "hidenotification" flag.
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        
        final android.app.Notification.Builder builder = new Notification.Builder(appContext)
        		 .setContentIntent(contentIntent);
        // Android 8 and later post a notification, and start a foreground service, only in a channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new android.app.NotificationChannel("work", contentTitle,
                    NotificationManager.IMPORTANCE_LOW));
            // The builder targets the same "work" channel that was just created.
            builder.setChannelId("work");
        }
        
        // Only the priority is conditional; icon, title and text are set in both cases. A notification
        // without an icon fails startForeground: the hidden one keeps it at the lowest priority, which
        // leaves it out of the status bar.
        if(prefs.getBoolean("hidenotification", false))
            builder.setSmallIcon(R.drawable.ciap1).setPriority(Notification.PRIORITY_MIN);
        else
        	builder.setSmallIcon(R.drawable.ciap1);
        	builder.setContentTitle(contentTitle);
        	builder.setContentText(contentText);
        
        final Notification reminderNotification = builder.getNotification();

		// notify and startForeground use the same id 1, so they share one notification, which
		// stays while the service is in the foreground.
		notificationManager.notify(1,  reminderNotification);
		startForeground(1, reminderNotification);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
// optionPrefs is set in onStartCommand, so this relies on a start having come first; closing the
// Handler window and showing it under a new random id makes it rebuild for the new configuration.
if(optionPrefs.getInt("switch", 2 ) == 1) {
		StandOutWindow.closeAll(this, Handler.class);
		StandOutWindow.show(this, Handler.class, new Random().nextInt() ); 
	}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {

		// Sends false, the counterpart of the true sent at each start.
		sendWidgetUpdate(false);
	
		super.onDestroy();
		
	}
	private SharedPreferences optionPrefs;
    SharedPreferences.Editor editor;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		sendWidgetUpdate(true);
		// Must be set before showNotification, which uses it to create the channel and to notify.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		 showNotification();
		 
			optionPrefs = getSharedPreferences("option", 0);
			editor = optionPrefs.edit();
		    // Sets "boh1" to 1 in the option preferences at every start.
		    editor.putInt("boh1", 1).commit();
		    editor.commit();
		
		
			
		    Random r = new Random();

			// Closing Handler and SideBar windows first leaves exactly one new Handler window per
			// start, with an id below 1000.
			StandOutWindow.closeAll(this, Handler.class);
			StandOutWindow.closeAll(this, SideBar.class);
			StandOutWindow.show(this, Handler.class, r.nextInt(1000) );

		// START_STICKY asks the system to recreate the service after it is killed and to call
		// onStartCommand again.
		return START_STICKY;
	}

	
	private void sendWidgetUpdate(boolean state) {
        // Explicit broadcast to WidgetProvider whose boolean extra tells whether the service is
        // running.
        Intent intent = new Intent(getApplicationContext(), WidgetProvider.class);
        intent.setAction(".ACTION_UPDATE_WITH_STATE");
        intent.putExtra(".EXTRA_AUTOROTATE_ENABLED", state);
        sendBroadcast(intent);
    }

}
