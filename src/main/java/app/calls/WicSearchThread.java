/*
 * Background thread that blocks on a shared lock while BaseIntentHandler.initialized is true, then
 * reads the stored server search result and posts UI work to the main looper. That work shows a
 * reply or a no-result text in the wicManager window, or destroys the window when there is no
 * result. The wait ends only after initialized turns false and the lock is notified, or when the
 * thread is interrupted. The thread registers itself in BaseIntentHandler.activeThreads while
 * running and removes itself on interrupt and again when run finishes.
 */
package app.calls;

import android.os.Handler;

import com.calldorado.contact.SearchResponse;

final class WicSearchThread extends Thread {
  final PhoneStateReceiver owner;

  public WicSearchThread(final PhoneStateReceiver owner) {
    super("ShowServerSearchOnWIC");
    this.owner = owner;
  }

  @Override
  public void interrupt() {
    // Deregisters the thread from activeThreads as soon as it is interrupted, not only when run
    // returns.
    super.interrupt();
    if (this != null) {
      Logger.debug(PhoneStateReceiver.TAG, getName() + " interrupting on WIC");
      BaseIntentHandler.activeThreads.remove(this);
      Logger.debug(PhoneStateReceiver.TAG,
          BaseIntentHandler.activeThreads.size() + " running threads while on WIC.");
    }
    else {
      Logger.error(PhoneStateReceiver.TAG, "Couldn't interrupt thread since it's null!");
    }
  }

  @Override
  public void run() {
    BaseIntentHandler.activeThreads.add(this);
    Logger.debug(PhoneStateReceiver.TAG, BaseIntentHandler.activeThreads.size() + " running threads.");
    Logger.debug(PhoneStateReceiver.TAG,
        "Lock count ShowServerSearchOnWIC: " + BaseIntentHandler.lock.getHoldCount());
    // Object.wait needs the caller to own the lock's monitor, which this block provides.
    synchronized (BaseIntentHandler.lock) {
      Logger.debug(PhoneStateReceiver.TAG,
          "Lock held by ShowServerSearchOnWIC: " + BaseIntentHandler.lock.isHeldByCurrentThread());

      // The loop rechecks initialized after every wake-up, so a spurious or early notify sends the
      // thread back to waiting.
      while (BaseIntentHandler.initialized && !isInterrupted()) {
        try {
          Logger.debug(PhoneStateReceiver.TAG, "Thread " + getName() + " waiting on WIC");
          BaseIntentHandler.lock.wait();
        } catch (InterruptedException e) {
          // Throwing InterruptedException clears the interrupt flag; calling interrupt() sets it
          // again so the loop exits and the check below sees it.
          interrupt();
          e.printStackTrace();
        }
      }
      Logger.debug(PhoneStateReceiver.TAG, "Thread " + getName() + " released on WIC");
      final SearchResponse serverSearch = owner.sdk.getClientConfig().getServerSearch();
      if (isInterrupted()) {
        // a new call interrupted the wait: the window is that call's now
        Logger.debug(PhoneStateReceiver.TAG, "Thread " + getName() + " interrupted by a new call");
      }
      else if (serverSearch != null) {
        // View changes must run on the main thread, so they are posted to its looper rather than
        // done here.
        new Handler(owner.context2.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            // A response with no first item shows noResultText with the phone number instead of a
            // reply; the container is shown in both cases.
            if (SearchResponse.firstItem(serverSearch) == null) {
              owner.wicManager
                  .setStatus(AppConfig.getInstance().noResultText, owner.phoneStateData.getPhoneNumber());
            }
            else {
              owner.wicManager.displayReply(serverSearch);
            }
            owner.wicManager.showContainer();
            owner.wicManager.showWithDelay();
          }
        });
      }
      else {
        Logger.warn(PhoneStateReceiver.TAG, "Search was null in WIC " + getName());
        // With no stored search result the window is destroyed rather than left empty.
        new Handler(owner.context2.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            owner.wicManager.destroy(true, "comm error | in phonestate");
          }
        });
      }
    }
    // Reached on every path, including the interrupted one.
    BaseIntentHandler.activeThreads.remove(this);
    Logger.debug(PhoneStateReceiver.TAG,
        BaseIntentHandler.activeThreads.size() + " running threads while on WIC.");
  }
}
