package app.calls;

/** Category icon 63 (placeholder art, see IconImages). */
public final class SafetyIcons extends IconImages {
}
