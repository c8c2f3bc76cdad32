package app.calls;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * An animation of values over time, run frame by frame on the thread that starts it by that
 * thread's AnimationFrameHandler: a started animation waits on the pending list until the handler
 * takes it, on the delayed list while its start delay runs, and is active until its time is up;
 * then its end listeners are told.
 */
public class FrameAnimator extends ListenerHolder {
    /**
     * All lists are per thread: an animation is handled only by the frame handler of the thread
     * that started it.
     */
    static final ThreadLocal<ArrayList<FrameAnimator>> activeAnimations = newList();
    static final ThreadLocal<ArrayList<FrameAnimator>> pendingAnimations = newList();
    static final ThreadLocal<ArrayList<FrameAnimator>> delayedAnimations = newList();
    static final ThreadLocal<ArrayList<FrameAnimator>> readyAnimations = newList();
    static final ThreadLocal<ArrayList<FrameAnimator>> endingAnimations = newList();
    private static final ThreadLocal<AnimationFrameHandler> frameHandler = new ThreadLocal<>();
    static long frameDelayMillis = 10;

    long startDelay;
    PropertyValuesHolder[] values;
    private long duration = 300;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private ArrayList<AnimatorUpdateListener> updateListeners;
    /**
     * -1 means "not started yet": isDone sets the start time on the first frame, unless finish set
     * it from the delay.
     */
    private long startTime = -1;
    private long delayStartTime = -1;

    private static ThreadLocal<ArrayList<FrameAnimator>> newList() {
        return ThreadLocal.withInitial(ArrayList::new);
    }

    /** An animation of int values, e.g. ofInt(-50, 0) for a margin that slides to 0. */
    public static FrameAnimator ofInt(int... values) {
        FrameAnimator animator = new FrameAnimator();
        // The property name is empty, so there is no setter to call; read the value in an update
        // listener.
        animator.values = new PropertyValuesHolder[] {new IntPropertyValuesHolder("", values)};
        return animator;
    }

    public FrameAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void addUpdateListener(AnimatorUpdateListener listener) {
        if (updateListeners == null) updateListeners = new ArrayList<>();
        updateListeners.add(listener);
    }

    /** The value of the first animated property at the current frame. */
    public Object getAnimatedValue() {
        return values[0].getAnimatedValue();
    }

    /** Hands the animation to this thread's frame handler, which starts it with its next message. */
    public void start() {
        // Reset so that a restart is timed from its new first frame, not from the previous run.
        // Starting twice puts the animation on the pending list twice.
        startTime = -1;
        delayStartTime = -1;
        pendingAnimations.get().add(this);
        AnimationFrameHandler handler = frameHandler.get();
        if (handler == null) {
            handler = new AnimationFrameHandler((byte) 0);
            frameHandler.set(handler);
        }
        handler.sendEmptyMessage(0);
    }

    /** Makes the animation active; it moves from its first frame. */
    static void start(FrameAnimator animation) {
        // initAnimation runs here, at the first frame, so PropertyAnimator reads the property's
        // current value at start, not at construction.
        animation.initAnimation();
        activeAnimations.get().add(animation);
    }

    /** Runs the start delay: true once it is over. */
    static boolean advance(FrameAnimator animation, long currentTime) {
        if (animation.delayStartTime < 0) {
            // The first call only records when the delay began and returns false, so even a zero
            // delay waits one frame.
            animation.delayStartTime = currentTime;
            return false;
        }
        return currentTime - animation.delayStartTime >= animation.startDelay;
    }

    /** Ends the start delay of an animation made active: its time begins where the delay ended. */
    static void finish(FrameAnimator animation) {
        // For example, a delay that began at 1000 with startDelay 200 starts the clock at 1200,
        // even if that frame came later.
        animation.startTime = animation.delayStartTime + animation.startDelay;
    }

    /** Takes a finished animation off the lists and tells its end listeners. */
    static void end(FrameAnimator animation) {
        activeAnimations.get().remove(animation);
        pendingAnimations.get().remove(animation);
        delayedAnimations.get().remove(animation);
        animation.notifyListeners();
    }

    @Override
    public void notifyListeners() {
        if (listeners != null) {
            // Iterates over a copy, so a listener may remove itself or add others while being
            // told.
            for (AnimationEndListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationEnd();
            }
        }
    }

    /** Moves the animation to the given frame time: true when its time is up. */
    boolean isDone(long currentTime) {
        if (startTime < 0) {
            startTime = currentTime;
        }
        // A zero or negative duration jumps straight to the end in one frame. For example, 150 ms
        // into 300 gives 0.5 before interpolation.
        float fraction = duration > 0 ? (float) (currentTime - startTime) / duration : 1f;
        // Clamped so that a late frame lands exactly on the last value.
        animateValue(interpolator.getInterpolation(Math.min(fraction, 1f)));
        return fraction >= 1f;
    }

    /** Prepares the values before the first frame. */
    void initAnimation() {
    }

    /** Works out the values at the interpolated fraction and tells the update listeners. */
    void animateValue(float fraction) {
        for (PropertyValuesHolder holder : values) {
            holder.calculateValue(fraction);
        }
        if (updateListeners != null) {
            // Iterated directly: a listener must not add update listeners while being told.
            for (AnimatorUpdateListener listener : updateListeners) {
                listener.onAnimationUpdate(this);
            }
        }
    }
}
