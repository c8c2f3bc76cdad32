package app.calls;

/** Category icon 44 (placeholder art, see IconImages). */
public final class TrainIcons extends IconImages {
}
