package app.calls;

/** Category icon 38 (placeholder art, see IconImages). */
public final class PrivateIcons extends IconImages {
}
