/*
 * Draws a circular avatar in three layers: a disc in the fill colour, the image clipped to that
 * disc, then the border ring. Each setter changes a paint and calls invalidate, so the next draw
 * uses it.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * An image cut to a circle, on a filled circle, with a border around it.
 */
public class CircleImageView extends ImageView {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        fill.setColor(Color.TRANSPARENT);
        border.setStyle(Paint.Style.STROKE);
    }

    public void setFillColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        border.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A stroke is centred on its path, so half its width is taken off: a 100x80 view with
        // border 4 gets radius 40 - 2 = 38, which keeps the ring's outer edge inside the view.
        float radius = Math.min(cx, cy) - border.getStrokeWidth() / 2;
        canvas.drawCircle(cx, cy, radius, fill);
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        // The clip is restored before the border is drawn, so the ring's outer half is not cut
        // off.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (border.getStrokeWidth() > 0) {
            canvas.drawCircle(cx, cy, radius, border);
        }
    }
}
