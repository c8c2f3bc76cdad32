/*
 * Receives the channel parsed by FeedLoadTask, or null when loading failed.
 */
package com.zalrorio.multitasking;

public interface FeedListener {
	void onFeedLoaded(de.nava.informa.core.ChannelIF channel);
}
