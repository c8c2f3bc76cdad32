package com.calldorado.android;

import android.content.Context;
import android.graphics.Color;

/**
 * The look of the caller's card on the after-call screen: sizes in dp, text sizes in sp-like dp,
 * and colours (white text on the screen's dark blue, the private number in grey).
 */
public class StyleConfig {
    private static StyleConfig instance;

    /**
     * One instance per process, created on the first call; every value below is fixed.
     */
    public static synchronized StyleConfig getInstance(Context context) {
        if (instance == null) {
            instance = new StyleConfig();
        }
        return instance;
    }

    /**
     * Card sizes are dp values, not pixels.
     */
    public int getContactViewMinHeight() { return 100; }
    public int getContactViewPaddingHorizontal() { return 16; }
    public int getContactViewPaddingVertical() { return 12; }
    public int getShareIconColor() { return Color.WHITE; }
    public int getPrivateNumberFillColor() { return Color.GRAY; }
    /**
     * The same blue (26, 161, 229) as ThemeConfig's accent.
     */
    public int getDefaultAvatarFillColor() { return Color.rgb(26, 161, 229); }
    public int getInitialsTextColor() { return Color.WHITE; }
    public int getPrivateTextColor() { return Color.LTGRAY; }
    public int getContactTextColor() { return Color.WHITE; }
    /**
     * A pale blue-grey, so the call time reads lighter than the white name on the dark card.
     */
    public int getTimeTextColor() { return Color.rgb(200, 216, 234); }
    /**
     * Amber for a set star, a muted grey-blue for an unset one.
     */
    public int getStarOnColor() { return Color.rgb(255, 193, 7); }
    public int getStarOffColor() { return Color.rgb(120, 140, 160); }
    public int getNameTextSize() { return 20; }
    public int getNumberTextSize() { return 16; }
    public int getTimeTextSize() { return 12; }
}
