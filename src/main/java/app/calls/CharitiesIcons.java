package app.calls;

/** Category icon 55 (placeholder art, see IconImages). */
public final class CharitiesIcons extends IconImages {
}
