package app.calls;

/** Category icon 20 (placeholder art, see IconImages). */
public final class Parking2Icons extends IconImages {
}
