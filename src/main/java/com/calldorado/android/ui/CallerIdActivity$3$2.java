package com.calldorado.android.ui;

import app.calls.RatingDialogCallback;

import com.calldorado.android.ui.listeners.DialogHelper;

/**
 * The after-call screen's rating: sent as it is, or with a review written next.
 */
public final class CallerIdActivity$3$2 implements RatingDialogCallback {
    final CallerIdActivity activity;

    CallerIdActivity$3$2(CallerIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(float score) {
        // Confirm sends the score with an empty review; submit first asks for a review.
        activity.sendRating(score, "");
    }

    @Override
    public void onSubmit(float score) {
        DialogHelper.showReviewDialog(activity, new CallerIdActivity$3$2$1(this, score));
    }
}
