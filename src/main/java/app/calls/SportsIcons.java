package app.calls;

/** Category icon 56 (placeholder art, see IconImages). */
public final class SportsIcons extends IconImages {
}
