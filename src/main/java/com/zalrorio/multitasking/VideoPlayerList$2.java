package com.zalrorio.multitasking;

import android.widget.AbsListView;

class VideoPlayerList$2 implements AbsListView.OnScrollListener
{
    final VideoPlayerList playerList;

    VideoPlayerList$2(VideoPlayerList playerList)
    {
    	this.playerList = playerList;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Invalidates the list on each scroll callback so it redraws. Scroll-state changes are
        // ignored.
        view.invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListview, int i)
    {
    }
}
