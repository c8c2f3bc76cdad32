/*
 * Animates a float property. The keyframe set turns a fraction into currentValue, and
 * setAnimatedValue writes that value to the target, so calculateValue must run first on each
 * frame. The target is reached, in order of preference, through a FloatProperty without boxing, a
 * generic Property with a boxed Float, or a reflective setter.
 */
package app.calls;

import java.lang.reflect.InvocationTargetException;

final class FloatPropertyValuesHolder extends PropertyValuesHolder {

    FloatKeyframeSet floatKeyframes;
    private FloatProperty floatProperty;
    float currentValue;

    public FloatPropertyValuesHolder(Property property, float... values) {
        super(property);
        setFloatValues(values);
        if (property instanceof FloatProperty) {
            // Caching the FloatProperty cast lets setAnimatedValue call the primitive setter.
            this.floatProperty = (FloatProperty) mProperty;
        }
    }

    public FloatPropertyValuesHolder(String propertyName, float... values) {
        super(propertyName);
        setFloatValues(values);
    }

    @Override
    public PropertyValuesHolder copy() {
        FloatPropertyValuesHolder newPVH = (FloatPropertyValuesHolder) super.copy();
        newPVH.floatKeyframes = (FloatKeyframeSet) newPVH.mKeyframeSet;
        return newPVH;
    }

    @Override
    void calculateValue(float fraction) {
        currentValue = floatKeyframes.getFloatValue(fraction);
    }
    @Override
    void setupSetter(Class targetClass) {
        // When a Property is supplied, no reflective setter is looked up. Only name-based holders
        // reach super.
        if (mProperty != null) {
            return;
        }
        super.setupSetter(targetClass);
    }

    @Override
    public void setFloatValues(float... values) {
        super.setFloatValues(values);
        // super replaces mKeyframeSet, so the typed alias is refreshed here. It must hold a
        // FloatKeyframeSet, or the cast throws.
        floatKeyframes = (FloatKeyframeSet) mKeyframeSet;
    }

    @Override
    void setAnimatedValue(Object target) {
        if (floatProperty != null) {
            floatProperty.setValue(target, currentValue);
            return;
        }
        if (mProperty != null) {
            mProperty.set(target, Float.valueOf(currentValue));
            return;
        }
        if (mSetter != null) {
            try {
                // The shared one-slot argument array is reused each frame. Invocation failures are
                // logged, and that frame's value is dropped.
                mTmpValueArray[0] = currentValue;
                mSetter.invoke(target, mTmpValueArray);
            } catch (InvocationTargetException e) {
                Logger.error("PropertyValuesHolder", e.toString());
            } catch (IllegalAccessException e) {
                Logger.error("PropertyValuesHolder", e.toString());
            }
        }
    }

    @Override
    public Object clone() {
        FloatPropertyValuesHolder newPVH = (FloatPropertyValuesHolder) super.copy();
        newPVH.floatKeyframes = (FloatKeyframeSet) newPVH.mKeyframeSet;
        return newPVH;
    }

    @Override
    Object getAnimatedValue() {
        return currentValue;
    }
}
