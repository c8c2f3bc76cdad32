/*
 * Types a note, drags the window by its title bar and closes it. It then reopens the popup to
 * check that both the text and the moved position come back.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AndroidHost;
import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
public class NotePopupTest {

	@Test
	public void noteKeepsItsTextAndPlaceWhenOpenedAgain() {
		NotePopup popup = ToolWindows.open(NotePopup.class);
		Window window = popup.getWindow(1);
		((EditText) window.findViewById(R.id.editTextNote)).setText("buy milk");
		int x = window.getWindowParams().x, y = window.getWindowParams().y;
		// The title bar is the first child of the window's first child.
		View titleBar = ((ViewGroup) window.getChildAt(0)).getChildAt(0);
		// A stroke from (100,100) to (160,130) moves the window 60 across and 30 down.
		ToolWindows.stroke(titleBar, 100, 100, 160, 130);
		// Closing through Imageix stops the service, so the host no longer returns one.
		window.findViewById(R.id.Imageix).performClick();
		AndroidHost.run();
		assertEquals(null, AndroidHost.service(NotePopup.class));

		window = ToolWindows.open(NotePopup.class).getWindow(1);
		assertEquals("buy milk", ((EditText) window.findViewById(R.id.editTextNote)).getText().toString());
		// The reopened window sits at the old position plus the 60 by 30 drag.
		assertEquals(x + 60, window.getWindowParams().x);
		assertEquals(y + 30, window.getWindowParams().y);
	}
}
