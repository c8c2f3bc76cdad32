package app.calls;

/** Category icon 65 (placeholder art, see IconImages). */
public final class Shopping2Icons extends IconImages {
}
