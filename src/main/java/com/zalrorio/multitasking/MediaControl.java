/*
 * Abstracts the player a video controller drives, so the controller can start, pause, stop, seek,
 * read progress and buffering, and toggle full screen.
 */
package com.zalrorio.multitasking;

/**
 * Playback operations that a video controller drives.
 */
public interface MediaControl
{
	void start();

	void pause();

	int getDuration();

	int getCurrentPosition();

	boolean isPlaying();

	int getBufferPercentage();

	void seekTo(int pos);

	boolean canPause();

	boolean canSeekBackward();

	boolean canSeekForward();
	
	void toggleFullScreen();

	void stop();
}
