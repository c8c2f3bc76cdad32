package app.calls;

/** Category icon 11 (placeholder art, see IconImages). */
public final class UmlIcons extends IconImages {
}
