package app.calls;

/** Category icon 40 (placeholder art, see IconImages). */
public final class AmbulanceIcons extends IconImages {
}
