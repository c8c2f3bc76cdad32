/*
 * Callback with a single method signalling that an animation has finished.
 */
package app.calls;

public interface AnimationEndListener{

	public void onAnimationEnd();
	
}
