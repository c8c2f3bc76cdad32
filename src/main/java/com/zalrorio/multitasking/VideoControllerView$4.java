package com.zalrorio.multitasking;

import android.view.View;

class VideoControllerView$4 implements View.OnClickListener
{
    final VideoControllerView controller;

    VideoControllerView$4(VideoControllerView controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) 
    {
        if (controller.mediaPlayer == null) 
        {
        } 
        else 
        {
            // Rewinds 5000 ms. Near the start the target goes negative and is passed to seekTo as
            // is. With no player the click does nothing.
            int pos = controller.mediaPlayer.getCurrentPosition();
            pos -= 5000;
            controller.mediaPlayer.seekTo(pos);
            controller.updateProgress();

            controller.showWithTimeout(3000);
        }
    }
}
