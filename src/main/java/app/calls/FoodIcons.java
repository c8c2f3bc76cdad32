package app.calls;

/** Category icon 66 (placeholder art, see IconImages). */
public final class FoodIcons extends IconImages {
}
