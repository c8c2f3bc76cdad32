/*
 * Shows the message tool the way other tools do, by putting text and colour in the "option"
 * preferences and showing ToastPopup under a fresh id. It checks the text and background, that the
 * window closes itself after a delay, and that a second message shows in red.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import host.AndroidHost;
import wei.mark.standout.StandOutWindow;

@RunWith(RobolectricTestRunner.class)
public class ToastPopupTest {

	final Application app = RuntimeEnvironment.getApplication();

	/** a tool's message: the text and colour in the options, then the window under a new id */
	void toast(int id) {
		// Each message takes a new window id, 7 and then 8 below.
		StandOutWindow.show(app, ToastPopup.class, id);
		AndroidHost.run();
	}

	static int colour() {
		// The background must be a plain ColorDrawable; the cast fails for any other drawable.
		return ((ColorDrawable) ShellTest.window(R.id.LineToast).findViewById(R.id.LineToast).getBackground()).getColor();
	}

	@Test
	public void messageShowsInItsColourClosesItselfAndTheNextIsRedUnlessGivenGreen() {
		app.getSharedPreferences("option", 0).edit().putString("Toast", "Copied").putInt("ToastColor", Color.GREEN)
				.commit();
		toast(7);
		assertEquals("Copied", ((TextView) ShellTest.window(R.id.texttoast).findViewById(R.id.texttoast)).getText()
				.toString());
		// The stored Color.GREEN comes out as the shade rgb 102, 152, 0, not pure green.
		assertEquals(Color.rgb(102, 152, 0), colour());

		// 3.5 s of main-looper time pass, enough for the window to close itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		AndroidHost.run();
		assertNull(ShellTest.window(R.id.texttoast));

		toast(8);
		// ToastColor was not written again, yet the next message shows the red shade rgb 188, 28,
		// 0.
		assertEquals(Color.rgb(188, 28, 0), colour());
	}
}
