package app.calls;

/** Category icon 28 (placeholder art, see IconImages). */
public final class PoliceIcons extends IconImages {
}
