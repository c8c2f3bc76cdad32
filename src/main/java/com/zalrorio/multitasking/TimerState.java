/*
 * Whether a timer is paused or running; there is no third state.
 */
package com.zalrorio.multitasking;

public enum TimerState
{
	PAUSED,
	RUNNING
}
