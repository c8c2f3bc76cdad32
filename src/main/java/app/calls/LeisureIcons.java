package app.calls;

/** Category icon 43 (placeholder art, see IconImages). */
public final class LeisureIcons extends IconImages {
}
