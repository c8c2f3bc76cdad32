package app.calls;

/** Category icon 60 (placeholder art, see IconImages). */
public final class TherapiesIcons extends IconImages {
}
