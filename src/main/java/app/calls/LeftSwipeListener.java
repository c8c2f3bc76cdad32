/*
 * Runs when the left slide-out animation finishes and forwards to the owner's swipe callback, if
 * one is set.
 */
package app.calls;

final class LeftSwipeListener implements RemoveCallback {
    final SwipeGestureListener owner;

    LeftSwipeListener(final SwipeGestureListener owner)  {
		this.owner = owner;
	}

    @Override
    public void onDone() {
        if (owner.callback != null) {
            owner.callback.onSwiped();
        }
    }
}
