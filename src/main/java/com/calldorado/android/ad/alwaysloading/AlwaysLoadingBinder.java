/*
 * Binder returned by AlwaysLoadingService.onBind; a client that binds casts the IBinder to this
 * type and calls getService to reach the running service directly.
 */
package com.calldorado.android.ad.alwaysloading;

import app.calls.Logger;

import android.os.Binder;

public final class AlwaysLoadingBinder extends Binder {

	final AlwaysLoadingService service;
	
	public AlwaysLoadingBinder(AlwaysLoadingService service) {
		super();
		this.service = service;
	}

	public AlwaysLoadingService getService() {
		Logger.debug(AlwaysLoadingService.LOG_TAG, "&/( AdBinder");
		return this.service;
	}
}
