package com.zalrorio.multitasking;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter over playerList.titles. getItem and getItemId return placeholders, so the click
 * listeners look rows up by position in paths.
 */
class VideoPlayerList$1 extends BaseAdapter
{
    final VideoPlayerList playerList;

    VideoPlayerList$1(VideoPlayerList playerList)
    {
        this.playerList = playerList;
    }

    @Override
    public int getCount()
    {
        return playerList.titles.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        return null;
    }

    @Override
    public long getItemId(int arg0)
    {
        return 0L;
    }

    @Override
    public View getView(int position, View arg1, ViewGroup parent)
    {
        // Every call inflates a new row and ignores the recycled view arg1. playerList.titleText
        // and thumbImage end up holding the last bound row.
        playerList.inflater = (LayoutInflater)playerList.getBaseContext().getSystemService("layout_inflater");
        View view = playerList.inflater.inflate(R.layout.rowvid, parent, false);
        playerList.titleText = (TextView)view.findViewById(R.id.textView);
        playerList.titleText.setText(playerList.titles.get(position));
        playerList.titleText.setTextColor(Color.BLACK);
        // A marquee ellipsize only scrolls while its TextView is selected.
        playerList.titleText.setSelected(true);
        playerList.thumbImage = (ImageView)view.findViewById(R.id.imageView);
        playerList.thumbImage.setImageResource(R.drawable.film);
        // Rows alternate: even positions gray, odd positions light gray (225, 225, 225).
        if(position % 2 == 0)
        {
            view.setBackgroundColor(Color.GRAY);
        } else
        {
            view.setBackgroundColor(Color.rgb(225, 225, 225));
        }
        return view;
    }
}
