package app.calls;

/** Category icon 67 (placeholder art, see IconImages). */
public final class ShoppingIcons extends IconImages {
}
