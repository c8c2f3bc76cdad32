package app.calls;

final class WicManager$1 implements Runnable
{
	final WicManager owner;

	WicManager$1(WicManager wicManager)
	{
        owner = wicManager;
	}

	/**
	 * Message 1 is the hide request posted by destroy and showWithDelay.
	 */
	@Override
	public void run()
	{
        // Disables the wic hide call that potentially is scheduled on the handler
        owner.handler.removeMessages(1);
	}
}
