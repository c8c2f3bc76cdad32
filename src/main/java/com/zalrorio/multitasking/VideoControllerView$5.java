package com.zalrorio.multitasking;

import android.view.View;

class VideoControllerView$5 implements View.OnClickListener
{
    final VideoControllerView controller;

    VideoControllerView$5(VideoControllerView controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        if (controller.mediaPlayer == null)
        {
        } else
        {
            // Skips ahead 15000 ms, e.g. 10000 becomes 25000. The target is not limited to the
            // duration here. With no player the click does nothing.
            int pos = controller.mediaPlayer.getCurrentPosition();
            pos += 15000;
            controller.mediaPlayer.seekTo(pos);
            controller.updateProgress();
            controller.showWithTimeout(3000);
        }
    }
}
