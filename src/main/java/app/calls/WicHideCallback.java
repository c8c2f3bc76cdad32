/*
 * Main-thread handler callback that carries out the WIC hide. Message 1 sets both the WIC layout
 * and its container to GONE and drops the references. Any other message is returned unhandled.
 * WicManager's runnables send message 1 either at once, after a left slide-out, or after the
 * display delay.
 */
package app.calls;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class WicHideCallback implements Handler.Callback
{
    final WicManager owner;

    WicHideCallback(WicManager wicManager)
    {
        owner = wicManager;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        int i = message.what;
        Logger.debug(WicManager.TAG, (new StringBuilder("hide:")).append(i == 1 ? "true" : "false").toString());
        // Both references are set to null, so the next attachWic builds a fresh layout and a fresh
        // container.
        if (i == 1 && owner.containerLayout != null)
        {
            if (owner.wicLayout != null)
            {
                owner.wicLayout.setVisibility(View.GONE);
                // A null wicLayout makes displayReply and setStatus do nothing until the next
                // attach.
                owner.wicLayout = null;
            }
            owner.containerLayout.setVisibility(View.GONE);
            owner.containerLayout = null;
            Logger.debug(WicManager.TAG, "Incoming view was shown and now is gone from callback. All the other handler callbacks were removed if any were present.");
            return true;
        } else
        {
            return false;
        }
    }

}
