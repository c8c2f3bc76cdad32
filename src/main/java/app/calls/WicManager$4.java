package app.calls;

final class WicManager$4
implements Runnable
{
    final WicManager owner;

    WicManager$4(WicManager wicManager)
    {
        owner = wicManager;
    }

    /**
     * Sends the hide request with no animation.
     */
    @Override
    public void run()
    {
        owner.handler.sendEmptyMessage(1);
    }
}
