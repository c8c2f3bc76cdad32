/*
 * Draws a check box in a state-dependent colour: draw strokes a rounded outline inside the bounds
 * and, when the last state change carried the checked state, fills a square of checkSize centred
 * in it. onStateChange keeps the checked flag and asks for a redraw.
 */
package app.calls;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A round-cornered check box whose check is a filled square of checkSize in its middle, in the
 * colour of the state (checked or not). It changes at once: the duration is not animated.
 */
public final class StyledCheckBoxDrawable extends Drawable {
    private final int width;
    private final int height;
    private final int strokeWidth;
    private final ColorStateList colors;
    private final int cornerRadius;
    private final int checkSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    StyledCheckBoxDrawable(int width, int height, int strokeWidth, ColorStateList colors, int cornerRadius,
                           int checkSize, int duration) {
        this.width = width;
        this.height = height;
        this.strokeWidth = strokeWidth;
        this.colors = colors;
        this.cornerRadius = cornerRadius;
        this.checkSize = checkSize;
    }

    @Override
    public void draw(Canvas canvas) {
        // The colour follows the drawable's current state set, falling back to the list's default
        // when no entry matches.
        paint.setColor(colors.getColorForState(getState(), colors.getDefaultColor()));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        RectF box = new RectF(getBounds());
        // A stroke is centred on its path, so insetting by half its width keeps the whole outline
        // inside the bounds; with strokeWidth 4 the box shrinks by 2 on each side.
        box.inset(strokeWidth / 2f, strokeWidth / 2f);
        canvas.drawRoundRect(box, cornerRadius, cornerRadius, paint);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            float half = checkSize / 2f;
            canvas.drawRect(box.centerX() - half, box.centerY() - half, box.centerX() + half, box.centerY() + half, paint);
        }
    }

    @Override
    protected boolean onStateChange(int[] state) {
        checked = ViewUtils.hasCheckedState(state);
        invalidateSelf();
        // Returning true tells the caller the look changed, on every state change whether or not
        // checked flipped.
        return true;
    }

    @Override
    public boolean isStateful() { return true; }
    @Override
    public int getIntrinsicWidth() { return width; }
    @Override
    public int getIntrinsicHeight() { return height; }
    @Override
    public void setAlpha(int alpha) { paint.setAlpha(alpha); }
    @Override
    public void setColorFilter(ColorFilter filter) { paint.setColorFilter(filter); }
    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
