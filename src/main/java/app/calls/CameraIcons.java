package app.calls;

/** Category icon 25 (placeholder art, see IconImages). */
public final class CameraIcons extends IconImages {
}
