package com.zalrorio.multitasking;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import host.AndroidHost;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.f;
import wei.mark.standout.ui.Window;

/** Opening the tool windows as the app does, and using them as a user does. */
final class ToolWindows {
	private ToolWindows() {
	}

	/** Opens the tool window of cls from its row in the side bar, as window 1 (the option "boh1" at first). */
	static <T extends StandOutWindow> T open(Class<T> cls) {
		StandOutWindow.a(RuntimeEnvironment.getApplication(), SideBar.class, 0);
		AndroidHost.run();
		ListView tools = (ListView) AndroidHost.service(SideBar.class).C(0).findViewById(R.id.tools);
		for (int i = 0; i < SideBar.TOOLS.length; i++)
			if (SideBar.TOOLS[i][2] == cls)
				tools.performItemClick(null, i, i);
		AndroidHost.run();
		return AndroidHost.service(cls);
	}

	/** Clicks the button of window id whose text is key, for each key, and returns the text of view textId. */
	static String press(StandOutWindow popup, int id, int textId, String... keys) {
		Window window = popup.C(id);
		for (String key : keys)
			for (View view : window.getTouchables())
				if (view instanceof Button && key.equals(((Button) view).getText().toString()))
					view.performClick();
		AndroidHost.run();
		return ((TextView) window.findViewById(textId)).getText().toString();
	}

	/** Picks the row labelled label of the drop-down menu of window id. */
	static void menu(StandOutWindow popup, int id, int label) {
		for (f item : popup.j(id))
			if (item.description.equals(popup.getString(label)))
				item.action.run();
		AndroidHost.run();
	}
}
