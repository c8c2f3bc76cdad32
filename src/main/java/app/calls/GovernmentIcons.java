package app.calls;

/** Category icon 29 (placeholder art, see IconImages). */
public final class GovernmentIcons extends IconImages {
}
