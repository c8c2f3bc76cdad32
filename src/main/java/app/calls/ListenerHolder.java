/*
 * Base class holding a lazily created list of AnimationEndListener objects. copy and clone give
 * the copy its own list holding the same listeners, so adding a listener to one leaves the other
 * unchanged.
 */
package app.calls;

import java.util.ArrayList;

public abstract class ListenerHolder implements Cloneable {

    ArrayList<AnimationEndListener> listeners = null;

    /**
     * The body is empty here, so calling it notifies nobody unless a subclass overrides it.
     */
    public void notifyListeners() {

    }

    public void addListener(AnimationEndListener l) {

        if (listeners == null) listeners = new ArrayList<>();
        listeners.add(l);
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    public ListenerHolder copy() {

        // super.clone cannot throw here, because this class implements Cloneable.
        try {
            //Get the clone
            ListenerHolder h = (ListenerHolder) (super.clone());

            //Give the clone its own list holding the same listeners
            if (this.listeners != null) {
                ArrayList<AnimationEndListener> list = this.listeners;
                h.listeners = new ArrayList<>();

                int n = list.size();
                for (int i = 0; i < n; i++) {
                    h.listeners.add(list.get(i));
                }
            }

            return h;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(); //Never happens
        }
    }

}
