/*
 * Links the stopwatch popup to StopwatchService. On connect it stores the service from the
 * StopwatchBinder and syncs the buttons. On disconnect it clears the service, so the popup's null
 * checks skip updates.
 */
package com.zalrorio.multitasking;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Service connection.
 */
 class PopupServiceConnection implements ServiceConnection {

	 final StopwatchPopup popup;

	 PopupServiceConnection(StopwatchPopup popup){
		  this.popup =popup;
	 }

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		popup.service = ((StopwatchBinder) service).getService();
		popup.refreshButtons();
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		popup.service = null;
	}
}
