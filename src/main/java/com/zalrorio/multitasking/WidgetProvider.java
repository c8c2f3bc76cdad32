package com.zalrorio.multitasking;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Home-screen widget of the floating set: it shows whether the set is on, from the broadcast Services sends when
 * it starts and ends, and a tap on it starts WidgetService, which turns the set on or off.
 */
public class WidgetProvider extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		// This action is handled here instead of going to super. Its ".EXTRA_AUTOROTATE_ENABLED"
		// extra is taken as the on state, and a missing extra means off.
		if (".ACTION_UPDATE_WITH_STATE".equals(intent.getAction())) {
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			// The broadcast carries no widget ids, so every widget of this provider is updated.
			showState(context, manager, manager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class)),
					intent.getBooleanExtra(".EXTRA_AUTOROTATE_ENABLED", false));
		} else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// "switch" is 1 while the set is on
		showState(context, appWidgetManager, appWidgetIds,
				context.getSharedPreferences("option", 0).getInt("switch", 2) == 1);
	}

	/** shows on or off on the widgets, each tap starting the toggle */
	private void showState(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean on) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		views.setTextViewText(R.id.widget_state, context.getString(on ? R.string.widget_on : R.string.widget_off));
		// Both colours are opaque ARGB values, one for on and one for off.
		views.setInt(R.id.widget_state, "setBackgroundColor", on ? 0xff669800 : 0xffbc1c00);
		Intent toggle = new Intent(context, WidgetService.class);
		views.setOnClickPendingIntent(R.id.widget,
				PendingIntent.getService(context, 0, toggle, PendingIntent.FLAG_IMMUTABLE));
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
}
