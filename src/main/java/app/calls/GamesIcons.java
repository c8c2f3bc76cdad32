package app.calls;

/** Category icon 39 (placeholder art, see IconImages). */
public final class GamesIcons extends IconImages {
}
