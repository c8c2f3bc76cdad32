package app.calls;

/** Category icon 42 (placeholder art, see IconImages). */
public final class TvIcons extends IconImages {
}
