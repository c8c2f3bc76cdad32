package app.calls;

/** Category icon 18 (placeholder art, see IconImages). */
public final class ParkingIcons extends IconImages {
}
