package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars showing a score: the first stars up to the score are "on", the others
 * "off". Unless it is only for display, a tap on a star sets the score to that star (half a star
 * less on its left half, with half stars).
 */
public class CustomRatingBar extends LinearLayout {
    private static final int STARS = 5;
    private Drawable starOn;
    private Drawable starOff;
    private int starPadding;
    private boolean onlyForDisplay;
    private boolean halfStars;
    private float score;
    private OnRatingChangeListener listener;

    public CustomRatingBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setStarPadding(int padding) {
        starPadding = padding;
    }

    public void setStarOnResource(Drawable drawable) {
        starOn = drawable;
    }

    public void setStarOffResource(Drawable drawable) {
        starOff = drawable;
    }

    public Drawable getStarOnDrawable() {
        return starOn;
    }

    public Drawable getStarOffDrawable() {
        return starOff;
    }

    public void setOnlyForDisplay(boolean onlyForDisplay) {
        this.onlyForDisplay = onlyForDisplay;
    }

    public void setHalfStars(boolean halfStars) {
        this.halfStars = halfStars;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /** Puts the stars in the row; call after the drawables are set. */
    public void setupStars() {
        // Rebuilds the row, so it may be called again. Padding, display-only and half stars are
        // read here, so set them first.
        removeAllViews();
        for (int i = 0; i < STARS; i++) {
            final int star = i;
            ImageView view = new ImageView(getContext());
            view.setPadding(starPadding, starPadding, starPadding, starPadding);
            if (!onlyForDisplay) {
                view.setOnTouchListener((v, event) -> {
                    if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                        // Stars count from 0: a tap on the third star gives 3, on its left half
                        // 2.5.
                        boolean leftHalf = halfStars && event.getX() < v.getWidth() / 2f;
                        setScore(star + (leftHalf ? 0.5f : 1f));
                        // Only taps reach the listener; setScore alone does not.
                        if (listener != null) {
                            listener.onRatingChanged(score);
                        }
                    }
                    // The down must be consumed too, or the up never reaches this listener.
                    return true;
                });
            }
            // Width 0 with weight 1: the five stars share the row equally.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showScore();
    }

    public void setScore(float score) {
        // Kept within 0 to 5.
        this.score = Math.max(0, Math.min(STARS, score));
        showScore();
    }

    public float getScore() {
        return score;
    }

    private void showScore() {
        // Whole stars only: the score is rounded, so 2.5 shows three stars and 2.4 shows two.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < Math.round(score) ? starOn : starOff);
        }
    }
}
