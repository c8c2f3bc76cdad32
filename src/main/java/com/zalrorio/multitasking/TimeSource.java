package com.zalrorio.multitasking;

/**
 * An interface for a Time Source, which can be is used to retrieve the current time.
 */
public interface TimeSource
{
	/**
	 * Get the current time to this time soure.
	 *
	 * @return the current time in milliseconds.
	 */
	long getElapsedMillis();
}
