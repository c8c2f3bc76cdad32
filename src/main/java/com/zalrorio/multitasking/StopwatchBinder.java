/*
 * Holds a StopwatchService so a caller that has this binder can reach the service through
 * getService.
 */
package com.zalrorio.multitasking;

import android.os.Binder;

public class StopwatchBinder extends Binder
{
	final StopwatchService	service;

	public StopwatchBinder(StopwatchService service)
	{
		super();
		this.service = service;
	}

	StopwatchService getService()
	{
		return this.service;
	}
}
