package app.calls;

/**
 * Works out an animated value between a start and an end value for a fraction of the way (0 to 1).
 */
public interface TypeEvaluator {
    /**
     * Both values are untyped, so implementations cast them to the type they animate.
     */
    Object evaluate(float fraction, Object startValue, Object endValue);
}
