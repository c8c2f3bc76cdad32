package app.calls;

/** Category icon 59 (placeholder art, see IconImages). */
public final class FinanceIcons extends IconImages {
}
