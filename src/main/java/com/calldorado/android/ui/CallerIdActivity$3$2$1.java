package com.calldorado.android.ui;

import app.calls.ResultCallback;

/**
 * The review written for a rating: sent with it.
 */
public final class CallerIdActivity$3$2$1 implements ResultCallback {
    final CallerIdActivity$3$2 rating;
    private final float score;

    CallerIdActivity$3$2$1(CallerIdActivity$3$2 rating, float score) {
        this.rating = rating;
        this.score = score;
    }

    @Override
    public void onResult(String review) {
        // The score is kept from the rating dialog, because the review dialog returns only the
        // text.
        rating.activity.sendRating(score, review);
    }
}
