package app.calls;

/** Category icon 32 (placeholder art, see IconImages). */
public final class CatchallIcons extends IconImages {
}
