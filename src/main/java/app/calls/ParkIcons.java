package app.calls;

/** Category icon 54 (placeholder art, see IconImages). */
public final class ParkIcons extends IconImages {
}
