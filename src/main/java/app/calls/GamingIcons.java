package app.calls;

/** Category icon 10 (placeholder art, see IconImages). */
public final class GamingIcons extends IconImages {
}
