package app.calls;

/** Category icon 36 (placeholder art, see IconImages). */
public final class Food2Icons extends IconImages {
}
