package com.zalrorio.multitasking;

import android.view.View;
import android.widget.AdapterView;

import wei.mark.standout.StandOutWindow;

class VideoPlayerList$4 implements AdapterView.OnItemClickListener
{
    final VideoPlayerList playerList;

    VideoPlayerList$4(VideoPlayerList playerList)
    {
        this.playerList = playerList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Committed synchronously before the popup opens. i indexes paths, which stays parallel to
        // the titles shown.
        playerList.editor.putString("videourl", playerList.paths.get(i)).commit();
        playerList.r();
        StandOutWindow.a(playerList.getBaseContext(), VideoPlayerPopup.class, 0);
    }
}
