package app.calls;

/** Category icon 69 (placeholder art, see IconImages). */
public final class SpamIcons extends IconImages {
}
