/*
 * A FrameAnimator whose single holder writes each frame's float to the target through a setter
 * found by reflection. initAnimation runs when the frame handler starts the animation, so any
 * start value is read then, not when the animator is built.
 */
package app.calls;

/**
 * Animates a float property of a target, e.g. a view's "translationX" or "alpha", through the
 * target's setter. Given one value, it animates from the property's current value to it.
 */
public class PropertyAnimator extends FrameAnimator {
    private final Object target;
    private final String propertyName;
    /**
     * Kept as given so initAnimation can tell a single end value from a full list.
     */
    private final float[] floatValues;

    private PropertyAnimator(Object target, String propertyName, float[] values) {
        this.target = target;
        this.propertyName = propertyName;
        this.floatValues = values;
        this.values = new PropertyValuesHolder[] {new FloatPropertyValuesHolder(propertyName, values)};
    }

    public static PropertyAnimator ofFloat(Object target, String propertyName, float... values) {
        return new PropertyAnimator(target, propertyName, values);
    }

    public static PropertyAnimator create(Object target, String propertyName, float[] values) {
        return ofFloat(target, propertyName, values);
    }

    /**
     * Overridden only to narrow the return type, so chained calls keep PropertyAnimator.
     */
    @Override
    public PropertyAnimator setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    public void addEndListener(AnimationEndListener listener) {
        addListener(listener);
    }

    @Override
    void initAnimation() {
        PropertyValuesHolder holder = values[0];
        holder.setupSetter(target.getClass());
        // With one value, the start comes from the getter found by name. For example, "alpha"
        // gives getAlpha(), so a view at 0.3 animated with ofFloat(view, "alpha", 1f) goes from
        // 0.3 to 1. If the getter is missing or fails, both ends are the given value, and the
        // property jumps straight to it.
        if (floatValues.length == 1) {
            String getter = "get" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
            try {
                float current = ((Number) target.getClass().getMethod(getter).invoke(target)).floatValue();
                holder.setFloatValues(current, floatValues[0]);
            } catch (ReflectiveOperationException e) {
                holder.setFloatValues(floatValues[0], floatValues[0]);
            }
        }
    }

    @Override
    void animateValue(float fraction) {
        super.animateValue(fraction);
        // super.animateValue tells the update listeners before this line writes the target. During
        // a listener, the target still holds the previous frame's value, while getAnimatedValue
        // already gives the new one.
        values[0].setAnimatedValue(target);
    }
}
