/*
 * Builds the reminder from the alarm's extras: the number, the HEADER title and a JSON search
 * result that may give the caller's name. On Android O and later it first registers a channel,
 * then posts a notification whose tap dials the number.
 */
package com.calldorado.android.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.calldorado.contact.Item;
import com.calldorado.contact.SearchResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the reminder set on the after-call screen when its alarm goes off (ScheduleNotificationTask):
 * titled HEADER, with the caller's name and PHONENUMBER; a tap opens the dialer on the number.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "calldorado_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        String number = intent.getStringExtra("PHONENUMBER");
        String text = number;
        try {
            // The first item of the parsed search names the caller, if there is one; for example a
            // name "A" and number "5550100" give the text "A 5550100".
            Item caller = SearchResponse.firstItem(SearchResponse.fromJson(new JSONObject(intent.getStringExtra("search"))));
            if (caller != null && caller.getName() != null) {
                text = caller.getName() + " " + number;
            }
        } catch (JSONException e) {
            // the number alone
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel; registering it on each alarm makes
            // sure it exists, with HEADER as its name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, intent.getStringExtra("HEADER"),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // fromParts escapes the number, so a character such as '#' stays part of it.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(intent.getStringExtra("HEADER"))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, dial, PendingIntent.FLAG_IMMUTABLE));
        // With a fixed tag and an id of 1, a new reminder replaces one that is still showing.
        manager.notify(CHANNEL, 1, builder.build());
    }
}
