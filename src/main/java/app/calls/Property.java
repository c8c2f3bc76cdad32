package app.calls;

/**
 * A named property of a target object that an animation writes, e.g. "translationX" of a view.
 */
public abstract class Property {
    private final String name;

    /**
     * The type is not kept; only the name is used.
     */
    public Property(Class type, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void set(Object object, Object value);
}
