/*
 * Property base for Integer-typed targets that declares a primitive int setValue for subclasses.
 */
package app.calls;

public abstract class IntProperty<T> extends Property{

    public IntProperty(String name) {
        super(Integer.class, name);
    }

    abstract public void setValue(T object, int value);

    @Override
    public void set(Object object, Object value) {
    }

}
