package com.zalrorio.multitasking;

import android.view.View;

/**
 * Stop click stops the player and then restarts the 3 s hide timeout.
 */
class VideoControllerView$2 implements View.OnClickListener
{
    final VideoControllerView controller;

    VideoControllerView$2(VideoControllerView controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) 
    {
        controller.doStop();
        controller.showWithTimeout(3000);
    }
}
