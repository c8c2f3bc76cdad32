package app.calls;

/** Category icon 45 (placeholder art, see IconImages). */
public final class Business2Icons extends IconImages {
}
