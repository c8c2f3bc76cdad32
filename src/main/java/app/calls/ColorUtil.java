package app.calls;

import android.graphics.Color;

/**
 * provides a utility to find color values
 *
 */
public final class ColorUtil {

    /**
     * Blend two colors linearly
     *
     * @param from   the start color
     * @param to     the end color
     * @param factor the blend factor, 0 gives from and 1 gives to
     * @return the color determined by the factor
     */
    public static int blendColors(int from, int to, float factor) {
        // Each channel is interpolated separately and rounded. Example: alpha 0 to 255 at factor
        // 0.5 is 127.5, which rounds to 128.
        if (from != to) {
            if (factor == 0f) {
                to = from;
            } else if (factor != 1f) {
                final int fromAlpha = Color.alpha(from);
                final int a = Math.round((Color.alpha(to) - fromAlpha) * factor + fromAlpha);
                final int fromRed = Color.red(from);
                final int r = Math.round((Color.red(to) - fromRed) * factor + fromRed);
                final int fromGreen = Color.green(from);
                final int g = Math.round((Color.green(to) - fromGreen) * factor + fromGreen);
                final int fromBlue = Color.blue(from);
                to = Color.argb(a, r, g, Math.round((Color.blue(to) - fromBlue) * factor + fromBlue));
            }
        }
        return to;
    }
}
