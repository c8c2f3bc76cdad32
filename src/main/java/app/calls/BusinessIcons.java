package app.calls;

/** Category icon 35 (placeholder art, see IconImages). */
public final class BusinessIcons extends IconImages {
}
