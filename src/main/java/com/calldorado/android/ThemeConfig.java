package com.calldorado.android;

import android.content.Context;
import android.graphics.Color;

/**
 * The colours and sizes of the caller-ID library's dialogs, check boxes and buttons: dark text on
 * white, with the library's blue as accent.
 */
public class ThemeConfig {
    /**
     * Accent, button text, divider and checked state share this one value, so they change
     * together.
     */
    private static final int ACCENT = Color.rgb(26, 161, 229);
    private static ThemeConfig instance;

    /**
     * One instance per process, created on the first call whatever context is passed.
     */
    public static synchronized ThemeConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeConfig();
        }
        return instance;
    }

    /**
     * Dark grey (51, 51, 51) rather than black, on the white dialog background.
     */
    public int getTextColor() { return Color.rgb(51, 51, 51); }
    public int getAccentColor() { return ACCENT; }
    public int getButtonTextColor() { return ACCENT; }
    public int getDividerColor() { return ACCENT; }
    public int getDialogBackgroundColor() { return Color.WHITE; }
    public int getBackgroundColor() { return Color.WHITE; }
    public int getSurfaceColor() { return Color.WHITE; }
    /**
     * Light grey border; the highlight (230) is a shade lighter still.
     */
    public int getBorderColor() { return Color.rgb(204, 204, 204); }
    public int getHighlightColor() { return Color.rgb(230, 230, 230); }
    public int getCheckedColor() { return ACCENT; }
    public int getUncheckedColor() { return Color.GRAY; }

    /** Text size in dp. */
    public int getTextSize() { return 14; }

    /** Paddings in dp. */
    public int getHorizontalPadding() { return 10; }
    public int getVerticalPadding() { return 10; }
}
