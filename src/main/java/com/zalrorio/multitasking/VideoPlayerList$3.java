package com.zalrorio.multitasking;

import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

class VideoPlayerList$3 implements AdapterView.OnItemLongClickListener
{
    final VideoPlayerList playerList;

    VideoPlayerList$3(VideoPlayerList playerList)
    {
        this.playerList = playerList;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The path is stored with the external storage prefix stripped, plus a green color. Both
        // are committed synchronously before the popup opens.
        playerList.editor.putString("Toast", playerList.paths.get(i).replace(Environment.getExternalStorageDirectory().getPath(), ""));
        playerList.editor.putInt("ToastColor", Color.GREEN);
        playerList.editor.commit();
        // Each long press opens ToastPopup under a new random id.
        StandOutWindow.a(playerList.getApplicationContext(), ToastPopup.class, (new Random()).nextInt());
        // Returning true consumes the long press.
        return true;
    }
}
