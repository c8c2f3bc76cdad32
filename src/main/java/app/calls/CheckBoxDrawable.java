/*
 * Draws an animated square checkbox: a rounded outline when unchecked, and a filled rounded box
 * with a check mark when checked. State changes reach onStateChange, which sets the checked flag,
 * picks the new color from the ColorStateList and may call start. start and the animation runnable
 * then move progress from 0 to 1 over duration milliseconds and invalidate on each tick, and draw
 * picks a phase from checked, running and progress. running is set by scheduleSelf and cleared by
 * the runnable or by stop, and both draw and onStateChange read it. onBoundsChange computes the
 * square, and updateCheckPath caches the check path.
 */
package app.calls;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class CheckBoxDrawable extends Drawable implements Animatable {
    /**
     * Three (x, y) pairs in units of the check area's edge: the start, the corner and the end of
     * the mark. updateCheckPath scales them by checkSize and offsets them by the area's top-left
     * corner.
     */
    private static final float[] CHECK_PATH_POINTS = new float[]{0.0F, 0.473F, 0.367F, 0.839F, 1.0F, 0.207F};

    long animationStartTime;

    private ColorStateList colorStateList;
    int duration;

    private int checkColor;
    private int size;
    private int strokeWidth;
    private int currentColor;
    private int previousColor;

    private int width;
    private int height;
    private int cornerRadius;
    /**
     * Animation position from 0 to 1, from which draw picks its phase.
     */
    float progress;
    /**
     * Set by every scheduleSelf call, and cleared when progress reaches 1 or when stop runs.
     */
    boolean running;

    private Paint paint;
    private RectF bounds;
    private Path checkPath;
    /**
     * The progress value the cached checkPath was built for. -1 never matches, so it forces a
     * rebuild.
     */
    private float lastPathProgress;

    private boolean checked;
    private boolean animationsSuppressed;
    private boolean animationsEnabled;

    final Runnable animationRunnable = new Runnable() {

        @Override
        public void run() {
            // Progress comes from elapsed time rather than a frame count, so a late frame skips
            // ahead. With duration 200, a tick 100 ms after start gives 0.5, and Math.min caps any
            // overshoot at 1.
            CheckBoxDrawable.this.progress = Math.min(1.0F,
                    (float) (SystemClock.uptimeMillis() - CheckBoxDrawable.this.animationStartTime) /
                            (float) CheckBoxDrawable.this.duration);

            // running is cleared before the isRunning check, so the final tick does not reschedule
            // and its redraw shows the settled state.
            if (CheckBoxDrawable.this.progress == 1.0F) {

                CheckBoxDrawable.this.running = false;
            }

            if (CheckBoxDrawable.this.isRunning()) {

                CheckBoxDrawable.this.scheduleSelf(CheckBoxDrawable.this.animationRunnable,
                        SystemClock.uptimeMillis() + 16L);
            }

            CheckBoxDrawable.this.invalidateSelf();
        }
    };

    CheckBoxDrawable(int width, int height, int size, int cornerRadius,
                     int strokeWidth, ColorStateList colorStateList, int checkColor,
                     int duration) {
        this.running = false;
        this.lastPathProgress = -1.0F;
        this.checked = false;
        this.animationsSuppressed = false;
        this.animationsEnabled = true;
        Logger.debug("CheckBoxDrawable", "entering constructor");
        this.width = width;
        this.height = height;
        this.size = size;
        this.cornerRadius = cornerRadius;
        this.strokeWidth = strokeWidth;
        this.colorStateList = colorStateList;
        this.checkColor = checkColor;
        this.duration = duration;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.bounds = new RectF();
        this.checkPath = new Path();
    }

    /**
     * Fills path with the check mark drawn up to progress and returns it. Both strokes are walked
     * in proportion to their lengths, so the free end moves at a steady speed around the corner.
     * With forwards, the mark grows from its start point. Otherwise the path is anchored at the
     * end point and shrinks as progress rises: 0 gives the whole mark and 1 gives nothing. The
     * path is rebuilt only when progress differs from the previous call.
     */
    private Path updateCheckPath(Path path, float checkLleft, float checktop, float checkSize, float progress,
                                 boolean forwards) {
        if (this.lastPathProgress != progress) {
            this.lastPathProgress = progress;
            float x0 = checkLleft + CHECK_PATH_POINTS[0] * checkSize;
            float y0 = checktop + CHECK_PATH_POINTS[1] * checkSize;
            float x1 = checkLleft + CHECK_PATH_POINTS[2] * checkSize;
            float y1 = checktop + CHECK_PATH_POINTS[3] * checkSize;
            float x2 = checkLleft + CHECK_PATH_POINTS[4] * checkSize;
            float y2 = checktop + CHECK_PATH_POINTS[5] * checkSize;
            // Euclidean lengths of the two strokes. For checkSize 24 they come to about 12.4 and
            // 21.5, so firstLineLength is about 0.367.
            float length1 = (float) (Math.pow((double) (x0 - x1), 2.0D) + Math.pow((double) (y0 - y1), 2.0D));
            length1 = (float) Math.sqrt(length1);
            float length2 = (float) (Math.pow((double) (x1 - x2), 2.0D) + Math.pow((double) (y1 - y2), 2.0D));
            length2 = (float) Math.sqrt(length2);
            // share of the whole check mark taken by its first stroke
            float firstLineLength = length1 / (length2 + length1);
            path.reset();

            if (forwards) {
                path.moveTo(x0, y0);

                if (progress < firstLineLength) {
                    // Rescales progress to 0..1 within the first stroke. With a 0.367 share,
                    // progress 0.2 draws about 54% of it.
                    float progressInFirstPart = progress / firstLineLength;
                    path.lineTo(x0 * (1.0F - progressInFirstPart) + x1 * progressInFirstPart,
                            y0 * (1.0F - progressInFirstPart) + y1 * progressInFirstPart);
                } else {
                    float progressInSecondPart = (progress - firstLineLength) / (1.0F - firstLineLength);
                    path.lineTo(x1, y1);
                    path.lineTo(x1 * (1.0F - progressInSecondPart) + x2 * progressInSecondPart,
                            y1 * (1.0F - progressInSecondPart) + y2 * progressInSecondPart);
                }
            } else {
                path.moveTo(x2, y2);

                // In reverse, the free end runs from the start point toward the corner, so the
                // first stroke is used up first. The rest then retracts from the corner to the end
                // point.
                if (progress < firstLineLength) {
                    float progressInFirstPart = progress / firstLineLength;
                    path.lineTo(x1, y1);
                    path.lineTo(x0 * (1.0F - progressInFirstPart) + x1 * progressInFirstPart,
                            y0 * (1.0F - progressInFirstPart) + y1 * progressInFirstPart);
                } else {
                    float progressInSecondPart = (progress - firstLineLength) / (1.0F - firstLineLength);
                    path.lineTo(x1 * (1.0F - progressInSecondPart) + x2 * progressInSecondPart,
                            y1 * (1.0F - progressInSecondPart) + y2 * progressInSecondPart);
                }
            }
        }

        return path;
    }

    public void setAnimationsSuppressed(boolean animationsSuppressed) {
        this.animationsSuppressed = animationsSuppressed;
    }

    public void setAnimationsEnabled(boolean animationsEnabled) {
        this.animationsEnabled = animationsEnabled;
    }

    /**
     * Checking has two phases. Up to 0.4, a band grows inward from the border while its color
     * blends from previousColor to currentColor. Over the remaining 0.6, the box is filled and the
     * check is drawn forwards. Unchecking mirrors this: up to 0.6 the check retracts over a fill
     * in previousColor, and then the band shrinks back to the border during the last 0.4. When not
     * running, the settled picture for the checked flag is drawn.
     */
    public void draw(Canvas canvas) {

        float checkLleft;
        float checkTop;
        float check_animatable_size;
        if (this.checked) {
            int strokeSize;
            float rectSize;
            float rectLeft;
            float rectTop;
            float rectScale;
            float rectSpacing;

            // The check area is the square inset by one stroke width on each side. For example,
            // size 32 and strokeWidth 4 give a 24-pixel area starting 4 pixels in.
            check_animatable_size = (float) (this.size - this.strokeWidth * 2);
            checkLleft = this.bounds.left + (float) this.strokeWidth;
            checkTop = this.bounds.top + (float) this.strokeWidth;

            if (this.isRunning()) {
                if (this.progress < 0.4F) {
                    strokeSize = this.size - this.strokeWidth;
                    rectScale = this.progress / 0.4F;
                    rectSize = (float) strokeSize / 2.0F * rectScale;
                    rectLeft = this.bounds.left;
                    rectTop = this.bounds.top;
                    // The band is a rectangle stroked rectSize wide, inset by half of that plus
                    // half the border, so it grows inward from the border. With size 32 and
                    // strokeWidth 4, progress 0.2 gives rectScale 0.5, rectSize 7 and an inset of
                    // 5. At 0.4, rectSize reaches 14 and covers the interior.
                    rectSpacing = (float) this.strokeWidth / 2.0F + rectSize / 2.0F - 0.5F;
                    this.paint.setColor(ColorUtil.blendColors(this.previousColor, this.currentColor, rectScale));
                    this.paint.setStrokeWidth(rectSize);
                    this.paint.setStyle(Style.STROKE);
                    canvas.drawRect(rectLeft + rectSpacing, rectTop + rectSpacing,
                            this.bounds.right - rectSpacing, this.bounds.bottom - rectSpacing,
                            this.paint);
                    this.paint.setStrokeWidth((float) this.strokeWidth);
                    canvas.drawRoundRect(this.bounds, (float) this.cornerRadius, (float) this.cornerRadius,
                            this.paint);
                } else {
                    // Remaps progress 0.4..1 to 0..1 for the check; for example, 0.7 gives 0.5.
                    rectScale = (this.progress - 0.4F) / 0.6F;
                    this.paint.setColor(this.currentColor);
                    this.paint.setStrokeWidth((float) this.strokeWidth);
                    this.paint.setStyle(Style.FILL_AND_STROKE);
                    canvas.drawRoundRect(this.bounds, (float) this.cornerRadius, (float) this.cornerRadius,
                            this.paint);
                    this.paint.setStyle(Style.STROKE);
                    this.paint.setStrokeJoin(Join.MITER);
                    this.paint.setStrokeCap(Cap.BUTT);
                    this.paint.setColor(this.checkColor);
                    this.updateCheckPath(this.checkPath, checkLleft, checkTop,
                            check_animatable_size, rectScale, true);
                    canvas.drawPath(this.checkPath, this.paint);
                }
            } else {

                this.paint.setColor(this.currentColor);
                this.paint.setStrokeWidth((float) this.strokeWidth);
                this.paint.setStyle(Style.FILL_AND_STROKE);
                canvas.drawRoundRect(this.bounds, (float) this.cornerRadius, (float) this.cornerRadius,
                        this.paint);
                this.paint.setStyle(Style.STROKE);
                this.paint.setStrokeJoin(Join.MITER);
                this.paint.setStrokeCap(Cap.BUTT);
                this.paint.setColor(this.checkColor);
                this.updateCheckPath(this.checkPath, checkLleft, checkTop, check_animatable_size,
                        1.0F, true);
                canvas.drawPath(this.checkPath, this.paint);
            }
        } else if (this.isRunning()) {

            if (this.progress < 0.6F) {
                check_animatable_size = (float) (this.size - this.strokeWidth * 2);


                checkLleft = this.bounds.left + (float) this.strokeWidth;
                checkTop = this.bounds.top + (float) this.strokeWidth;

                float rectSize1 = this.progress / 0.6F;
                this.paint.setColor(this.previousColor);
                this.paint.setStrokeWidth((float) this.strokeWidth);
                this.paint.setStyle(Style.FILL_AND_STROKE);
                canvas.drawRoundRect(this.bounds, (float) this.cornerRadius, (float) this.cornerRadius,
                        this.paint);
                this.paint.setStyle(Style.STROKE);
                this.paint.setStrokeJoin(Join.MITER);
                this.paint.setStrokeCap(Cap.BUTT);
                this.paint.setColor(this.checkColor);
                this.updateCheckPath(this.checkPath, checkLleft, checkTop, check_animatable_size,
                        rectSize1, false);
                canvas.drawPath(this.checkPath, this.paint);
            } else {

                int strokeSize;
                float check_size;
                float rectScale;
                // Remaps progress 0.6..1 to 0..1. For example, 0.8 gives 0.5, so with size 32 and
                // strokeWidth 4 the band is 7 wide and its color is halfway from previousColor to
                // currentColor.
                rectScale = (this.progress + 0.4F - 1.0F) / 0.4F;
                strokeSize = this.size - this.strokeWidth;
                check_size = (float) strokeSize / 2.0F * (1.0F - rectScale);
                float rectLeft = this.bounds.left;
                float rectTop = this.bounds.top;
                float rectSpacing = (float) this.strokeWidth / 2.0F + check_size / 2.0F - 0.5F;
                this.paint.setColor(ColorUtil.blendColors(this.previousColor, this.currentColor, rectScale));
                this.paint.setStrokeWidth(check_size);
                this.paint.setStyle(Style.STROKE);
                canvas.drawRect(rectLeft + rectSpacing, rectTop + rectSpacing,
                        this.bounds.right - rectSpacing, this.bounds.bottom - rectSpacing,
                        this.paint);
                this.paint.setStrokeWidth((float) this.strokeWidth);
                canvas.drawRoundRect(this.bounds, (float) this.cornerRadius, (float) this.cornerRadius,
                        this.paint);
            }
        } else {
            this.paint.setColor(this.currentColor);
            this.paint.setStrokeWidth((float) this.strokeWidth);
            this.paint.setStyle(Style.STROKE);
            canvas.drawRoundRect(this.bounds, (float) this.cornerRadius, (float) this.cornerRadius,
                    this.paint);
        }

    }

    public int getIntrinsicHeight() {
        return this.height;
    }

    public int getIntrinsicWidth() {
        return this.width;
    }

    public int getMinimumHeight() {
        return this.height;
    }

    public int getMinimumWidth() {
        return this.width;
    }

    public int getOpacity() {
        return -3;
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isStateful() {
        return true;
    }

    /**
     * Centers a size-by-size square on the exact center of the bounds. size / 2 is integer
     * division, so an odd size such as 33 yields a 32-pixel square. The path cache is cleared
     * because the check coordinates depend on this square.
     */
    protected void onBoundsChange(Rect bounds) {
        this.bounds.set(bounds.exactCenterX() - (float) (this.size / 2),
                bounds.exactCenterY() - (float) (this.size / 2),
                bounds.exactCenterX() + (float) (this.size / 2),
                bounds.exactCenterY() + (float) (this.size / 2));
        this.lastPathProgress = -1.0F;
    }

    protected boolean onStateChange(int[] stateSet) {
        boolean newChecked = ViewUtils.hasCheckedState(stateSet);
        boolean changed = false;
        int newColor = this.colorStateList.getColorForState(stateSet, this.currentColor);

        if (this.checked != newChecked) {
            this.checked = newChecked;

            if (!this.animationsSuppressed && this.animationsEnabled) {

                // start runs before the color update below, so isRunning is already true there and
                // the old color becomes the blend source.
                this.start();
            }

            changed = true;
        }

        if (this.currentColor != newColor) {
            // Blends only while animating. Otherwise both colors are set equal, so any blend
            // between them has no effect.
            this.previousColor = this.isRunning() ? this.currentColor : newColor;
            this.currentColor = newColor;
            changed = true;
        } else if (!this.isRunning()) {
            this.previousColor = newColor;
        }

        return changed;
    }

    /**
     * Every scheduling marks the drawable running; this is how start and each rescheduled tick set
     * the flag.
     */
    public void scheduleSelf(Runnable what, long when) {
        this.running = true;
        super.scheduleSelf(what, when);
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    /**
     * Restarts from progress 0 even mid-animation; the first tick comes 16 ms later.
     */
    public void start() {
        this.animationStartTime = SystemClock.uptimeMillis();
        this.progress = 0.0F;
        this.scheduleSelf(this.animationRunnable, SystemClock.uptimeMillis() + 16L);
        this.invalidateSelf();
    }

    public void stop() {
        this.running = false;
        unscheduleSelf(this.animationRunnable);
        this.invalidateSelf();
    }
}
