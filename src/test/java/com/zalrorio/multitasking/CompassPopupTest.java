/*
 * Feeds accelerometer and magnetometer readings to the compass popup through Robolectric's sensor
 * shadow, then reads the view's private bearing field by reflection. The window's size comes from
 * the compass-width and compass-height entries, which are written to the option preferences before
 * the popup opens.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CompassPopupTest {

	/**
	 * Builds a three-axis event for the manager's default sensor of the given type and delivers it
	 * to every registered listener.
	 */
	private static void send(SensorManager manager, int type, float x, float y, float z) {
		shadowOf(manager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(manager.getDefaultSensor(type), new float[] { x, y, z }).build());
	}

	@Test
	public void needleFollowsTheHeadingInTheSavedSize() {
		Context app = RuntimeEnvironment.getApplication();
		// The size must be saved before open() so the popup reads it when it builds its window.
		app.getSharedPreferences("option", 0).edit().putInt("compass-width", 300).putInt("compass-height", 400).commit();
		SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		CompassPopup popup = ToolWindows.open(CompassPopup.class);
		CompassView view = (CompassView) popup.getWindow(1).findViewById(R.id.compassView);
		// held upright: gravity along the screen's y; the field's north part points to the left, so it faces east
		send(manager, Sensor.TYPE_ACCELEROMETER, 0, 9.81f, 0);
		send(manager, Sensor.TYPE_MAGNETIC_FIELD, -20, -40, 0);
		assertEquals(90f, (Float) ReflectionHelpers.getField(view, "bearing"), 1f);
		// The field's horizontal part now lies along −z, pointing out of the back of the upright
		// screen. The device therefore faces north, and the bearing reads about 0.
		send(manager, Sensor.TYPE_MAGNETIC_FIELD, 0, -40, -20);
		assertEquals(0f, (Float) ReflectionHelpers.getField(view, "bearing"), 1f);
		// The window's height is the saved 400 plus the popup's header height.
		assertEquals(400 + popup.headerHeight, popup.getWindow(1).getWindowParams().height);
	}
}
