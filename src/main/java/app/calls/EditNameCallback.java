package app.calls;

import android.app.Dialog;

/**
 * Told the name typed in the edit-name dialog; it closes the dialog when the name will do.
 */
public interface EditNameCallback {
    /**
     * The dialog is passed so the callback can close it; if not closed, it stays open.
     */
    void onNameEntered(Dialog dialog, String name);
}
