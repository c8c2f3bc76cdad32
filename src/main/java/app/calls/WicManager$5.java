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
        // A saved display time of 0 means it was never set, so the b_2 default bk() is used. Both
        // values are in seconds, so 5 becomes 5000 ms.
        if (CalldoradoManager.getInstance(owner.context).getSettings().getWicDisplaySeconds() == 0)
        {
            owner.handler.sendEmptyMessageDelayed(1, com.calldorado.android.b_2.a(owner.context.getApplicationContext()).bk() * 1000L);
            Logger.debug(WicManager.TAG, (new StringBuilder("Show WIC (XML) in ")).append(com.calldorado.android.b_2.a(owner.context.getApplicationContext()).bk()).append(" s").toString());
        } else
        {
            owner.handler.sendEmptyMessageDelayed(1, CalldoradoManager.getInstance(owner.context).getSettings().getWicDisplaySeconds() * 1000L);
            Logger.debug(WicManager.TAG, (new StringBuilder("Show WIC (PREFERENCE) in ")).append(CalldoradoManager.getInstance(owner.context).getSettings().getWicDisplaySeconds()).append(" s").toString());
        }
    }
}
