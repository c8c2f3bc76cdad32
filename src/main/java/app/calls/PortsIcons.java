package app.calls;

/** Category icon 68 (placeholder art, see IconImages). */
public final class PortsIcons extends IconImages {
}
