package app.calls;

/** Category icon 12 (placeholder art, see IconImages). */
public final class AppsIcons extends IconImages {
}
