/*
 * Runs after a missed call and waits on the monitor of BaseIntentHandler.lock until
 * BaseIntentHandler.initialized is false or the thread is interrupted. It then chooses a search
 * result from the client config and asks the owning PhoneStateReceiver to broadcast it. The thread
 * adds itself to BaseIntentHandler.activeThreads when it starts, and removes itself at the end of
 * run or on interrupt. The server search is preferred; the contact search is used only when the
 * number is in the contacts.
 */
package app.calls;

import android.telephony.TelephonyManager;

import com.calldorado.contact.SearchResponse;

final class MissedCallThread extends Thread {
  private final boolean inContacts;
  final PhoneStateReceiver owner;

  public MissedCallThread(final PhoneStateReceiver owner, final boolean inContacts) {
    super("StartThreadAfterMissedCall");
    this.owner = owner;
    Logger.debug(PhoneStateReceiver.TAG, "Is in contacts=" + inContacts);
    this.inContacts = inContacts;
  }

  private void startSearch(final SearchResponse search) {
    // Nothing is broadcast when the stored phone number is empty or no search result was given.
    // The last argument is always true here.
    if (!owner.phoneStateData.getPhoneNumber().isEmpty() && search != null) {
      // call type 2 for an incoming call, 3 for an outgoing one
      owner.broadcastCallResult(search, inContacts, owner.phoneStateData.isIncoming() ? 2 : 3, true);
    }
    else {
      Logger.warn(PhoneStateReceiver.TAG,
          "Something went wrong! phoneStateData.getPhoneNumber(): " + owner.phoneStateData
              .getPhoneNumber() + ", search: " + search);
    }
  }

  @Override
  public void interrupt() {
    super.interrupt();
    if (this != null) {
      Logger.debug(PhoneStateReceiver.TAG, getName() + " interrupting - after waiting thread.");
      BaseIntentHandler.activeThreads.remove(this);
      Logger.debug(PhoneStateReceiver.TAG,
          BaseIntentHandler.activeThreads.size() + " running threads while on missed call.");
    }
    else {
      Logger.error(PhoneStateReceiver.TAG, "Couldn't interrupt thread since it's null!");
    }
  }

  @Override
  public void run() {
    BaseIntentHandler.activeThreads.add(this);
    for (final Thread t : BaseIntentHandler.activeThreads) {
      Logger.debug(PhoneStateReceiver.TAG, t.getName() + " running while on missed call.");
    }
    Logger.debug(PhoneStateReceiver.TAG,
        "Lock count StartThreadAfterMissedCall: " + BaseIntentHandler.lock.getHoldCount());
    synchronized (BaseIntentHandler.lock) {
      Logger.debug(PhoneStateReceiver.TAG,
          "Lock held by StartThreadAfterMissedCall: " + BaseIntentHandler.lock.isHeldByCurrentThread());
      // The condition is checked again after every wake, so a wake while initialized is still true
      // only leads to another wait.
      while (BaseIntentHandler.initialized && !isInterrupted()) {
        try {
          Logger.debug(PhoneStateReceiver.TAG, getName() + " waiting on missed call");
          BaseIntentHandler.lock.wait();
        } catch (InterruptedException e) {
          // wait clears the interrupt flag when it throws. Interrupting again sets the flag, so
          // the loop ends and the search step below still runs.
          interrupt();
          Logger.debug(PhoneStateReceiver.TAG, "Thread " + getName() + " exception");
          e.printStackTrace();
        }
      }
      Logger.debug(PhoneStateReceiver.TAG, getName() + " released on missed call");
      final SearchResponse serverSearch = owner.sdk.getClientConfig().getServerSearch();
      // The server result is used only with return code 0 while the phone is idle. For example,
      // code 0 while the phone is still ringing or off-hook falls through to the contact search if
      // the number is in contacts, and otherwise only to a warning.
      if (serverSearch != null && serverSearch.getReturnCode() == 0
          && owner.phoneStateData.getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
        Logger.debug(PhoneStateReceiver.TAG, "serverSearch on missed call:" + serverSearch);
        startSearch(serverSearch);
      }
      else {
        if (inContacts) {
          Logger.debug(PhoneStateReceiver.TAG,
              "contactSearch on missed call:" + owner.sdk.getClientConfig().getContactSearch());
          Logger.debug(PhoneStateReceiver.TAG, "serverSearch on missed call:" + serverSearch);
          startSearch(owner.sdk.getClientConfig().getContactSearch());
        }
        else {
          if (serverSearch == null) {
            Logger.warn(PhoneStateReceiver.TAG, "Search was null on missed call " + getName());
          }
          else {
            Logger.warn(PhoneStateReceiver.TAG,
                "Activity will not start as the Phone State is not IDLE or ret code is not OK! " + "Server returned code: " + serverSearch
                    .getReturnCode());
          }
        }
      }
    }
    BaseIntentHandler.activeThreads.remove(this);
    for (final Thread t : BaseIntentHandler.activeThreads) {
      Logger.debug(PhoneStateReceiver.TAG, t.getName() + " running while on missed call.");
    }
  }
}
