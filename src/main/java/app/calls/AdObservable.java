package app.calls;

import java.util.Observable;

/**
 * Hands loaded ads to the screen that shows them; markChanged lets the next notify go out.
 */
public class AdObservable extends Observable {
    /**
     * Observable drops notifyObservers calls unless setChanged came first, so call this before
     * every notify.
     */
    public void markChanged() {
        setChanged();
    }
}
