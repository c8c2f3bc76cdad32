/*
 * Integer codes for LinkSpanBuilder's style argument, choosing underlined or plain links.
 */
package app.calls;

public final class LinkStyle {
    protected LinkStyle() {
    }

    public static final int UNDERLINE = 1;
    public static final int NO_UNDERLINE = 2;

    private static final int[] VALUES = { UNDERLINE, NO_UNDERLINE };
}
