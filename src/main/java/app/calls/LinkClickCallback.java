package app.calls;

/**
 * Told when a link that LinkSpanBuilder made in a text is clicked.
 */
public interface LinkClickCallback {
    /**
     * Takes no argument, so the callback cannot tell which link was clicked.
     */
    void onLinkClicked();
}
