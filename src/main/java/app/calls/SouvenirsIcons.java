package app.calls;

/** Category icon 31 (placeholder art, see IconImages). */
public final class SouvenirsIcons extends IconImages {
}
