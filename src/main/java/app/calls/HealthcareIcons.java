package app.calls;

/** Category icon 61 (placeholder art, see IconImages). */
public final class HealthcareIcons extends IconImages {
}
