/*
 * Subclasses write through setValue(T, float). The generic set unboxes any Number to float and
 * casts the target to T unchecked.
 */
package app.calls;

/**
 * A float property written without boxing.
 */
public abstract class FloatProperty<T> extends Property {

    public FloatProperty(String name) {
        super(Float.class, name);
    }

    public abstract void setValue(T object, float value);

    @Override
    public void set(Object object, Object value) {
        setValue((T) object, ((Number) value).floatValue());
    }
}
