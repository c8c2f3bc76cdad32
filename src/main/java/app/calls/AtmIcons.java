package app.calls;

/** Category icon 17 (placeholder art, see IconImages). */
public final class AtmIcons extends IconImages {
}
