package app.calls;

/** Category icon 51 (placeholder art, see IconImages). */
public final class Camera2Icons extends IconImages {
}
