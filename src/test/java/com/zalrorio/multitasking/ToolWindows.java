/*
 * Test helpers that drive tool windows as a user would. open shows the side bar, clicks the row
 * whose tool class matches and returns the running tool service. press, tap, stroke and menu then
 * act on a window, and press and menu flush queued work through AndroidHost.run() before their
 * result is read.
 */
package com.zalrorio.multitasking;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import host.AndroidHost;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.DropDownListItem;
import wei.mark.standout.ui.Window;

/** Opening the tool windows as the app does, and using them as a user does. */
public final class ToolWindows {
	/**
	 * Only static helpers; no instances.
	 */
	private ToolWindows() {
	}

	/** Opens the tool window of cls from its row in the side bar, as window 1 (the option "boh1" at first). */
	public static <T extends StandOutWindow> T open(Class<T> cls) {
		StandOutWindow.show(RuntimeEnvironment.getApplication(), SideBar.class, 0);
		AndroidHost.run();
		ListView tools = (ListView) AndroidHost.service(SideBar.class).getWindow(0).findViewById(R.id.tools);
		// Column 2 of each TOOLS row is the tool class; every matching row is clicked, and if none
		// matches nothing is opened.
		for (int i = 0; i < SideBar.TOOLS.length; i++)
			if (SideBar.TOOLS[i][2] == cls)
				tools.performItemClick(null, i, i);
		AndroidHost.run();
		// The service of cls is the tool itself, whose getWindow(1) the tests use.
		return AndroidHost.service(cls);
	}

	/** Clicks the button of window id whose text is key, for each key, and returns the text of view textId. */
	static String press(StandOutWindow popup, int id, int textId, String... keys) {
		Window window = popup.getWindow(id);
		// Touchables are fetched again for each key, so a button relabelled by the previous click,
		// as Start becomes Pause, is found by its new text; a key that no button shows is skipped.
		for (String key : keys)
			for (View view : window.getTouchables())
				if (view instanceof Button && key.equals(((Button) view).getText().toString()))
					view.performClick();
		// Queued work runs once, after all keys.
		AndroidHost.run();
		return ((TextView) window.findViewById(textId)).getText().toString();
	}

	/** A finger put down on view at x, y and lifted there. */
	public static void tap(View view, float x, float y) {
		// Both events share one time: a tap with no movement.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger put down on view at x1, y1, moved to x2, y2 and lifted there. */
	static void stroke(View view, float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
		// One MOVE goes straight to the end point with no points between; with equal start and end
		// it is a tap that still passes through a move.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x2, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** Picks the row labelled label of the drop-down menu of window id. */
	static void menu(StandOutWindow popup, int id, int label) {
		// The label is compared as a resolved string, and every matching row's action runs.
		for (DropDownListItem item : popup.getDropDownItems(id))
			if (item.description.equals(popup.getString(label)))
				item.action.run();
		AndroidHost.run();
	}
}
