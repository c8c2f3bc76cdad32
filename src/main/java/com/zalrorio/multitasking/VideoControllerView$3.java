package com.zalrorio.multitasking;

import android.widget.SeekBar;

class VideoControllerView$3 implements SeekBar.OnSeekBarChangeListener
{
    final VideoControllerView controller;
	
    VideoControllerView$3(VideoControllerView controller)
    {
        this.controller = controller;
    }

	@Override
	public void onStartTrackingTouch(SeekBar bar) 
    {
            // The one-hour timeout keeps the controls up while dragging. Message 2 is withheld
            // until release.
            controller.showWithTimeout(3600000);
            controller.dragging = true;
            controller.handler.removeMessages(2);
        }

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromuser)
	{
		// Only moves made by the user seek; programmatic setProgress calls are ignored.
		if(controller.mediaPlayer == null || !fromuser)
			return;
		// Maps 0..1000 back to milliseconds using long, e.g. duration 120000 and progress 250 give
		// 30000.
		long newposition = ((long)controller.mediaPlayer.getDuration() * (long)progress) / 1000L;
		controller.mediaPlayer.seekTo((int)newposition);
		if(controller.currentTimeText != null)
			controller.currentTimeText.setText(controller.formatTime((int)newposition));
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar)
	{
		// dragging must be cleared before updateProgress, or it returns early without refreshing.
		controller.dragging = false;
		controller.updateProgress();
		controller.updatePlayPauseButton();
		controller.showWithTimeout(3000);
		controller.handler.sendEmptyMessage(2);
	}
}
