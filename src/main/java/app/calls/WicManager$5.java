package app.calls;

final class WicManager$5
implements Runnable
{
    final WicManager owner;

    WicManager$5(WicManager wicManager)
    {
        owner = wicManager;
    }

    @Override
    public void run()
    {
        // A saved display time of 0 means it was never set, so the XML's default is used. Both
        // values are in seconds, so 5 becomes 5000 ms.
        if (CalldoradoManager.getInstance(owner.context).getSettings().getWicDisplaySeconds() == 0)
        {
            owner.handler.sendEmptyMessageDelayed(1, com.calldorado.android.CalldoradoContainer.getInstance(owner.context).getWicSeconds() * 1000L);
            Logger.debug(WicManager.TAG, (new StringBuilder("Show WIC (XML) in ")).append(com.calldorado.android.CalldoradoContainer.getInstance(owner.context).getWicSeconds()).append(" s").toString());
        } else
        {
            owner.handler.sendEmptyMessageDelayed(1, CalldoradoManager.getInstance(owner.context).getSettings().getWicDisplaySeconds() * 1000L);
            Logger.debug(WicManager.TAG, (new StringBuilder("Show WIC (PREFERENCE) in ")).append(CalldoradoManager.getInstance(owner.context).getSettings().getWicDisplaySeconds()).append(" s").toString());
        }
    }
}
