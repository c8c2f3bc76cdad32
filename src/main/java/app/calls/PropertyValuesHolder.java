package app.calls;

import java.lang.reflect.Method;

/**
 * The values one property of an animation's target goes through, and how they are written to the
 * target: through a Property, or through the target's setter found by name (e.g. setAlpha(float)
 * for "alpha").
 */
abstract class PropertyValuesHolder implements Cloneable {
    Property mProperty;
    String propertyName;
    KeyframeSet mKeyframeSet;
    Class valueType;
    Method mSetter;
    /**
     * A one-slot argument array for invoking the setter. Each copy gets its own, so copies do not
     * share it.
     */
    Object[] mTmpValueArray = new Object[1];

    PropertyValuesHolder(Property property) {
        mProperty = property;
        propertyName = property.getName();
    }

    PropertyValuesHolder(String propertyName) {
        this.propertyName = propertyName;
    }

    public PropertyValuesHolder copy() {
        try {
            // The clone is shallow: mSetter, mProperty and valueType stay shared with the
            // original.
            PropertyValuesHolder copy = (PropertyValuesHolder) super.clone();
            // Values must be set before copying, or this line throws a NullPointerException.
            copy.mKeyframeSet = mKeyframeSet.copy();
            copy.mTmpValueArray = new Object[1];
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public void setIntValues(int... values) {
        // Set values before calling setupSetter, because the setter lookup uses valueType.
        valueType = int.class;
        mKeyframeSet = IntKeyframeSet.of(values);
    }

    public void setFloatValues(float... values) {
        valueType = float.class;
        mKeyframeSet = FloatKeyframeSet.of(values);
    }

    /** Finds the target's setter for the property; without one the target is left unchanged. */
    void setupSetter(Class targetClass) {
        // For example, "alpha" gives setAlpha with a primitive float parameter, so setAlpha(Float)
        // does not match. An empty name throws here.
        String name = "set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
        try {
            mSetter = targetClass.getMethod(name, valueType);
        } catch (NoSuchMethodException e) {
            // A missing setter leaves mSetter null; it is logged, not thrown.
            Logger.error("PropertyValuesHolder", targetClass.getName() + " has no " + name);
        }
    }

    /** Works out the value at the animation's (interpolated) fraction. */
    abstract void calculateValue(float fraction);

    /** Writes the value worked out last to the target. */
    abstract void setAnimatedValue(Object target);

    abstract Object getAnimatedValue();
}
