/*
 * Loads a feed off the main thread: doInBackground casts its first parameter to URL, and parseFeed
 * builds the channel with the informa ChannelBuilder. onPostExecute then hands the channel to the
 * listener on the main thread. I/O and parse errors are only printed, so in those cases the
 * listener receives null.
 */
package com.zalrorio.multitasking;

import android.os.AsyncTask;

import de.nava.informa.parsers.FeedParser;

import java.io.IOException;
import java.net.URL;

public class FeedLoadTask extends AsyncTask {
	
	public FeedLoadTask(FeedListener listener) {
		this.listener = listener;
	}
	
	protected de.nava.informa.core.ChannelIF parseFeed(URL... urls) {
			// create parser for RSS feed
	        de.nava.informa.impl.basic.ChannelBuilder parser = new de.nava.informa.impl.basic.ChannelBuilder();

			de.nava.informa.core.ChannelIF channel = null;
			
			// parse RSS feed
			try {
				channel = FeedParser.parse(parser, urls[0]);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (de.nava.informa.core.ParseException e) {
				e.printStackTrace();
			}
			return channel;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return parseFeed((URL) params[0]);
	}
	
	public void notifyListener(de.nava.informa.core.ChannelIF channel) {
		// Without a listener the loaded channel is dropped.
		if (listener != null)
			listener.onFeedLoaded(channel);
	}
	
	@Override
	public void onPostExecute(Object channel) {
		notifyListener((de.nava.informa.core.ChannelIF)channel);
	}
	
	private FeedListener listener;

}
