package app.calls;

/** Category icon 57 (placeholder art, see IconImages). */
public final class BusinessShadedIcons extends IconImages {
}
