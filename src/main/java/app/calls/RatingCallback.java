package app.calls;

/**
 * Told of changes of a rating bar's score where nothing is to be done with them.
 */
public interface RatingCallback {
}
