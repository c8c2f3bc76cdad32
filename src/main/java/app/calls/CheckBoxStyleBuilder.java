/*
 * Collects settings for a StyledCheckBoxDrawable and passes them to its constructor in build, in
 * this order: width, height, stroke width, color list, corner radius, check size and duration. The
 * Context constructor takes both colors from ThemeConfig. Otherwise build uses a solid black list.
 */
package app.calls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import com.calldorado.android.ThemeConfig;

public final class CheckBoxStyleBuilder {
    private int strokeWidth;
    private int width;
    private int height;
    private int cornerRadius;
    private int duration;
    private int checkSize;
    private ColorStateList colorStateList;

    /**
     * Defaults are a 200 ms duration, a 4-pixel stroke, a 64 by 64 size, corner radius 18 and
     * check size 10. Duration has no setter.
     */
    public CheckBoxStyleBuilder() {
        this.duration = 200;
        this.strokeWidth = 4;
        this.width = 64;
        this.height = 64;
        this.cornerRadius = 18;
        this.checkSize = 10;
    }

    public CheckBoxStyleBuilder(Context context) {
        this.duration = 200;
        this.strokeWidth = 4;
        this.width = 64;
        this.height = 64;
        this.cornerRadius = 18;
        this.checkSize = 10;

        if (this.colorStateList == null) {
            // The first state entry pairs with the theme's unchecked color, and the second with
            // its checked color.
            int[][] states = new int[][]{new int[]{-16842912}, new int[]{16842912}};
            int[] colors = new int[]{ThemeConfig.getInstance(context).getUncheckedColor(),
                    ThemeConfig.getInstance(context).getCheckedColor()};
            this.colorStateList = new ColorStateList(states, colors);
        }

    }

    public StyledCheckBoxDrawable build() {
        if (this.colorStateList == null) {
            // Without the theme-based list, every state resolves to black.
            this.colorStateList = ColorStateList.valueOf(Color.BLACK);
        }

        return new StyledCheckBoxDrawable(this.width, this.height, this.strokeWidth,
                this.colorStateList, this.cornerRadius, this.checkSize, this.duration);
    }

    public CheckBoxStyleBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public CheckBoxStyleBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public CheckBoxStyleBuilder setStrokeWidth(int width) {
        this.strokeWidth = width;
        return this;
    }

    public CheckBoxStyleBuilder setCornerRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public CheckBoxStyleBuilder setCheckSize(int size) {
        this.checkSize = size;
        return this;
    }
}
