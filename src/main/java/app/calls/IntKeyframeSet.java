/*
 * Builds evenly spaced int keyframes through of, with an IntEvaluator; getIntValue reads a
 * fraction's value as an int, and copy keeps the subclass.
 */
package app.calls;

/**
 * Keyframes of int values, spread evenly over the animation.
 */
class IntKeyframeSet extends KeyframeSet {

    IntKeyframeSet(Keyframe... keyframes) {
        super(keyframes);
        setEvaluator(new IntEvaluator());
    }

    static IntKeyframeSet of(int... values) {
        Keyframe[] keyframes = new Keyframe[values.length];
        for (int i = 0; i < values.length; i++) {
            // Uses the same spacing as the float set: four values sit at 0, 1/3, 2/3 and 1, and a
            // single value sits at 1.
            keyframes[i] = new Keyframe(values.length == 1 ? 1f : (float) i / (values.length - 1), values[i]);
        }
        return new IntKeyframeSet(keyframes);
    }

    /**
     * Truncates through intValue whatever Number the evaluator returns.
     */
    int getIntValue(float fraction) {
        return ((Number) getValue(fraction)).intValue();
    }

    @Override
    public KeyframeSet copy() {
        return new IntKeyframeSet(super.copy().keyframes.toArray(new Keyframe[0]));
    }
}
