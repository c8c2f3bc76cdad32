/*
 * Drives the handle-size row of the settings list: dragging a bar shows a MeasureHandler preview
 * at that size, and releasing saves the width preference, closes the preview and sizes the handler
 * window. The helpers must run as drag then release, since release reuses the listener drag
 * returned, and preview() only has a window while a drag is open.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class SeekBarPreferenceTest {

	final Application app = RuntimeEnvironment.getApplication();

	static ViewGroup.LayoutParams preview() {
		// Window 1 of the running MeasureHandler; after release that service is gone, so this is
		// read only between drag and release.
		return AndroidHost.service(MeasureHandler.class).getWindow(1).getLayoutParams();
	}

	/** the settings row of the handle's size, as the settings list shows it */
	static View row() {
		// A new HomeActivity on each call, so the row is built from the preferences as they stand,
		// after any earlier release.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		return home.findPreference("mhandler").getView(null, home.getListView());
	}

	/** a finger on the bar, moving it to progress */
	static SeekBar.OnSeekBarChangeListener drag(SeekBar bar, int progress) {
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		// The start of tracking is signalled and run before the progress changes, as with a real
		// finger, so the preview exists when the new size arrives.
		listener.onStartTrackingTouch(bar);
		AndroidHost.run();
		bar.setProgress(progress);
		AndroidHost.run();
		return listener;
	}

	static void release(SeekBar bar, SeekBar.OnSeekBarChangeListener listener) {
		listener.onStopTrackingTouch(bar);
		AndroidHost.run();
	}

	/**
	 * xhdpi gives a density of 2, so each dp becomes two pixels.
	 */
	@Config(qualifiers = "xhdpi")
	@Test
	public void draggingTheBarsPreviewsTheHandleAtThatSizeAndReleasingKeepsItForTheHandler() {
		// Switch value 1 is what lets the handler window come back after release, where it is
		// measured below.
		app.getSharedPreferences("option", 0).edit().putInt("switch", 1).commit();
		View row = row();
		SeekBar width = (SeekBar) row.findViewById(R.id.seekBar1);
		SeekBar.OnSeekBarChangeListener listener = drag(width, 25);
		// min 5: progress 25 is 30 dp, 60 pixels on this screen, as the handler will be
		assertEquals(60, preview().width);
		release(width, listener);
		// The stored value is in dp, progress 25 plus the minimum 5, not pixels.
		assertEquals(30, PreferenceManager.getDefaultSharedPreferences(app).getInt("mhandler", 0));
		assertNull(AndroidHost.service(MeasureHandler.class));
		assertEquals(60, ShellTest.window(R.id.linee).getLayoutParams().width);

		// A fresh row, built after the width was saved.
		SeekBar height = (SeekBar) row().findViewById(R.id.seekBar2);
		listener = drag(height, 250);
		// the height bar starts at 50 pixels
		assertEquals(300, preview().height);
		// The width kept from the saved 30 dp stays at 60 pixels while the height is previewed.
		assertEquals(60, preview().width);
		release(height, listener);
		assertEquals(300, ShellTest.window(R.id.linee).getLayoutParams().height);
	}
}
