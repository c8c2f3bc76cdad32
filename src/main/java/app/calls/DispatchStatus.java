package app.calls;

/**
 * States of a stats event on its way to the server; NONE means no state is stored.
 */
public final class DispatchStatus {
    /**
     * These are stored values, so renumbering would misread states already stored.
     */
    public static final int NONE = 0;
    public static final int PENDING = 1;
    public static final int STARTED = 2;
    public static final int FINISHED = 3;
    public static final int FAILED = 4;

    private DispatchStatus() {
    }
}
