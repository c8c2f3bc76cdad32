package com.zalrorio.multitasking;

import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that hides a VideoControllerView and refreshes its progress.
 */
class ControllerHandler extends android.os.Handler
{
	/** A reference to the view owning this handler. */
	private final WeakReference<VideoControllerView>	viewRef;

	/**
	 * Creates a new handler for the given Controller.
	 * 
	 * @param view
	 *            The view owning this handler.
	 */
	ControllerHandler(final VideoControllerView view)
	{
		// A weak reference, so pending delayed messages do not keep a discarded controller view
		// alive.
		viewRef = new WeakReference<VideoControllerView>(view);
	}

	@Override
	public void handleMessage(final Message msg)
	{
		// We check if we still have a reference to our view..
		final VideoControllerView view = viewRef.get();
		// ..and if we do, we check if we still have our MediaControl reference
		if ((view != null) && (view.mediaPlayer != null))
		{
			switch (msg.what)
			{
			// We either hide the view..
			case 1:
				view.hide();
				break;
			// or update the seekbar progress.
			case 2:
				final int pos = view.updateProgress();
				if (!view.dragging && view.showing && view.mediaPlayer.isPlaying())
				{
					// The delay aligns the next refresh to the next whole second of position. For
					// example, pos 2300 gives a delay of 700ms.
					sendMessageDelayed(obtainMessage(2), 1000 - (pos % 1000));
				}
				break;
			default:
				break;
			}
		}
	}
}
