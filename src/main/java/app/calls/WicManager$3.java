package app.calls;

final class WicManager$3
implements RemoveCallback
{
    final WicManager owner;

    WicManager$3(WicManager wicManager)
    {
        owner = wicManager;
    }

    /**
     * Posts the hide step rather than running it inside the animation end callback.
     */
    @Override
    public void onDone()
    {
        Logger.debug(WicManager.TAG, " trying to remove view");
        owner.handler.post(new WicManager$3$1(this));
    }
}
