/*
 * Dropdown action that writes the window's current x and y through the popup's editor;
 * StopwatchPopup.onStartCommand later reads them as bounds[2] and bounds[3].
 */
package com.zalrorio.multitasking;

import wei.mark.standout.ui.Window;

class SavePositionRunnable implements Runnable {

    final StopwatchPopup owner;

	SavePositionRunnable(StopwatchPopup owner, Window w){
		this.owner=owner;
		this.window = w;
	}
    private final Window window;




    @Override
    public void run() {
        owner.editor.putInt("stopwatch-x", window.getWindowParams().x);
        owner.editor.putInt("stopwatch-y", window.getWindowParams().y);
        
        owner.editor.commit();
    }
}
