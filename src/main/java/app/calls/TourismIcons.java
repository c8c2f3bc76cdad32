package app.calls;

/** Category icon 30 (placeholder art, see IconImages). */
public final class TourismIcons extends IconImages {
}
