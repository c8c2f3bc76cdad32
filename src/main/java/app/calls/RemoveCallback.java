/*
 * Callback that the animation end listeners run when a slide-out finishes.
 */
package app.calls;

public interface RemoveCallback {
    public abstract void onDone();

}
