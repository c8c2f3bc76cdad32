package app.calls;

/** Category icon 13 (placeholder art, see IconImages). */
public final class EntertainmentIcons extends IconImages {
}
