package app.calls;

import android.view.animation.Interpolator;

/**
 * A value an animation passes through at a fraction of its time (0 at the start, 1 at the end),
 * with the interpolator that shapes the way to it from the keyframe before.
 */
public class Keyframe {
    private final float fraction;
    private final Object value;
    private Interpolator interpolator;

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
        return interpolator;
    }

    public Keyframe copy() {
        Keyframe copy = new Keyframe(fraction, value);
        copy.interpolator = interpolator;
        return copy;
    }
}
