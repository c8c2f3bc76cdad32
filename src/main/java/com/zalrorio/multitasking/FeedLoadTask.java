package com.zalrorio.multitasking;

import android.os.AsyncTask;

import de.nava.informa.parsers.FeedParser;

import java.io.IOException;
import java.net.URL;

/**
 * Parses the RSS feed at the first URL on a background thread and hands the channel to the
 * listener.
 */
public class FeedLoadTask extends AsyncTask {
	
	public FeedLoadTask(FeedListener listener) {
		this.listener = listener;
	}
	
	protected de.nava.informa.a.f parseFeed(URL... urls) {
			// create parser for RSS feed
	        de.nava.informa.b.a.e parser = new de.nava.informa.b.a.e();

			// Stays null if parsing fails. The listener then receives null.
			de.nava.informa.a.f channel = null;
			
			// parse RSS feed
			try {
				channel = FeedParser.a(parser, urls[0]);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (de.nava.informa.a.n e) {
				e.printStackTrace();
			}
			return channel;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The params must be an actual URL array; passing a plain Object array fails this cast.
		return parseFeed((URL[])params);
	}
	
	public void notifyListener(de.nava.informa.a.f channel) {
		if (listener != null)
			listener.onFeedLoaded(channel);
	}
	
	@Override
	public void onPostExecute(Object channel) {
		notifyListener((de.nava.informa.a.f)channel);
	}
	
	private FeedListener listener;

}
