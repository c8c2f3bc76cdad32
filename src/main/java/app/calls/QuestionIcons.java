package app.calls;

/** Category icon 23 (placeholder art, see IconImages). */
public final class QuestionIcons extends IconImages {
}
