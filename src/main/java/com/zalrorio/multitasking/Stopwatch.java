/*
 * Measures elapsed milliseconds across pauses. start acts only from PAUSED: it adds the time so
 * far into elapsed and restarts startTime. pause records pausedAt. getElapsed adds the current
 * stretch, measured to pausedAt or to now, onto the earlier ones.
 */
package com.zalrorio.multitasking;

import java.util.ArrayList;
import java.util.List;

public class Stopwatch {
	private long startTime;
	private long pausedAt;
	private long elapsed;
	private TimerState state;
	private TimeSource defaultClock= new TimeSource() {
		@Override
		public long getElapsedMillis() {
			return System.currentTimeMillis();
		}
	};
	private TimeSource clock= defaultClock;
	private List<Long> laps= new ArrayList<Long>();

	public Stopwatch() {
		reset();
	}

	public void start() {
		if (state== TimerState.PAUSED) {
			// With clock readings run 0–500, pause at 500, start at 900: elapsed becomes 500 and
			// startTime 900, so at 1000 getElapsed returns 600.
			elapsed= getElapsed();
			pausedAt= 0;
			startTime= clock.getElapsedMillis();
			state= TimerState.RUNNING;
		}
	}

	public void pause() {
		if (state== TimerState.RUNNING) {
			pausedAt= clock.getElapsedMillis();
			state= TimerState.PAUSED;
		}
	}

	public void reset() {
		state= TimerState.PAUSED;
		startTime= 0;
		pausedAt= 0;
		elapsed= 0;
		laps.clear();
	}

	public void lap() {
		laps.add(getElapsed());
	}

	public long getElapsed() {
		if(state== TimerState.PAUSED)
			return pausedAt- startTime+ elapsed;
		return clock.getElapsedMillis()- startTime+ elapsed; 
	}

	public boolean isRunning() {
		return state== TimerState.RUNNING;
	}
}
