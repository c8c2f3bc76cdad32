/*
 * Runs when the right slide-out animation finishes and forwards to the owner's swipe callback, if
 * one is set.
 */
package app.calls;

final class RightSwipeListener implements RemoveCallback {
    final SwipeGestureListener owner;

    RightSwipeListener(final SwipeGestureListener owner)  {
		this.owner = owner;
	}

    @Override
    public void onDone() {
        if (owner.callback != null) {
            owner.callback.onSwiped();
        }
    }
}
