package app.calls;

/** Category icon 46 (placeholder art, see IconImages). */
public final class AntennasIcons extends IconImages {
}
