package app.calls;

/** Category icon 24 (placeholder art, see IconImages). */
public final class PhoneIcons extends IconImages {
}
