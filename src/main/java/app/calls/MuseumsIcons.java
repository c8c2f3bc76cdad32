package app.calls;

/** Category icon 14 (placeholder art, see IconImages). */
public final class MuseumsIcons extends IconImages {
}
