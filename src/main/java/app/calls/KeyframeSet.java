/*
 * Maps an animation fraction to a value. It finds the keyframe interval holding the fraction,
 * rescales the fraction to that interval, and hands it with the interval's end values to the
 * evaluator. Fractions outside 0..1 are extrapolated from the first or last interval. setEvaluator
 * has to be called before getValue.
 */
package app.calls;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

// Holds a collection of Keyframe objects and calculates values between those
// keyframes for a given animation fraction.
class KeyframeSet {
    int numKeyframes;
    Keyframe firstKeyframe;
    Keyframe lastKeyframe;
    TypeEvaluator evaluator;
    Interpolator interpolator; // only used in the 2-keyframe case

    /**
     * At least one keyframe is needed, since the first and last are read at once. The last
     * keyframe's interpolator is kept for the two-keyframe shortcut.
     */
    public KeyframeSet(Keyframe... keyframes) {
        this.numKeyframes = keyframes.length;
        this.keyframes = new ArrayList<Keyframe>();
        this.keyframes.addAll(Arrays.asList(keyframes));
        this.firstKeyframe = this.keyframes.get(0);
        this.lastKeyframe = this.keyframes.get(numKeyframes - 1);
        this.interpolator = this.lastKeyframe.getInterpolator();
    }

    /**
     * Each keyframe is copied, but the evaluator is not carried over, so the copy needs
     * setEvaluator before getValue.
     */
    public KeyframeSet copy() {
        ArrayList<Keyframe> keyframes = this.keyframes;
        int numKeyframes = this.keyframes.size();
        Keyframe[] newKeyframes = new Keyframe[numKeyframes];
        for (int i = 0; i < numKeyframes; ++i) {
            newKeyframes[i] = keyframes.get(i).copy();
        }
        return new KeyframeSet(newKeyframes);
    }

    public Object getValue(float fraction) {
        // Special-case optimization for the common case of only two keyframes
        if (this.numKeyframes == 2) {
            if (this.interpolator != null) {
                fraction = this.interpolator.getInterpolation(fraction);
            }
            return this.evaluator.evaluate(fraction, this.firstKeyframe.getValue(),
                    this.lastKeyframe.getValue());
        }
        if (fraction <= 0f) {
            final Keyframe nextKeyframe = keyframes.get(1);
            final Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            final float prevFraction = firstKeyframe.getFraction();
            // Example: keyframes at 0, 0.5 and 1, no interpolator, and fraction -0.2 give an
            // interval fraction of -0.4, extrapolating before the first value.
            float intervalFraction = (fraction - prevFraction) /
                    (nextKeyframe.getFraction() - prevFraction);
            return this.evaluator.evaluate(intervalFraction, firstKeyframe.getValue(),
                    nextKeyframe.getValue());
        } else if (fraction >= 1f) {
            // The last interval is extended past its end, using the last keyframe's interpolator.
            final Keyframe prevKeyframe = keyframes.get(numKeyframes - 2);
            final Interpolator interpolator = lastKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            final float prevFraction = prevKeyframe.getFraction();
            float intervalFraction = (fraction - prevFraction) /
                    (lastKeyframe.getFraction() - prevFraction);
            return evaluator.evaluate(intervalFraction, prevKeyframe.getValue(),
                    lastKeyframe.getValue());
        }
        Keyframe prevKeyframe = firstKeyframe;
        for (int i = 1; i < numKeyframes; ++i) {
            final Keyframe nextKeyframe = keyframes.get(i);
            // The first keyframe whose fraction exceeds the input closes the interval. With
            // keyframes at 0, 0.4 and 1, fraction 0.7 becomes (0.7 - 0.4) / 0.6 = 0.5 between the
            // second and third values.
            if (fraction < nextKeyframe.getFraction()) {
                final Interpolator interpolator = nextKeyframe.getInterpolator();
                if (interpolator != null) {
                    // The next keyframe's interpolator reshapes the overall fraction before it is
                    // rescaled to the interval.
                    fraction = interpolator.getInterpolation(fraction);
                }
                final float prevFraction = prevKeyframe.getFraction();
                float intervalFraction = (fraction - prevFraction) /
                        (nextKeyframe.getFraction() - prevFraction);

                return evaluator.evaluate(intervalFraction, prevKeyframe.getValue(),
                        nextKeyframe.getValue());
            }
            prevKeyframe = nextKeyframe;
        }
        // shouldn't get here
        return lastKeyframe.getValue();
    }

    public void setEvaluator(TypeEvaluator evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public String toString() {
        // Output starts with a single space, and each value is followed by two spaces.
        String returnVal = " ";
        for (int i = 0; i < numKeyframes; ++i) {
            returnVal += keyframes.get(i).getValue() + "  ";
        }
        return returnVal;
    }

    ArrayList<Keyframe> keyframes;
}
