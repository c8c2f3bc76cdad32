package app.calls;

/** Category icon 49 (placeholder art, see IconImages). */
public final class FireIcons extends IconImages {
}
