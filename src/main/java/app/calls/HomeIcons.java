package app.calls;

/** Category icon 48 (placeholder art, see IconImages). */
public final class HomeIcons extends IconImages {
}
