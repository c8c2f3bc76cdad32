package com.calldorado.android.ui.views;

/**
 * Told each new score of a rating bar.
 */
public interface OnRatingChangeListener {
    /**
     * Scores run 0 to 5, in half steps when the bar allows half stars.
     */
    void onRatingChanged(float score);
}
