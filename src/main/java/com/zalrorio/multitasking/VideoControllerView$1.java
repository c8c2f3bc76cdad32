package com.zalrorio.multitasking;

import android.view.View;

/**
 * Play/pause click toggles playback and then restarts the 3 s hide timeout.
 */
class VideoControllerView$1 implements View.OnClickListener
{
    final VideoControllerView controller;

    VideoControllerView$1(VideoControllerView controller) 
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) 
    {
        controller.doPauseResume();
        controller.showWithTimeout(3000);
    }
}
