package app.calls;

/** Category icon 62 (placeholder art, see IconImages). */
public final class MusicIcons extends IconImages {
}
