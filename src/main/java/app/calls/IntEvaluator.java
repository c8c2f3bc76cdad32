/*
 * Interpolates linearly between two Integer values, truncating toward zero. Fraction 0.5 from 10
 * to 20 gives 15.
 */
package app.calls;

public final class IntEvaluator implements TypeEvaluator {

    @Override
    public Number evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        return (int)(startInt + fraction * ((Integer)endValue - startInt));
    }

}
