package kankan.wheel.widget;

/**
 * Stand-in for the wheel library (kankan.wheel.widget, served by no registry): the listener told when a
 * {@link WheelView} starts and stops being turned.
 */
public interface OnWheelScrollListener {
	/** the wheel started turning */
	void onScrollingStarted(WheelView wheel);

	/** the wheel stopped turning; its current item is the one picked */
	void onScrollingFinished(WheelView wheel);
}
