package app.calls;

/** Category icon 16 (placeholder art, see IconImages). */
public final class TransportIcons extends IconImages {
}
