package app.calls;

/** Category icon 37 (placeholder art, see IconImages). */
public final class Transport2Icons extends IconImages {
}
