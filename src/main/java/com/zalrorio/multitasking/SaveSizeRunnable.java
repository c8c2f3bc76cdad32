/*
 * Dropdown action that writes the window's current width and height through the popup's editor;
 * StopwatchPopup.onStartCommand later reads them as bounds[0] and bounds[1].
 */
package com.zalrorio.multitasking;

import wei.mark.standout.ui.Window;

class SaveSizeRunnable implements Runnable {
    final StopwatchPopup owner;
	SaveSizeRunnable(StopwatchPopup owner, Window w){
		this.owner=owner;
		this.window = w;
	}

    private final Window window;

    @Override
    public void run() {
        // save size
        owner.editor.putInt("stopwatch-width", window.getWidth());
        owner.editor.putInt("stopwatch-height", window.getHeight());
        
        owner.editor.commit();
    }
}
