/*
 * Int counterpart of the float holder. calculateValue stores the keyframe value for a fraction in
 * currentValue. setAnimatedValue then pushes it through an IntProperty, a generic Property with a
 * boxed Integer, or a reflective setter, tried in that order.
 */
package app.calls;

import java.lang.reflect.InvocationTargetException;

final class IntPropertyValuesHolder extends PropertyValuesHolder {

    IntKeyframeSet intKeyframes;
    private IntProperty intProperty;
    int currentValue;

    public IntPropertyValuesHolder(Property property, int... values) {
        super(property);
        setIntValues(values);
        if (property instanceof IntProperty) {
            // The IntProperty cast is kept so int values reach the target through setValue without
            // boxing.
            this.intProperty = (IntProperty) mProperty;
        }
    }

    public IntPropertyValuesHolder(String propertyName, int... values) {
        super(propertyName);
        setIntValues(values);
    }

    @Override
    public PropertyValuesHolder copy() {
        IntPropertyValuesHolder newPVH = (IntPropertyValuesHolder) super.copy();
        // The alias is re-read from the copy's own mKeyframeSet, so the copy's intKeyframes
        // matches the set the copy holds rather than this holder's field.
        newPVH.intKeyframes = (IntKeyframeSet) newPVH.mKeyframeSet;
        return newPVH;
    }

    @Override
    void calculateValue(float fraction) {
        currentValue = intKeyframes.getIntValue(fraction);
    }
    @Override
    void setupSetter(Class targetClass) {
        // Name-based holders need a reflective setter. A supplied Property makes that lookup
        // unnecessary.
        if (mProperty != null) {
            return;
        }
        super.setupSetter(targetClass);
    }

    @Override
    public void setIntValues(int... values) {
        super.setIntValues(values);
        intKeyframes = (IntKeyframeSet) mKeyframeSet;
    }

    @Override
    void setAnimatedValue(Object target) {
        if (intProperty != null) {
            intProperty.setValue(target, currentValue);
            return;
        }
        if (mProperty != null) {
            mProperty.set(target, Integer.valueOf(currentValue));
            return;
        }
        if (mSetter != null) {
            try {
                // Failures from the reflective call are logged, not rethrown, so the animation
                // keeps running.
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
        IntPropertyValuesHolder newPVH = (IntPropertyValuesHolder) super.copy();
        newPVH.intKeyframes = (IntKeyframeSet) newPVH.mKeyframeSet;
        return newPVH;
    }

    @Override
    Object getAnimatedValue() {
        return currentValue;
    }
}
