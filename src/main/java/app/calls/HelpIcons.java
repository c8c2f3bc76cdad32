package app.calls;

/** Category icon 41 (placeholder art, see IconImages). */
public final class HelpIcons extends IconImages {
}
