/*
 * Reacts to outgoing-call and phone-state broadcasts by following each call through ringing,
 * off-hook and idle, and decides which caller screens, searches and statistics to trigger.
 * handleIntent turns a broadcast into a TelephonyManager state, stores it in the shared PhoneState
 * and calls onCallStateChanged. On ringing or off-hook, onCallStateChanged clears old search
 * results and runs handleIncomingCall or handleOutgoingCall, which look the number up in contacts
 * or broadcast an encrypted search request and attach the in-call widget. On idle it computes call
 * length and success, then takes a missed-call, no-answer, completed-call or no-result path.
 * Several of these paths start threads that wait on the inherited lock while the initialized flag
 * is set, then pass the stored search to broadcastCallResult and startCallerIdActivity. The static
 * lastCallState carries the previous state between broadcasts and drives both debouncing and the
 * answered-versus-unanswered decisions.
 */
package app.calls;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ad.alwaysloading.AlwaysLoadingService;
import com.calldorado.android.ad.alwaysloading.DialingLoadingService;
import com.calldorado.android.contacts.CacheEntry;
import com.calldorado.android.contacts.DataProvider;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.contact.Item;
import com.calldorado.contact.Phone;
import com.calldorado.contact.SearchResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as one handler in a chain: intents it does not consume go to nextHandler, and so does every
 * intent when the screen config is disabled or isNewerThanStored is false. State that must last
 * from one broadcast to the next is kept in static fields and in the shared PhoneState and
 * settings objects.
 */
public class PhoneStateReceiver extends BaseIntentHandler
{

  static final String TAG = PhoneStateReceiver.class.getSimpleName();
  /**
   * Previous call state, static so it outlives any single instance. onCallStateChanged compares it
   * with the new state to debounce and to tell answered calls from unanswered ones, and writes it
   * only at its very end. The constructor resets it to the state stored in PhoneState.
   */
  private static int lastCallState = TelephonyManager.CALL_STATE_IDLE;
  /**
   * Emergency numbers keyed by mobile country code string. Only isNotEmergencyNumber reads it, and
   * it needs an exact string match, so a number with a prefix or spaces does not match.
   */
  private static final Map<String, String[]> EMERGENCY_NUMBERS_BY_MCC;
  /**
   * Last EXTRA_INCOMING_NUMBER seen, overwritten on every phone-state broadcast, even with null.
   * handleIncomingCall writes it into a contact item whose number is masked.
   */
  private static String savedIncomingNumber;
  /**
   * Number from the last ACTION_NEW_OUTGOING_CALL broadcast. Here it is only logged; the working
   * copy of the number lives in PhoneState.
   */
  private static String savedOutgoingNumber;
  /**
   * Shared call record: number, incoming flag, start time, length, success and stored phone state.
   * Every path in this class reads and writes it.
   */
  PhoneState phoneStateData;
  /**
   * Reloaded at the start of every handleIntent, before any call-state handling reads it; it stays
   * null until the first intent arrives.
   */
  ScreenConfig screenConfig;
  WicManager wicManager;
  ClientConfig settings;
  Context context2;
  /**
   * Receives the raw and normalized numbers of the current call; createSearchFromContact sets or
   * clears the raw number.
   */
  private TargetingManager searchStore;
  /**
   * Holds the last bundle built by broadcastCallResult.
   */
  private Bundle lastSearchBundle;

  /**
   * Order within a list does not matter, because isNotEmergencyNumber checks every entry. An MCC
   * with no entry simply has no emergency numbers.
   */
  static
  {
    // Emergency numbers per mobile country code (MCC)
    Map<String, String[]> m = new HashMap<String, String[]>();
    m.put("234", new String[]{"112", "999", "911"});
    m.put("460", new String[]{"110", "120", "119", "122", "999", "112"});
    m.put("454", new String[]{"112", "999"});
    m.put("238", new String[]{"112", "114"});
    m.put("262", new String[]{"112", "110"});
    m.put("230", new String[]{"112", "158", "155", "150", "156"});
    m.put("214", new String[]{"112", "091", "061", "080", "092", "062", "902202202",
                              "1006"});
    m.put("208", new String[]{"112", "17", "15"});
    m.put("404", new String[]{"100", "102", "101", "108", "1906", "112",
                              "104"});
    m.put("440", new String[]{"110", "119", "118", "7119", "9110", "911"});
    m.put("450", new String[]{"112", "119", "111", "113",
                              "182"});
    m.put("268", new String[]{"112", "117", "144"});
    m.put("250", new String[]{"112", "102", "103", "101", "104", "105"});
    m.put("286", new String[]{"112", "155", "110", "156", "158", "153", "187", "186", "185", "114",
                              "183", "177"});
    m.put("232", new String[]{"112", "133", "144", "122", "128", "140", "141", "142", "147",
                              "059133"});
    m.put("310", new String[]{"911", "311", "112"});
    m.put("311", new String[]{"911", "311", "112"});
    m.put("312", new String[]{"911", "311", "112"});
    m.put("724", new String[]{"190", "192", "193", "191", "194", "197", "198", "199", "153", "100",
                              "128", "112", "911"});
    m.put("334", new String[]{"066", "911", "066"});
    m.put("604", new String[]{"19", "15", "177", "110", "112"});
    m.put("510", new String[]{"110", "118", "113", "119", "115", "129", "123",
                              "112"});

    // Wrapped unmodifiable so entries cannot be added or removed after class loading.
    EMERGENCY_NUMBERS_BY_MCC = Collections.unmodifiableMap(m);
  }

  /**
   * Caches the settings, widget manager, phone state and targeting manager from the inherited sdk,
   * so those getters must already work at construction. Resetting lastCallState to the stored
   * phone state makes a fresh instance compare new broadcasts against the persisted state rather
   * than the static value left by another instance.
   */
  public PhoneStateReceiver(Context context)
  {
    super(context);
    context2 = context;
    settings = sdk.getSettings();
    wicManager = sdk.getWicManager();
    phoneStateData = sdk.getPhoneState();
    lastCallState = phoneStateData.getPhoneState();
    searchStore = sdk.getTargetingManager();
  }

  /**
   * Turns a contact cache entry into a one-item SearchResponse with return code 0, stores it as
   * the contact search in settings and records the raw number. When the entry is null or
   * DataProvider has no item for its contact id, it clears both and returns null. Callers treat
   * null as "not a contact" and fall back to a server search.
   */
  private SearchResponse createSearchFromContact(CacheEntry contact)
  {

    if (contact != null)
    {
      SearchResponse searchResponse = new SearchResponse();
      Item item;
      searchResponse.setReturnCode(0);
      item = new Item();

      Logger.debug(TAG, "facebookSync false");
      // The lookup by contact id decides the branch: a null item means there is no usable contact.
      item = DataProvider.getInstance().getItem(context2, contact.getContactId());
      if (item != null)
      {
        // An item with no phones gets one phone carrying the current call number, typed unknown,
        // so later code that reads the first phone of the first item finds one.
        if (item.getPhones() == null || item.getPhones().size() == 0)
        {
          Phone phone = new Phone();
          phone.setNumber(phoneStateData.getPhoneNumber());
          phone.setType("unknown");
          ArrayList<Phone> phones = new ArrayList<Phone>();
          phones.add(phone);

          item.setPhones(phones);
        }

        // Only an empty name is replaced with the contact's number; a null name stays null.
        if (item.getName() != null && item.getName().equals(""))
        {
          item.setName(contact.getNumber());
        }

        item.setDatasourceName("contact");

        Logger.info(TAG, "createSearchFromContact item: " + item.toString());
        SearchResponse.addItem(searchResponse, item);
        item = SearchResponse.firstItem(searchResponse);
        Logger.info(TAG, "createSearchFromContact item getIsBusiness(): " + item.isBusiness());

        // Storing the response in settings is what the IDLE paths and broadcastCallResult later
        // test through getContactSearch to skip waiting for the server search.
        settings.setContactSearch(searchResponse);
        Logger.info(TAG, "createSearchFromContact getContactSearch : " +
                         settings.getContactSearch().toString());
        searchStore.setRawNumber(contact.getNumber());
      }
      else
      {
        // No item: the stored contact search is cleared so that a previous call's contact is not
        // reused.
        settings.setContactSearch((SearchResponse) null);
        searchStore.setRawNumber(null);
        return null;
      }
      Logger.info(TAG, "createSearchFromContact getContactSearch : " +
                       settings.getContactSearch().toString());
      searchStore.setRawNumber(contact.getNumber());
      return searchResponse;
    }
    // Null entry: the same clearing as in the no-item case.
    settings.setContactSearch((SearchResponse) null);
    searchStore.setRawNumber(null);
    return null;
  }

  /**
   * Starts AdLoadingService with the given value under CALL_STATE. For types other than 4,
   * onCallStateChanged passes 2 on ringing and 3 on an outgoing off-hook. Nothing is sent when the
   * settings type is 3.
   */
  private void sendCallStateToAdService(int state)
  {
    if (settings.getType() != 3)
    {
      Intent serviceIntent = new Intent(context2, AdLoadingService.class);
      Bundle b = new Bundle();
      b.putInt("CALL_STATE", state);
      serviceIntent.putExtras(b);
      context2.startService(serviceIntent);
    }
  }

  /**
   * Central state machine, run for every phone-state broadcast after handleIntent has stored the
   * state. It compares state with the static lastCallState, does the per-state work, and only then
   * saves state as the new lastCallState, so inside the switch lastCallState still holds the
   * previous state. For example, RINGING then IDLE is an incoming call that was never answered,
   * while RINGING, OFFHOOK, IDLE is an answered one.
   */
  private void onCallStateChanged(final int state,
                                   final String incomingNumber)
  {

    Logger.info(TAG, "onCallStateChanged() " + "state: " + state + ", " + "number: "
                     + incomingNumber + ", " + "mLastState: " + lastCallState);
    // A repeated state stops here, before any service start or stats, and leaves lastCallState
    // unchanged.
    if (lastCallState == state)
    {
      //No change, debounce extras
      System.out.println("Last state return....");
      return;
    }

    // With type 4, AlwaysLoadingService is started on every state change; with any other type it
    // is stopped at each change.
    final Intent alwaysServiceStarterIntent = new Intent(this.context2, AlwaysLoadingService.class);

    if (settings.getType() == 4)
    {
      this.context2.startService(alwaysServiceStarterIntent);
    }
    else
    {
      context2.stopService(alwaysServiceStarterIntent);
    }

    switch (state)
    {
      case TelephonyManager.CALL_STATE_RINGING:
        Logger.debug(TAG, "CALL_STATE_RINGING 1");
        // Ringing marks the call as incoming and stamps the ring start time. That time is
        // overwritten if the call is answered, so call length is measured from the answer.
        reportCallStartStats();
        phoneStateData.setIncoming(true);
        Logger.debug(TAG, "CALL_STATE_RINGING 2");
        phoneStateData.setPhoneNumber(incomingNumber);
        Logger.debug(TAG, "CALL_STATE_RINGING 3");
        Logger.debug(TAG, "CALL_STATE_RINGING 4");
        final Date callInRingStartTime = new Date();
        phoneStateData.setCallInitiatedTime(callInRingStartTime.getTime());
        Logger.debug(TAG, "CALL_STATE_RINGING 5");
        // handleIncomingCall reads the number that was just stored in PhoneState.
        handleIncomingCall();
        Logger.debug(TAG, "CALL_STATE_RINGING 6");
        Logger.debug(TAG, phoneStateData.toString());
        final Intent ringingAlwaysServiceStarterIntent = new Intent(this.context2, AlwaysLoadingService.class);
        // Type 4 with aggressive loading starts AlwaysLoadingService and DialingLoadingService
        // with the startCall action; the second uses a copy of the intent retargeted to the other
        // class. Type 4 without aggressive loading starts nothing further here.
        if (settings.getType() == 4)
        {
          boolean isAggressiveLoading = settings.isAggressiveLoading();

          if (isAggressiveLoading)
          {
            ringingAlwaysServiceStarterIntent.setAction("com.cdo.startCall");
            this.context2.startService(ringingAlwaysServiceStarterIntent);
            this.context2.startService(new Intent(ringingAlwaysServiceStarterIntent).setClass(context2, DialingLoadingService.class));
          }

        }
        else
        {
          sendCallStateToAdService(2);
          context2.stopService(ringingAlwaysServiceStarterIntent);
        }
        break;

      case TelephonyManager.CALL_STATE_OFFHOOK:
        Logger.debug(TAG, "CALL_STATE_OFFHOOK 1");
        final Date callStartTime = new Date();
        // Set for outgoing calls and for answered incoming calls alike, so call length counts from
        // off-hook.
        phoneStateData.setCallInitiatedTime(callStartTime.getTime());

        // OFFHOOK that does not follow RINGING is an outgoing call. After RINGING it is an
        // answered incoming call, and only the time above changes.
        if (lastCallState != TelephonyManager.CALL_STATE_RINGING)
        {
          phoneStateData.setIncoming(false);
          Logger.debug("#€%&", "timestamp = " + phoneStateData.getNumberSetTime() + " : toOld ? "
                               + phoneStateData.hasTimeElapsed());

          // On API levels up to KITKAT, a stored number that hasTimeElapsed reports as too old is
          // dropped, so handleOutgoingCall works with null instead of a stale number.
          if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && phoneStateData.hasTimeElapsed())
          {
            Logger.debug("#€%&", "timestamp = " + phoneStateData.hasTimeElapsed());
            phoneStateData.setPhoneNumber(null);
          }
          Logger.debug(TAG, phoneStateData.toString());

          handleOutgoingCall();

          final Intent callingAlwaysServiceStarterIntent =
                  new Intent(this.context2, AlwaysLoadingService.class);
          // Outgoing start stats are reported after handleOutgoingCall, while for ringing they are
          // reported before handleIncomingCall.
          reportCallStartStats();
          if (settings.getType() == 4)
          {
            boolean isAggressiveLoading = settings.isAggressiveLoading();

            if (isAggressiveLoading)
            {
              callingAlwaysServiceStarterIntent.setAction("com.cdo.startCall");
              this.context2.startService(callingAlwaysServiceStarterIntent);
              this.context2.startService(new Intent(callingAlwaysServiceStarterIntent).setClass(context2, DialingLoadingService.class));
            }
          }
          else
          {
            sendCallStateToAdService(3);
            context2.stopService(callingAlwaysServiceStarterIntent);
          }
        }

        break;

      case TelephonyManager.CALL_STATE_IDLE:
        Logger.debug(TAG, "CALL_STATE_IDLE 1");
        // Types 1 to 4 map to the labels call, pre, post and always, and any other type reports
        // nothing. The same mapping is used for reportIdleEnd below and in the three report
        // methods.
        switch (settings.getType())
        {
          case 1:

            CalldoradoStatsReceiver.reportIdleStart(context2, "call", System.currentTimeMillis());
            break;
          case 2:
            CalldoradoStatsReceiver.reportIdleStart(context2, "pre", System.currentTimeMillis());

            break;
          case 3:

            CalldoradoStatsReceiver.reportIdleStart(context2, "post", System.currentTimeMillis());
            break;
          case 4:
            CalldoradoStatsReceiver.reportIdleStart(context2, "always", System.currentTimeMillis());
            break;
        }

        // Any in-call widget is removed before the call is classified.
        wicManager.destroy(true, "CALLSTATE IDLE");

        final AudioManager audioManager =
                (AudioManager) context2.getSystemService(Context.AUDIO_SERVICE);
        // Only a normal ringer mode clears the muted flag; silent or vibrate mode leaves it as it
        // was.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
        {
          Logger.debug(TAG, "unmuting phone");
          phoneStateData.setMuted(false);
        }

        Logger.debug(TAG, "Destroyed from TelephonyManager.CALL_STATE_IDLE");
        final Date dateWhenCallEndedBroadcastWasReceived = new Date();
        Logger.debug(TAG, "CALL_STATE_IDLE 2");
        // Set only in the unanswered-incoming path below.
        boolean blockedMissedCall = false;
        if (phoneStateData.isIncoming())
        {
          Logger.debug(TAG, "CALL_STATE_IDLE 3");
          // An incoming call that goes idle without a preceding OFFHOOK was never answered, so it
          // is marked unsuccessful with length 0.
          if (lastCallState != TelephonyManager.CALL_STATE_OFFHOOK)
          {
            Logger.debug(TAG, "CALL_STATE_IDLE 5");
            phoneStateData.setLastCallSuccessful(false);
            phoneStateData.setCallLength(0);

            // Starts true and turns false if any of the device's own numbers starts with the
            // caller's number. For example, caller 5551234 with own number 5551234567 gives false.
            // It stays true when the caller's number is null.
            boolean ownNumberFound = true;

            for (String ownN : CalldoradoManager.getInstance(context2).getOwnNumbers())
            {
              ownNumberFound = phoneStateData.getPhoneNumber() != null && ownN != null && ownN.startsWith(phoneStateData.getPhoneNumber()) ? false : ownNumberFound;
            }

            // The FIRST_DECLINED_FOREIGN broadcast goes only to the package named in settings and
            // is then marked sent; whether it is sent again depends on
            // shouldSendFirstDeclinedForeign.
            if (settings.shouldSendFirstDeclinedForeign() && ownNumberFound)
            {
              Intent first_declined = new Intent("com.ciamedia.caller.id.FIRST_DECLINED_FOREIGN");
              first_declined.putExtra("phonenumber", phoneStateData.getPhoneNumber());
              first_declined.setPackage(settings.getFirstDeclinedPackage());
              context2.sendBroadcast(first_declined);

              settings.markFirstDeclinedForeignSent();
            }

            /**
             * Need to check if number is in BlockList before search/presenting result
             */
            BlockList blockList = BlockList.getInstance(context2);
            // 0 means not blocked; it also stays 0 when no BlockList instance is available.
            int blockType = 0;

            if(blockList != null){
              blockType = blockList.findBlockedId(phoneStateData.getPhoneNumber());
            }
            if (blockType != 0)
            {
              Logger.debug(TAG, "onMissedCall blocked number calling: " + phoneStateData.getPhoneNumber());
              // A blocked missed call gets no search or screen, but the end-of-call handling below
              // still runs.
              blockedMissedCall = true;
            }
          }
          else
          {
            Logger.debug(TAG, "CALL_STATE_IDLE 4");
            // Answered incoming call: length is end time minus off-hook time, in whole seconds by
            // integer division, so 65,400 ms gives 65. Any answered incoming call counts as
            // successful, whatever its length.
            final long callLengthWithoutReadingTheLog =
                    dateWhenCallEndedBroadcastWasReceived.getTime() -
                    phoneStateData.getCallInitiatedTime();
            // These formats are used only for log output.
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss:ms");
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss:ms");

            Logger.debug(TAG, "timeWhenLastStateChangeWasInitiated: " +
                              sdf2.format(dateWhenCallEndedBroadcastWasReceived));
            Logger.debug(TAG, " phoneStateData.getTimeWhenCallWasInitiated(): "
                              + sdf2.format(phoneStateData.getCallInitiatedTime()));
            Logger.debug(TAG, "callLength without reading the log: "
                              + sdf.format(callLengthWithoutReadingTheLog));
            phoneStateData.setCallLength(
                    (dateWhenCallEndedBroadcastWasReceived.getTime() -
                     phoneStateData.getCallInitiatedTime()) / 1000);
            phoneStateData.setLastCallSuccessful(true);
          }
        }
        else
        {
          Logger.debug(TAG, "CALL_STATE_IDLE 6");
          Logger.debug(TAG, "phoneStateData.hasReadCallLogPermission() " + phoneStateData.canReadCallLog() + " mLastState:" + lastCallState);
          // Outgoing call that ended from OFFHOOK. An outgoing idle that did not follow OFFHOOK
          // sets neither length nor success here, so PhoneState keeps whatever values it already
          // held.
          if (lastCallState == TelephonyManager.CALL_STATE_OFFHOOK)
          {
            // With call-log access, the measured length is stored now and a call-log read is
            // scheduled after the delay computed below.
            if (phoneStateData.canReadCallLog())
            {
              Logger.debug(TAG, "CALL_STATE_IDLE 7");
              final long callLengthWithoutReadingTheLog =
                      dateWhenCallEndedBroadcastWasReceived.getTime() -
                      phoneStateData.getCallInitiatedTime();
              SimpleDateFormat sdf = new SimpleDateFormat("mm:ss:ms");
              SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss:ms");

              Logger.debug(TAG, "timeWhenLastStateChangeWasInitiated: " +
                                sdf2.format(dateWhenCallEndedBroadcastWasReceived));
              Logger.debug(TAG, " phoneStateData.getTimeWhenCallWasInitiated(): "
                                + sdf2.format(phoneStateData.getCallInitiatedTime()));
              Logger.debug(TAG, "callLength without reading the log: "
                                + sdf.format(callLengthWithoutReadingTheLog));
              // Calls longer than 5 minutes (300,000 ms) get a 2000 ms delay before the log read,
              // and shorter ones get 500 ms; a 65,400 ms call gets 500.
              final long UPPER_LIMIT_FOR_ALERT_READ_SCHEDULE = 5 * 60 * 1000;
              final long callReadSchedule = callLengthWithoutReadingTheLog >
                                            UPPER_LIMIT_FOR_ALERT_READ_SCHEDULE ? 2000 : 500;
              phoneStateData.setCallLength(callLengthWithoutReadingTheLog / 1000);
              // Success needs the length in whole seconds to exceed the minimum call length
              // converted to seconds, both truncated. With a 10,000 ms minimum, a 10,900 ms call
              // gives 10 > 10, which is false, and an 11,000 ms call gives 11 > 10, which is true.
              phoneStateData.setLastCallSuccessful(callLengthWithoutReadingTheLog / 1000 >
                                                   (sdk.getSettings().getMinCallLength() / 1000));
              phoneStateData.scheduleCallLogRead(callReadSchedule);
            }
            else
            {
              Logger.debug(TAG, "CALL_STATE_IDLE 8");
              // Without call-log access, the same truncated-seconds length and comparison are
              // used, but no log read is scheduled.
              phoneStateData.setCallLength(
                      (dateWhenCallEndedBroadcastWasReceived.getTime() -
                       phoneStateData.getCallInitiatedTime()) / 1000);
              phoneStateData.setLastCallSuccessful(phoneStateData.getCallLength() >
                                                   (sdk.getSettings().getMinCallLength() / 1000));
            }
          }
        }
        Logger.debug(TAG, phoneStateData.toString());
        Logger.debug(TAG,
                     sdk.getSettings().getServerSearch()
                     + " : " + initialized
                     + " : " +
                     sdk.getSettings().getContactSearch()
        );
        // A server search starts at idle only if none is stored yet, no contact search was found,
        // the number is not an emergency number and the caller was not blocked.
        // createSearchRequest repeats the server-search and emergency checks and also returns if a
        // search is already in flight.
        if (isNotEmergencyNumber(CalldoradoManager.getInstance(context2).getMcc(context2), phoneStateData.getPhoneNumber()) &&
            sdk.getSettings().getServerSearch() == null && sdk.getSettings().getContactSearch() == null && !blockedMissedCall)
        {

          Logger.debug(TAG, "CALL_STATE_IDLE 9");
          Logger.debug(TAG, "Create AB search for outgoing missed call...");

          Logger.debug(TAG,
                       "searchRequestActive: " +
                       initialized);
          createSearchRequest(true, phoneStateData.getPhoneNumber());
        }

        Logger.debug(TAG, "CALL_STATE_IDLE 10");
        Logger.debug(TAG, "blocked " + phoneStateData.isBlocked());
        // An unsuccessful call, meaning an unanswered incoming call or an outgoing call at or
        // below the minimum length, goes to the missed-call and no-answer screens; a successful
        // call goes to the completed-call screens.
        if (!phoneStateData.getLastCallSuccessful())
        {

          Logger.debug(TAG, "CALL_STATE_IDLE 11");
          Logger.debug(TAG, "PhoneStateData on MissedCall: " + phoneStateData.toString());
          wicManager.destroy(true, "CALLSTATE onMissedCall");
          Logger.debug(TAG, "Destroyed from onMissedCall()");
          Logger.debug(TAG, "mSavedNumber: " + savedOutgoingNumber);
          String pstNumber = phoneStateData.getPhoneNumber();
          Logger.debug(TAG, "PhoneStateData.phoneNumber: : " + pstNumber);

          // A null or empty number means a hidden caller: this path shows no screen and reports no
          // end-of-call stats.
          if (pstNumber == null || pstNumber.isEmpty())
          {
            Logger.debug(TAG, "mSavedNumber is null - hidden number. Don't display anything!");
          }
          else
          {
            if (!phoneStateData.isBlocked() && !blockedMissedCall)
            {
              // The contact lookup chooses between the plain screen flags and the in-contacts
              // screen flags.
              CacheEntry contact = DataProvider.getInstance().getEntry(context2, pstNumber);
              // Unanswered incoming call: each config flag either shows the missed-call screen or
              // reports the call end, never both.
              if (phoneStateData.isIncoming())
              {
                Logger.debug(TAG, "Missed Call - Number: " + pstNumber);
                if (contact == null)
                {
                  Logger.debug(TAG, "Missed Call - contact = null ");
                  if (screenConfig.isMissedCall())
                  {
                    Logger.debug(TAG, "Missed Call - startActivityAfterMissedCall");
                    startActivityAfterMissedCall();
                  }
                  else
                  {
                    reportCallEndStats();
                  }
                }
                else
                {
                  if (screenConfig.isMissedCallInContacts())
                  {
                    Logger.debug(TAG, "Missed Call - contact!=null " + contact);
                    startActivityAfterMissedCall();
                  }
                  else
                  {
                    reportCallEndStats();
                    Logger.debug(TAG, "Missed Call - else of doom ");
                  }
                }
              }
              else
              {
                Logger.debug(TAG, "No answer - Number: " + pstNumber);

                // An unanswered outgoing call to a non-contact may start both the no-result screen
                // and the redial screen. statsReported stops the end stats from being reported
                // twice when both flags are off.
                if (contact == null)
                {

                  boolean statsReported = false;

                  if (screenConfig.isUnknownCaller())
                  {
                    startNoResultActivity("NoResAct onMissedCall");
                  }
                  else
                  {
                    statsReported = true;
                    reportCallEndStats();
                  }

                  Logger.debug(TAG, "No answer - contact == null ");
                  if (screenConfig.isRedial())
                  {
                    Logger.debug(TAG, "No answer - startActivityAfterMissedCall ");
                    startActivityAfterMissedCall();
                  }
                  else
                  {
                    if (!statsReported)
                    {
                      reportCallEndStats();
                    }
                  }
                }
                else
                {
                  if (screenConfig.isRedialInContacts())
                  {
                    Logger.debug(TAG, "No answer - contact != null ");
                    startActivityAfterMissedCall();
                  }
                  else
                  {
                    reportCallEndStats();
                    Logger.debug(TAG, "No answer - else of doom ");
                  }
                }
              }
            }
          }
        }
        else
        {
          if (phoneStateData.isIncoming())
          {
            Logger.debug(TAG, "CALL_STATE_IDLE 12");
            Logger.debug(TAG, "Incoming call ended.");
            wicManager.destroy(true, "CALLSTATE Incoming call ended");
            Logger.debug(TAG, "Destroyed from onIncomingCallEnded");

            // Completed incoming call: inContacts is true when DataProvider.getString returns
            // non-null, and the matching completed-call flag decides whether a result screen may
            // start.
            String incomingCallNumber = phoneStateData.getPhoneNumber();
            boolean inContacts =
                    DataProvider.getInstance().getString(context2, incomingCallNumber) != null;

            boolean fireActivity = false;

            boolean numberIsValid = isNotEmergencyNumber(CalldoradoManager.getInstance(context2).getMcc(context2), incomingCallNumber);

            boolean statsReported = false;

            if (inContacts)
            {
              //contact is in contacts
              if (screenConfig.isCompletedCallInContacts())
              {
                fireActivity = true;
              }
              else
              {
                String callinfo = "Not starting activity! ScreenConfig completed_call_in_contacts: " + screenConfig.isCompletedCallInContacts();
                Logger.warn(TAG, callinfo);
              }
            }
            else
            {
              //contact is not in contacts
              if (screenConfig.isCompletedCall())
              {
                fireActivity = true;
              }
              else
              {
                String callinfo = "Not starting activity! ScreenConfig completedCall: " + screenConfig.isCompletedCall();
                Logger.warn(TAG, callinfo);
              }
            }

            // Emergency numbers never get the result screen; they, like a disabled config, report
            // the call end stats instead.
            if (numberIsValid && fireActivity)
            {
              Logger.debug(TAG, "startActivityAfterSuccessfulIncomingCall. mSavedNumber: " + savedOutgoingNumber);
              String pstIncomingNumber = phoneStateData.getPhoneNumber();
              Logger.debug(TAG, "PhoneStateData.phoneNumber: " + pstIncomingNumber);

              if (pstIncomingNumber == null || pstIncomingNumber.isEmpty())
              {
                Logger.debug(TAG, "mSavedNumber is null - hidden number. Don't display anything!");
              }
              else
              {
                // Without a contact match, the screen must wait for the server search, so a
                // background thread does the waiting. With a contact match, the stored contact
                // search is shown at once.
                if (sdk.getSettings().getContactSearch() == null)
                {
                  new Thread("startActivityAfterSuccessfulIncomingCall")
                  {

                    @Override public void run()
                    {
                      // Registered in activeThreads so that the next call's handleIncomingCall or
                      // handleOutgoingCall can interrupt it.
                      activeThreads.add(this);
                      Logger.debug(TAG, activeThreads.size() +
                                        " running threads after successfull incoming call.");
                      Logger.debug(TAG, "Lock count " + "startActivityAfterSuccessfulIncomingCall" +
                                        ": " + lock.getHoldCount());

                      synchronized (lock)
                      {
                        Logger.debug(TAG, "Lock held by " + "startActivityAfterSuccessfulIncomingCall" +
                                          ": " + lock.isHeldByCurrentThread());
                        // Waits while the inherited initialized flag marks a search as in flight;
                        // a search that has already been answered skips the wait entirely. wait
                        // releases the monitor and returns on notify or interrupt.
                        while (initialized && !isInterrupted())
                        {  //If the search was already returned, don't wait for
                          // the lock to be released.
                          try
                          {
                            Logger.debug(TAG, "Thread " + getName() + " waiting after successfull incoming call");
                            lock.wait();
                          }
                          catch (InterruptedException e)
                          {
                            // Catching the exception clears the interrupt status, so it is set
                            // again here to make the isInterrupted check end the loop.
                            interrupt();
                            e.printStackTrace();
                          }
                        }

                        Logger.debug(TAG, "Thread " + getName() + " released after successfull incoming call");
                        SearchResponse serverSearch = sdk.getSettings().getServerSearch();
                        Logger.debug(TAG, "serverSearch=" + serverSearch);
                        // The screen starts only for a search with return code 0 and only if the
                        // phone is still idle, so a new call that starts during the wait
                        // suppresses it.
                        if (serverSearch != null &&
                            serverSearch.getReturnCode() == 0 &&
                            phoneStateData.getPhoneState() == TelephonyManager.CALL_STATE_IDLE)
                        {
                          Logger.debug(TAG, "starting activity after successfull incoming call");
                          broadcastCallResult(serverSearch, false, 2,
                                              true);
                        }
                        else if (serverSearch == null)
                        {
                          Logger.warn(TAG,
                                      "Search was null on successful incoming call " + getName());
                        }
                        else
                        {
                          Logger.warn(TAG, "Activity will not start as the Phone State is not IDLE or the ret code is not OK!"
                                           + " Server returned code: " + serverSearch.getReturnCode());
                        }
                      }

                      activeThreads.remove(this);
                      Logger.debug(TAG, activeThreads.size() +
                                        " threads running after successfull incoming call.");

                    }
                  }.start();
                }
                else
                {
                  SearchResponse contactSearch = sdk.getSettings().getContactSearch();
                  Logger.debug(TAG, "contactSearch=" + contactSearch);
                  if (phoneStateData.getPhoneState() == TelephonyManager.CALL_STATE_IDLE)
                  {
                    Logger.debug(TAG, "starting activity after successfull incoming call");
                    // Passing null makes broadcastCallResult use the stored contact search.
                    broadcastCallResult(null, true,
                                        2, true);
                  }
                  else
                  {
                    Logger.warn(TAG, "Activity will not start as the Phone State is not " +
                                     "IDLE! ");
                  }
                }
              }
            }
            else
            {
              statsReported = true;
              reportCallEndStats();
            }

            // The no-result path runs independently of the completed-call screen. Its thread shows
            // a screen only when the server search failed, and only when no contact search exists,
            // so it and the completed-call screen do not both appear for the same lookup.
            if (numberIsValid && screenConfig.isUnknownCaller())
            {
              startNoResultActivity("NoResAct OnIncomingEnded");
            }
            else
            {
              if (!statsReported)
              {
                reportCallEndStats();
              }
            }
          }
          else
          {  // Outgoing call end
            Logger.debug(TAG, "CALL_STATE_IDLE 13");
            Logger.debug(TAG,
                         "Outgoing Call Ended: " + savedOutgoingNumber + " .Destroying WIC Screen...");
            String pstOutgoingNumber = phoneStateData.getPhoneNumber();
            Logger.debug(TAG, "Outgoing Call Ended - PhoneStateData.phoneNumber : " + pstOutgoingNumber
                              + " .Destroying WIC Screen...");
            wicManager.destroy(true, "CALLSTATE onOutgoingCallEnded");
            Logger.debug(TAG, "Destroyed from onOutgoingCallEnded");

            // Completed outgoing call: contact membership and the completed-call flags choose
            // whether a result screen may start, just as for incoming calls.
            boolean inContacts = DataProvider.getInstance().getString(context2, pstOutgoingNumber) != null;

            long callLen = phoneStateData.getCallLength();

            Logger.debug(TAG, "Setting call length in adProfileContainer: " + callLen);

            boolean completedCall = screenConfig.isCompletedCall();
            Logger.debug(TAG, "completed_call_enabled:" + completedCall);

            boolean completeCallContacts = screenConfig.isCompletedCallInContacts();
            Logger.debug(TAG, "completed_call_in_contacts:" + completeCallContacts);

            boolean fireActivity = false;
            boolean numberIsValid = isNotEmergencyNumber(CalldoradoManager.getInstance(context2).getMcc(context2), pstOutgoingNumber);
            boolean statsReported = false;

            if (inContacts)
            {
              if (completeCallContacts)
              {
                fireActivity = true;
              }
            }
            else
            {
              if (completedCall)
              {
                fireActivity = true;
              }
            }

            // For outgoing calls, the no-result check runs first and reports the end stats when it
            // does not fire; statsReported then stops the else branch at the end from reporting
            // them again.
            if (numberIsValid && screenConfig.isUnknownCaller())
            {
              startNoResultActivity("NoResAct onOutCallEnded");
            }
            else
            {
              statsReported = true;
              reportCallEndStats();

            }

            if (numberIsValid && fireActivity)
            {
              Logger.debug(TAG, "contactSearch from ServerConfig (SharedPreferences): " +
                                sdk.getSettings().getContactSearch());
              if (sdk.getSettings().getContactSearch() == null)
              {
                // Same waiting thread as the incoming case, but it broadcasts with callType 3.
                new Thread("startActivityAfterSuccessfulOutgoingCall")
                {

                  @Override public void run()
                  {
                    activeThreads.add(this);
                    Logger.debug(TAG, activeThreads.size() +
                                      " running threads after successful outgoing call.");
                    Logger.debug(TAG, "Lock count " + "startActivityAfterSuccessfulOutgoingCall" +
                                      ": " + lock.getHoldCount());

                    synchronized (lock)
                    {
                      Logger.debug(TAG,
                                   "Lock held by " + "startActivityAfterSuccessfulOutgoingCall" + ": "
                                   + lock.isHeldByCurrentThread());
                      while (initialized && !isInterrupted())
                      {
                        try
                        {
                          Logger.debug(TAG, "Thread " + getName() + " waiting after successful outgoing call");
                          lock.wait();
                        }
                        catch (InterruptedException e)
                        {
                          interrupt();
                          e.printStackTrace();
                        }
                      }
                      Logger.debug(TAG, "Thread " + getName() + " released after successful incoming call");
                      SearchResponse serverSearch = sdk.getSettings().getServerSearch();
                      Logger.debug(TAG, "serverSearch=" + serverSearch);
                      // Unlike the incoming thread, a failed search or a phone that is no longer
                      // idle is logged the same way as a missing search.
                      if (serverSearch != null &&
                          serverSearch.getReturnCode() == 0 &&
                          phoneStateData.getPhoneState() == TelephonyManager.CALL_STATE_IDLE)
                      {
                        broadcastCallResult(serverSearch, false, 3, true);
                      }
                      else
                      {
                        Logger.warn(TAG, "Search was null on successful outgoing call " + getName());
                      }
                    }
                    activeThreads.remove(this);
                    Logger.debug(TAG, activeThreads.size() +
                                      " threads running after successfull outgoing call.");
                  }
                }.start();
              }
              else
              {
                if (phoneStateData.getPhoneState() == TelephonyManager.CALL_STATE_IDLE)
                {
                  Logger.debug(TAG, "starting activity after successfull outgoing call");
                  broadcastCallResult(null, true, 3,
                                      true);
                }
                else
                {
                  Logger.warn(TAG,
                              "Activity will not start as the Phone State is not IDLE! ");
                }
              }
            }
            else
            {
              if (!statsReported)
              {
                reportCallEndStats();
              }
            }
          }
        }

        // Type 4 with aggressive loading restarts both loading services with the endCall action,
        // and type 4 without it does nothing here; other types stop AlwaysLoadingService.
        Intent alwaysLoadingServiceIntent = new Intent(this.context2, AlwaysLoadingService.class);
        if (settings.getType() == 4)
        {
          final boolean isAggressiveLoading = settings.isAggressiveLoading();

          if (isAggressiveLoading)
          {
            alwaysLoadingServiceIntent.setAction("com.cdo.endCall");
            context2.startService(alwaysLoadingServiceIntent);
            context2.startService(new Intent(alwaysLoadingServiceIntent).setClass(context2, DialingLoadingService.class));
          }
        }
        else
        {
          context2.stopService(alwaysLoadingServiceIntent);
        }
        switch (settings.getType())
        {
          case 1:

            CalldoradoStatsReceiver.reportIdleEnd(context2, "call", System.currentTimeMillis());
            break;
          case 2:
            CalldoradoStatsReceiver.reportIdleEnd(context2, "pre", System.currentTimeMillis());
            break;
          case 3:
            CalldoradoStatsReceiver.reportIdleEnd(context2, "post", System.currentTimeMillis());
            break;
          case 4:
            CalldoradoStatsReceiver.reportIdleEnd(context2, "always", System.currentTimeMillis());
            break;
        }
        break;
    }
    // Saving the state last is what lets each case above compare against the previous state. It is
    // also stored in PhoneState again, which handleIntent already did.
    lastCallState = state;
    phoneStateData.setPhoneState(state);
    Logger.debug(TAG, "CALL_STATE_IDLE 14 mLastState" + lastCallState + ", state: " + state);
  }

  /**
   * Packs the call outcome into a Bundle and hands it to startCallerIdActivity. search is the
   * server result; null means the stored contact search is used, and if that converts to null
   * JSON, a placeholder with one item holding only the call number and return code 0 is serialized
   * instead. callType is 2 for incoming and 3 for outgoing, and withResult is sent as hasResult,
   * passed as false only by the no-result path.
   */
  final void broadcastCallResult(SearchResponse search, boolean isItInContacts, int callType,
                                 boolean withResult)
  {
    Logger.debug(TAG, "generateIntentAndBroadcast");
    Bundle bundle = new Bundle();
    Logger.debug(TAG, "callType = " + callType);
    bundle.putInt("callType", callType);
    // missedCall and outgoing are derived from PhoneState, not from the arguments.
    bundle.putBoolean("missedCall", !phoneStateData.getLastCallSuccessful());
    bundle.putBoolean("hasResult", withResult);
    // time is the call's start time formatted as hours and minutes in the default locale, so a
    // start at 14:07:33 gives 14:07.
    bundle.putString("time",
                     new SimpleDateFormat("HH:mm", Locale.getDefault())
                             .format(new Date(phoneStateData.getCallInitiatedTime())));
    bundle.putBoolean("outgoing", !phoneStateData.isIncoming());
    // Default for isBusiness, overwritten only when a search is available below.
    bundle.putBoolean("isBusiness", false);

    if (search == null)
    {
      // search is reassigned here so the isBusiness check below sees the contact search. When the
      // contact search is null, the placeholder is serialized but isBusiness keeps its false
      // default.
      search = sdk.getSettings().getContactSearch();
      JSONObject searchJo;
      searchJo = SearchResponse.toJson(sdk.getSettings().getContactSearch());
      if (searchJo != null)
      {
        bundle.putString("search", searchJo.toString());
      }
      else
      {
        SearchResponse ss = new SearchResponse();
        Item dummyItem = new Item();
        ArrayList<Phone> phones = new ArrayList<>();
        Phone phone = new Phone();
        phone.setNumber(phoneStateData.getPhoneNumber());
        phones.add(phone);
        dummyItem.setPhones(phones);
        ArrayList<Item> items = new ArrayList<>();
        items.add(dummyItem);

        ss.setItems(items);
        ss.setReturnCode(0);
        Logger.debug(TAG, "ss= " + ss.toString());
        bundle.putString("search", SearchResponse.toJson(ss).toString());
      }
    }
    else
    {
      Logger.debug(TAG, "search= " + search.toString());
      bundle.putString("search", SearchResponse.toJson(search).toString());
    }
    if (search != null)
    {
      Item firstItem = SearchResponse.firstItem(search);
      // isBusiness comes from the first item only when the search has items; otherwise it stays
      // false.
      if (firstItem != null && SearchResponse.hasItems(search))
      {
        bundle.putBoolean("isBusiness", firstItem.isBusiness());
      }
      else
      {
        bundle.putBoolean("isBusiness", false);
      }
    }

    bundle.putBoolean("isInContacts", isItInContacts);
    bundle.putString("from", "generateIntentAndBroadcast");
    bundle.putString("phone", phoneStateData.getPhoneNumber());
    // Remembered on the instance before the activity is started.
    lastSearchBundle = bundle;
    startCallerIdActivity(bundle);
  }

  /**
   * Broadcasts a search request within this app's package, guarded so that only one is in flight:
   * it does nothing for emergency numbers, when a server search is already stored, or while
   * initialized is set. Setting initialized before the broadcast is what makes the waiting threads
   * block until the flag is cleared.
   */
  private void createSearchRequest(boolean isAb, String number)
  {
    if (isNotEmergencyNumber(CalldoradoManager.getInstance(context2).getMcc(context2), number) &&
        sdk.getSettings().getServerSearch() == null &&
        !initialized)
    {
      Intent searchI = new Intent();
      Logger.debug(TAG, "Lock hasQueuedThreads createSearch 1: " + lock.hasQueuedThreads());
      initialized = true;
      Logger.debug(TAG, "Lock hasQueuedThreads createSearch 2: " + lock.hasQueuedThreads());
      // Each request gets a fresh IV from CipherUtil. The number's bytes are transformed with it
      // and Base64-encoded, and the IV is sent alongside as a raw byte-array extra.
      byte[] ivBytes = CipherUtil.generateIv();
      Logger.debug(TAG, "Iv length: 16");
      byte[] encodedBytes = CipherUtil.transformBytes(number.getBytes(), ivBytes);
      Logger.debug(TAG, "Phone number encrypted: " + Base64Codec.encode(encodedBytes));
      Logger.debug(TAG, "its connected direct send the search!");
      searchI.putExtra("iv", ivBytes);
      searchI.putExtra("phone", Base64Codec.encode(encodedBytes));
      searchI.putExtra("isAb", isAb);
      searchI.setAction("com.calldorado.android.intent.SEARCH");
      searchI.setPackage(context2.getPackageName());
      context2.sendBroadcast(searchI);
    }
  }

  /**
   * Returns false only when both arguments are non-null, the MCC has an entry in the table and the
   * number equals one of its strings exactly. For example, mcc "310" with "911" gives false, while
   * "911" with a null MCC or an MCC absent from the table gives true.
   */
  private boolean isNotEmergencyNumber(String mcc, String phoneNr)
  {
    Logger.debug("#€%", "mcc = " + mcc + " : number = " + phoneNr);
    if (phoneNr != null && mcc != null)
    {
      String[] numberList = EMERGENCY_NUMBERS_BY_MCC.get(mcc);
      if (numberList != null)
      {
        for (String number : numberList)
        {
          if (number.equals(phoneNr))
          {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Starts a thread that waits for an in-flight server search and then shows the result screen
   * with hasResult false. Does nothing when a contact search exists, because the contact result is
   * shown instead.
   */
  private void startNoResultActivity(final String fromWhere)
  {
    Logger.debug(TAG, "fromWhere: " + fromWhere);
    if (sdk.getSettings().getContactSearch() == null)
    {
      new Thread("startNoResultActivity")
      {

        public void run()
        {
          activeThreads.add(this);
          Logger.debug(TAG, activeThreads.size() +
                            " running threads after successful outgoing call.");
          Logger.debug(TAG, "Lock count " + "startNoResultActivity" +
                            ": " + lock.getHoldCount());

          synchronized (lock)
          {
            Logger.debug(TAG, "Lock held by " + "startNoResultActivity" + ": " +
                              lock.isHeldByCurrentThread());
            while (initialized && !isInterrupted())
            {
              try
              {
                Logger.debug(TAG, "Thread " + getName() + " waiting after successful outgoing call");
                lock.wait();
              }
              catch (InterruptedException e)
              {
                interrupt();
                e.printStackTrace();
              }
            }
            Logger.debug(TAG, "Thread " + getName() + " released after successful outgoing call");
            SearchResponse serverSearch = sdk.getSettings().getServerSearch();
            Logger.debug(TAG, "serverSearch=" + serverSearch + " number on phonestate " +
                              "= " + phoneStateData.getPhoneNumber());
            // Only a failed search, with a non-zero return code, leads to this screen; a null
            // search or return code 0 shows nothing here.
            if (serverSearch != null && serverSearch.getReturnCode() != 0)
            {
              if (phoneStateData.getPhoneState() == TelephonyManager.CALL_STATE_IDLE)
              {
                if (screenConfig.isUnknownCaller() && phoneStateData.getPhoneNumber() != null &&
                    !phoneStateData.getPhoneNumber().isEmpty())
                {
                  String number = phoneStateData.getPhoneNumber();
                  // The number is already known to be non-empty, so in effect this check rejects
                  // only the four placeholder strings: "-2" is rejected, while "+15551234" passes.
                  boolean isHiddenOrEmptyNumber = number == null ||
                                                  (number != null &&
                                                   (number.length() ==
                                                    0 || number.compareTo("-1") ==
                                                         0 || number.compareTo("(-1)") ==
                                                              0 || number.compareTo("-2") ==
                                                                   0 || number.compareTo("(-2)") ==
                                                                        0));

                  if (!isHiddenOrEmptyNumber)
                  {
                    Logger.debug(TAG, "Start No Result from: startThreadNoResultActivity");
                    if (screenConfig.isUnknownCaller())
                    {
                      // A number on the no-show list, compared ignoring case, suppresses the
                      // screen; a null list suppresses nothing.
                      NoShowList noShowList = settings.getNoShowList();
                      boolean numberIsInNoShowList = false;
                      if (noShowList != null)
                      {
                        for (String noShowNumber : noShowList.getNoShowList())
                        {
                          numberIsInNoShowList =
                                  noShowNumber.equalsIgnoreCase(phoneStateData.getPhoneNumber());
                          if (numberIsInNoShowList)
                          {
                            break;
                          }
                        }
                      }
                      if (!numberIsInNoShowList)
                      {
                        // callType follows PhoneState's incoming flag: 2 for incoming, 3 for
                        // outgoing.
                        broadcastCallResult(null, false,
                                            phoneStateData.isIncoming() ? 2 : 3,
                                            false);
                      }
                    }
                  }
                }
              }
            }
          }
          activeThreads.remove(this);
          Logger.debug(TAG, activeThreads.size() +
                            " threads running after successfull outgoing call.");
        }
      }.start();
    }
  }

  /**
   * Adds usePostLoading, isIncoming (true exactly when callType is 2) and a screen_type computed
   * from the bundle, then starts CallerIdActivity as a new task excluded from recents. The phone
   * state is read through the manager singleton at launch time, so a call that began after the
   * result was prepared prevents the screen and is counted as a call end instead.
   */
  private void startCallerIdActivity(Bundle bundle)
  {
    Logger.info(TAG, "Banner loaded - starting activity!");
    Intent i = new Intent(context2, CallerIdActivity.class);
    int callType = bundle.getInt("callType");

    boolean isBusiness = bundle.getBoolean("isBusiness");
    Logger.debug(TAG, "IsBusiness value: " + isBusiness);

    bundle.putBoolean("usePostLoading", true);
    bundle.putBoolean("isIncoming", callType == 2 ? true : false);
    // screen_type is computed after isIncoming is set, so LocationHelper sees the completed
    // bundle.
    bundle.putInt("screen_type", LocationHelper.getScreenType(bundle));
    i.putExtras(bundle);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
               | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);

    // Only start the activity when no call is ongoing
    if (CalldoradoManager.getInstance(context2.getApplicationContext()).getPhoneState().getPhoneState() == TelephonyManager.CALL_STATE_IDLE)
    {
      // A missing activity only prints the stack trace; the activity-start stats have already been
      // reported by then.
      try
      {
        Logger.debug(TAG, "Starting calleridactivity");
        reportActivityStartStats();
        context2.startActivity(i);
      }
      catch (ActivityNotFoundException e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      reportCallEndStats();
      Logger.debug(TAG, "Skipping start of activity");
    }
  }

  /**
   * Prepares the lookup for a ringing call. It clears both stored searches, interrupts threads
   * still waiting from the previous call, and then either asks for SDK initialization when no guid
   * exists or normalizes the number and resolves it. A contact match is shown in the widget right
   * away if wicInContacts is enabled; otherwise a server search is requested and, if wic is
   * enabled, the widget is attached and WicSearchThread is started.
   */
  private void handleIncomingCall()
  {
    Logger.debug(TAG, "Incoming Call - Number from PhoneStateData: " +
                      phoneStateData.getPhoneNumber());
    // Because both searches are cleared before the old threads are interrupted, an interrupted
    // thread finds no server search and shows nothing.
    settings.setContactSearch((SearchResponse) null);
    settings.setServerSearch((SearchResponse) null);
    if (activeThreads.isEmpty() == false)
    {
      for (Thread thread : activeThreads)
      {
        Logger.debug(TAG, "Interrupting thread " + thread.getName());
        thread.interrupt();
      }
    }

    String guid = sdk.getSettings().getGuid();
    // A guid of "0" counts as not set: this call gets no lookup, only the INITSDK broadcast to
    // this package.
    if (guid.compareTo("0") == 0)
    {
      Logger.debug(TAG, " Guid is not set");
      Intent initIntent = new Intent();
      initIntent.setAction("com.calldorado.android.intent.INITSDK");
      initIntent.setPackage(context2.getPackageName());
      context2.sendBroadcast(initIntent);
    }
    else
    {
      String number = PhoneNumberFormatter.normalizePhoneNumber(phoneStateData.getPhoneNumber());
      // Numbers without any digit, and emergency numbers, skip the lookup and the widget entirely.
      if (PhoneNumberFormatter.containsDigit(number) && isNotEmergencyNumber(CalldoradoManager.getInstance(context2).getMcc(context2), number))
      {
        Logger.debug(TAG, " Phonenumber is valid");
        SearchResponse searchResponse = createSearchFromContact(
                DataProvider.getInstance().getEntry(context2, number));

        // The server search is cleared again after the contact lookup, so the IDLE checks start
        // from null.
        settings.setServerSearch((SearchResponse) null);

        if (searchResponse == null)
        {
          // isAb is false for incoming lookups and true for outgoing and idle ones.
          createSearchRequest(false, number);
        }
        searchStore.setNormalizedNumber(number);


        boolean wic_enabled = this.screenConfig.isWic();
        boolean wic_inContactsEnabled = this.screenConfig.isWicInContacts();

        if (searchResponse != null)
        {
          if (wic_inContactsEnabled)
          {
            wicManager.attachWic(context2, true);
            Item i = null;

            // When the contact's first item has a masked number, its first phone, which
            // createSearchFromContact ensures exists, is given the raw number from the last
            // phone-state broadcast.
            if (SearchResponse.hasItems(searchResponse) && (i = searchResponse.getItems().get(0)).hasMaskedNumber())
            {
              i.getPhones().get(0).setNumber(savedIncomingNumber);
            }
            wicManager.displayReply(searchResponse);
            wicManager.showContainer();
            wicManager.showWithDelay();
          }
        }
        else if (wic_enabled)
        {
          wicManager.attachWic(context2, true);
          // The status text is shown only while initialized marks a search as in flight, whether
          // it was just started above or is still pending.
          if (initialized)
          {
            wicManager.setStatus(AppConfig.getInstance().searchStatusText, number);
          }
          WicSearchThread wicSearchThread = new WicSearchThread(this);
          wicSearchThread.start();
        }
      }
    }
  }

  /**
   * Mirrors handleIncomingCall for a dialled number, with three differences: the widget is
   * attached in outgoing mode (false), the server search is flagged isAb, and the masked-number
   * fix uses the normalized number. Creating WicSearchThread is guarded against OutOfMemoryError,
   * which only logs and leaves the call without the widget search.
   */
  private void handleOutgoingCall()
  {
    Logger.debug(TAG, "Outgoing Call - Number: " + savedOutgoingNumber);
    Logger.debug(TAG, "outgoing Call - Number from PhoneStateData: " + phoneStateData.getPhoneNumber());

    settings.setContactSearch((SearchResponse) null);
    settings.setServerSearch((SearchResponse) null);
    // Every thread still waiting from the previous call is interrupted; an empty set simply skips
    // the loop.
    for (Thread thread : activeThreads)
    {
      Logger.debug(TAG, "Interrupting thread " + thread.getName());
      thread.interrupt();
    }

    String guid = sdk.getSettings().getGuid();
    if (guid.compareTo("0") == 0)
    {
      Logger.debug(TAG, " Guid is not set! Sending INIT intent.");
      Intent initIntent = new Intent();
      initIntent.setAction("com.calldorado.android.intent.INITSDK");
      initIntent.setPackage(context2.getPackageName());
      context2.sendBroadcast(initIntent);
    }
    else
    {
      String number = PhoneNumberFormatter.normalizePhoneNumber(phoneStateData.getPhoneNumber());
      if (PhoneNumberFormatter.containsDigit(number) && isNotEmergencyNumber(CalldoradoManager.getInstance(context2).getMcc(context2), number))
      {
        Logger.debug(TAG, " Phonenumber is valid");
        SearchResponse searchResponse = createSearchFromContact(
                DataProvider.getInstance().getEntry(context2, number));

        settings.setServerSearch((SearchResponse) null);

        if (searchResponse == null)
        {
          createSearchRequest(true, number);
        }
        searchStore.setNormalizedNumber(number);

        boolean wic_enabled = this.screenConfig.isWic();
        boolean wic_inContactsEnabled = this.screenConfig.isWicInContacts();

        Logger.debug(TAG, "wicInContactsEnabled " + wic_inContactsEnabled + ", wicEnabled " +
                          wic_enabled);

        if (searchResponse != null)
        {
          if (wic_inContactsEnabled)
          {
            Item i = null;
            if (SearchResponse.hasItems(searchResponse) &&
                (i = searchResponse.getItems().get(0)).hasMaskedNumber())
            {
              i.getPhones().get(0).setNumber(number);
            }

            wicManager.attachWic(context2, false);
            wicManager.displayReply(searchResponse);
            wicManager.showContainer();
            wicManager.showWithDelay();
          }
        }
        else
        {
          if (wic_enabled)
          {
            wicManager.attachWic(context2, false);
            Logger.debug(TAG, "searchRequestActive " + initialized);
            if (initialized)
            {
              wicManager.setStatus(AppConfig.getInstance().searchStatusText, number);
            }
            try
            {
              WicSearchThread wicSearchThread = new WicSearchThread(this);
              wicSearchThread.start();
            }
            catch (OutOfMemoryError e)
            {
              e.printStackTrace();
              Logger.warn(TAG, "Exception e = " + e.getMessage());
            }
          }
          else
          {
            Logger.warn(TAG, "!!! Wic is disabled in ScreenConfig !!!");
          }
        }
      }
    }
  }

  /**
   * Shows the missed-call or no-answer screen. Without a contact search, it requests a server
   * search and lets MissedCallThread wait for it. An incoming call with a contact search is shown
   * at once if the phone is idle, while an outgoing call with a contact search still goes through
   * MissedCallThread, created with true.
   */
  private void startActivityAfterMissedCall()
  {
    SearchResponse contactSearch = sdk.getSettings().getContactSearch();
    if (contactSearch == null)
    {
      createSearchRequest(true, phoneStateData.getPhoneNumber());
      MissedCallThread missedCallThread = new MissedCallThread(this, false);
      missedCallThread.start();
    }
    else
    {
      if (phoneStateData.isIncoming())
      {
        Logger.debug(TAG, "contactSearch=" + contactSearch);
        if (phoneStateData.getPhoneState() == TelephonyManager.CALL_STATE_IDLE)
        {
          broadcastCallResult(null, true,
                              phoneStateData.isIncoming() ? 2 : 3, true);
        }
        else
        {
          Logger.warn(TAG,
                      "Activity will not start as the Phone State is not IDLE! ");
        }
      }
      else
      {
        // Mode 1 requests a server search even though a contact matched; any other mode relies on
        // the contact result alone.
        if (settings.getMissedCallSearchMode() == 1)
        {
          createSearchRequest(true, phoneStateData.getPhoneNumber());
        }
        MissedCallThread missedCallThread = new MissedCallThread(this, true);
        missedCallThread.start();
      }
    }
  }

  /**
   * Reports the call start under the label for the settings type (1 call, 2 pre, 3 post, 4
   * always); any other type reports nothing.
   */
  private void reportCallStartStats()
  {

    switch (settings.getType())
    {
      case 1:

        CalldoradoStatsReceiver.reportCallStart(context2, "call", System.currentTimeMillis());
        break;
      case 2:

        CalldoradoStatsReceiver.reportCallStart(context2, "pre", System.currentTimeMillis());
        break;
      case 3:

        CalldoradoStatsReceiver.reportCallStart(context2, "post", System.currentTimeMillis());
        break;
      case 4:
        CalldoradoStatsReceiver.reportCallStart(context2, "always", System.currentTimeMillis());
        break;
    }
  }

  /**
   * Same type-to-label mapping as reportCallStartStats, for the call end; it is called on every
   * path where no result screen is started.
   */
  private void reportCallEndStats()
  {
    switch (settings.getType())
    {
      case 1:

        CalldoradoStatsReceiver.reportCallEnd(context2, "call", System.currentTimeMillis());
        break;
      case 2:

        CalldoradoStatsReceiver.reportCallEnd(context2, "pre", System.currentTimeMillis());
        break;
      case 3:
        CalldoradoStatsReceiver.reportCallEnd(context2, "post", System.currentTimeMillis());
        break;
      case 4:
        CalldoradoStatsReceiver.reportCallEnd(context2, "always", System.currentTimeMillis());
        break;
    }
  }

  /**
   * Same mapping, reported right before CallerIdActivity is started.
   */
  private void reportActivityStartStats()
  {
    switch (settings.getType())
    {
      case 1:

        CalldoradoStatsReceiver.reportActivityStart(context2, "call", System.currentTimeMillis());
        break;
      case 2:

        CalldoradoStatsReceiver.reportActivityStart(context2, "pre", System.currentTimeMillis());
        break;
      case 3:
        CalldoradoStatsReceiver.reportActivityStart(context2, "post", System.currentTimeMillis());
        break;
      case 4:
        CalldoradoStatsReceiver.reportActivityStart(context2, "always", System.currentTimeMillis());
        break;
    }
  }

  /**
   * Entry point for each broadcast. The screen config is reloaded first because everything below
   * reads it, and when screens are disabled or isNewerThanStored is false the intent goes straight
   * to nextHandler. NEW_OUTGOING_CALL only records the dialled number and marks the call outgoing,
   * ahead of the OFFHOOK state broadcast that uses them; PHONE_STATE_CHANGED is decoded and passed
   * to onCallStateChanged; any other action is forwarded.
   */
  @Override public void handleIntent(Intent intent)
  {
    this.screenConfig = sdk
            .getConfig().getScreenConfig();
    if (this.screenConfig.isDisabled() || !isNewerThanStored)
    {
      if (nextHandler != null)
      {
        nextHandler.handleIntent(intent);
      }
      return;
    }
    if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
    {
      Logger.debug(TAG, " processing intent NEW_OUTGOING_CALL ...");
      savedOutgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
      Logger.debug(TAG, "PrevmSavedNumber: " + phoneStateData.getPhoneNumber());
      phoneStateData.setPhoneNumber(savedOutgoingNumber);
      phoneStateData.setIncoming(false);

      Logger.info(TAG, "TelephonyManager.EXTRA_INCOMING_NUMBER: " + savedOutgoingNumber);
      Logger.debug(TAG, "PhoneStateData.phoneNumber: " + phoneStateData.getPhoneNumber());
    }
    else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
    {
      Logger.debug(TAG, "Processing intent PHONE_STATE ...");
      String strState = null;
      String number = null;

      int state = TelephonyManager.CALL_STATE_IDLE;

      // TelephonyManager.EXTRA_STATE is the key "state", so this checks the same key that is read
      // next.
      if (intent != null && intent.getExtras() != null && intent.getExtras().getString("state") != null)
      {
        strState = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
        Logger.info(TAG, "TelephonyManager.EXTRA_STATE: " + strState);
      }

      if (intent != null && intent.getExtras() != null)
      {
        number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
      }

      // Overwritten even with null, unlike the PhoneState number below.
      savedIncomingNumber = number;

      // A broadcast without a number keeps the previously stored one, such as the number from
      // NEW_OUTGOING_CALL.
      if (number != null)
      {
        phoneStateData.setPhoneNumber(number);
      }

      Logger.info(TAG, "TelephonyManager.EXTRA_INCOMING_NUMBER: " + number);
      Logger.debug(TAG, "mSavedNumber: " + savedOutgoingNumber);
      Logger.debug(TAG, "PhoneStateData.phoneNumber: " + phoneStateData.getPhoneNumber());

      // A missing or unrecognised state string leaves state at IDLE, its initial value.
      if (strState != null && strState.equals(TelephonyManager.EXTRA_STATE_IDLE))
      {
        state = TelephonyManager.CALL_STATE_IDLE;
      }
      else if (strState != null && strState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
      {
        state = TelephonyManager.CALL_STATE_OFFHOOK;
      }
      else if (strState != null && strState.equals(TelephonyManager.EXTRA_STATE_RINGING))
      {
        state = TelephonyManager.CALL_STATE_RINGING;
      }

      Logger.debug(TAG, "state: " + state);

      // This store must happen before onCallStateChanged. The IDLE paths start the result screen
      // only when getPhoneState() already reports CALL_STATE_IDLE.
      phoneStateData.setPhoneState(state);

      onCallStateChanged(state, number);
    }
    else if (nextHandler != null)
    {
      nextHandler.handleIntent(intent);
    }
  }
}
