/*
 * Collects checkbox dimensions, colors and timing and passes them to the CheckBoxDrawable
 * constructor in build. The Context constructor fills the color list from ThemeConfig. The
 * no-argument constructor leaves it null, so build falls back to solid black.
 */
package app.calls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import com.calldorado.android.ThemeConfig;

public final class CheckBoxDrawableBuilder {
    private int strokeWidth;
    private int width;
    private int height;
    private int cornerRadius;
    private int size;
    private int duration;
    private int checkColor;
    private ColorStateList colorStateList;

    /**
     * Defaults are a 200 ms animation, a 4-pixel stroke, a 32-pixel box within a 64 by 64
     * intrinsic size, and corner radius 2. Corner radius and duration have no setter, so they keep
     * these values.
     */
    public CheckBoxDrawableBuilder() {
        this.duration = 200;
        this.strokeWidth = 4;
        this.width = 64;
        this.height = 64;
        this.cornerRadius = 2;
        this.size = 32;
        this.checkColor = -1;
    }

    public CheckBoxDrawableBuilder(Context context) {
        this.duration = 200;
        this.strokeWidth = 4;
        this.width = 64;
        this.height = 64;
        this.cornerRadius = 2;
        this.size = 32;
        this.checkColor = -1;

        if (this.colorStateList == null) {
            // Two-entry color list: the first state entry pairs with the theme's unchecked color,
            // and the second with its checked color.
            int[][] states = new int[][]{new int[]{-16842912}, new int[]{16842912}};
            int[] colors = new int[]{ThemeConfig.getInstance(context).getUncheckedColor(),
                    ThemeConfig.getInstance(context).getCheckedColor()};
            this.colorStateList = new ColorStateList(states, colors);
        }

    }

    public CheckBoxDrawable build() {
        if (this.colorStateList == null) {
            // A single-color list resolves to the same color for every state, so the box keeps one
            // color whether checked or not.
            this.colorStateList = ColorStateList.valueOf(Color.BLACK);
        }

        return new CheckBoxDrawable(this.width, this.height, this.size, this.cornerRadius,
                this.strokeWidth, this.colorStateList, this.checkColor, this.duration);
    }

    public CheckBoxDrawableBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public CheckBoxDrawableBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public CheckBoxDrawableBuilder setStrokeWidth(int width) {
        this.strokeWidth = width;
        return this;
    }

    public CheckBoxDrawableBuilder setCheckColor(int color) {
        this.checkColor = color;
        return this;
    }

    public CheckBoxDrawableBuilder setSize(int size) {
        this.size = size;
        return this;
    }
}
