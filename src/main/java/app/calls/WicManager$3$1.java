package app.calls;

final class WicManager$3$1
implements Runnable
{
    final WicManager$3 callback;

    WicManager$3$1(WicManager$3 removeCallback)
    {
        callback = removeCallback;
    }

    /**
     * Runs after the slide-out animation; it sends the hide message.
     */
    @Override
    public void run()
    {
        callback.owner.handler.sendEmptyMessage(1);
    }
}
