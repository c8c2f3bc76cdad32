package app.calls;

/** Category icon 50 (placeholder art, see IconImages). */
public final class FoodGuideIcons extends IconImages {
}
