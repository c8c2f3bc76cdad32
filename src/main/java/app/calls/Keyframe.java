package app.calls;

import android.view.animation.Interpolator;

/**
 * A value an animation passes through at a fraction of its time (0 at the start, 1 at the end).
 * The library's keyframes are spread evenly and have no interpolator of their own: the animation's
 * interpolator shapes the whole way.
 */
public class Keyframe {
    /**
     * Set between 0 and 1 by the keyframe sets' of methods, rising with the value's index.
     */
    private final float fraction;
    private final Object value;

    public Keyframe(float fraction, Object value) {
        this.fraction = fraction;
        this.value = value;
    }

    public float getFraction() {
        return fraction;
    }

    public Object getValue() {
        return value;
    }

    public Interpolator getInterpolator() {
        // Always null.
        return null;
    }

    public Keyframe copy() {
        // The value object is shared, not cloned. For the boxed Integer and Float values the
        // keyframe sets store, that makes no difference.
        return new Keyframe(fraction, value);
    }
}
