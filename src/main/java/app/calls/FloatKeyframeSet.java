/*
 * Builds evenly spaced float keyframes through of, and gives the set a linear float evaluator.
 * getFloatValue unboxes whatever value the base set yields for a fraction, and copy keeps both the
 * subclass and its evaluator.
 */
package app.calls;

/**
 * Keyframes of float values, spread evenly over the animation, e.g. 0, 10 and 5 at 0, 0.5 and 1.
 */
class FloatKeyframeSet extends KeyframeSet {

    FloatKeyframeSet(Keyframe... keyframes) {
        super(keyframes);
        // Interpolates linearly between two neighbouring values: evaluate(0.25, 0, 10) gives 0 +
        // 0.25 × 10 = 2.5. Any Number is accepted on both ends.
        setEvaluator(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                float start = ((Number) startValue).floatValue();
                return start + fraction * (((Number) endValue).floatValue() - start);
            }
        });
    }

    static FloatKeyframeSet of(float... values) {
        Keyframe[] keyframes = new Keyframe[values.length];
        for (int i = 0; i < values.length; i++) {
            // Keyframe i sits at i/(n-1), so three values land at 0, 0.5 and 1. A single value is
            // placed at fraction 1, which avoids dividing by zero. An empty array gives no
            // keyframes.
            keyframes[i] = new Keyframe(values.length == 1 ? 1f : (float) i / (values.length - 1), values[i]);
        }
        return new FloatKeyframeSet(keyframes);
    }

    float getFloatValue(float fraction) {
        return ((Number) getValue(fraction)).floatValue();
    }

    @Override
    public KeyframeSet copy() {
        // Rebuilds a FloatKeyframeSet from the base copy's keyframes, so the copy keeps the float
        // evaluator.
        return new FloatKeyframeSet(super.copy().keyframes.toArray(new Keyframe[0]));
    }
}
