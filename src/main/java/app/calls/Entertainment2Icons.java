package app.calls;

/** Category icon 52 (placeholder art, see IconImages). */
public final class Entertainment2Icons extends IconImages {
}
