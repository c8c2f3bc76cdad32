package app.calls;

import android.view.View;

/**
 * Where view properties are animated: since Android 3 the views themselves have them, so no
 * proxy is needed and the view is its own animated object.
 */
final class AnimationCompat {
    /**
     * Both flags stay false: views animate their own properties, so wrap and getAnimator return
     * the view unchanged.
     */
    static final boolean needsProxy = false;
    static final boolean useAnimatorCompat = false;

    static View wrap(View view) {
        return view;
    }

    static View getAnimator(View view) {
        return view;
    }
}
