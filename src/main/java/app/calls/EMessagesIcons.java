package app.calls;

/** Category icon 58 (placeholder art, see IconImages). */
public final class EMessagesIcons extends IconImages {
}
