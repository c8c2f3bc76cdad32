package app.calls;

/** Category icon 53 (placeholder art, see IconImages). */
public final class FitnessIcons extends IconImages {
}
