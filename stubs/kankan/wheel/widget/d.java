package kankan.wheel.widget;

/**
 * Stand-in for the wheel library (kankan.wheel.widget, served by no registry): the listener told when a
 * {@link WheelView} starts and stops being turned, under the short names the app calls.
 */
public interface d {
	/** the wheel started turning */
	void a(WheelView wheel);

	/** the wheel stopped turning; its current item is the one picked */
	void b(WheelView wheel);
}
