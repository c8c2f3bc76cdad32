/*
 * Turns a detected swipe into destroy without the slide-left animation.
 */
package app.calls;

final class WicGestureCallback implements SwipeCallback
{
	final WicManager owner;

	WicGestureCallback(WicManager h)
	{
        owner = h;
	}

	@Override
	public void onSwiped()
	{
        owner.destroy(false, "gestureFling");
	}
}
