package app.calls;

/**
 * Told the score (1 to 5 stars) given in the rating dialog: onConfirm sends the rating, onSubmit
 * goes on to write a review with it.
 */
public interface RatingDialogCallback {
    /**
     * score is the star count, from 1 to 5.
     */
    void onConfirm(float score);

    /**
     * Gets the same score as onConfirm would, to start the review with it.
     */
    void onSubmit(float score);
}
