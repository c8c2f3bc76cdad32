/*
 * Checks that a home-screen widget follows the Services service: it reads off when created, on
 * once the service runs and off again after it stops. It also checks that tapping the widget asks
 * for WidgetService to start.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void widgetShowsTheStateServicesSendsAndATapStartsTheToggle() {
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int id = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.widget);
		TextView state = (TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.widget_state);
		assertEquals(app.getString(R.string.widget_off), state.getText().toString());

		// Starting Services does nothing until run() creates it and delivers its start command, so
		// the widget is checked only after that.
		app.startService(new Intent(app, Services.class));
		AndroidHost.run();
		// The widget's view is read again after the update rather than reused from before.
		View widget = shadowOf(widgets).getViewFor(id);
		state = (TextView) widget.findViewById(R.id.widget_state);
		assertEquals(app.getString(R.string.widget_on), state.getText().toString());

		widget.findViewById(R.id.widget).performClick();
		// The tap is checked through the next started-service intent recorded by the application's
		// shadow; that service is not run.
		assertEquals("com.zalrorio.multitasking.WidgetService",
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		app.stopService(new Intent(app, Services.class));
		// run() turns the stop request into the service's destruction, after which the widget must
		// read off again.
		AndroidHost.run();
		state = (TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.widget_state);
		assertEquals(app.getString(R.string.widget_off), state.getText().toString());
	}
}
