package app.calls;

/** Category icon 47 (placeholder art, see IconImages). */
public final class Atm2Icons extends IconImages {
}
