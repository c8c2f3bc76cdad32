/*
 * Holds the state of the current or last phone call and writes every setter's value to the private
 * SharedPreferences file "PhoneState", so a new instance reloads it in the constructor.
 * scheduleCallLogRead reads the newest call log entry on a Timer thread to fill callLength and
 * lastCallSuccessful. getCallLength and getLastCallSuccessful block on lock until that read is
 * accepted, coordinated through threadRunning and requestingFromThread. The class also ends calls,
 * mutes the ring stream, and checks call log access and the time since a number was set.
 */
package app.calls;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneState extends PhoneStateListener {
    /**
     * Set only when this class muted the ring stream on M or later, so unmuting reverses only its
     * own mute and leaves a stream muted by someone else alone.
     */
    private boolean streamMutedByUs;
    /**
     * While this is still MAX_VALUE, the difference in hasTimeElapsed is negative and it returns
     * false.
     */
    private long numberSetTimeMillis = Long.MAX_VALUE;
    final String LOG_TAG = PhoneState.class.getSimpleName();
    /**
     * True from the moment a read is scheduled until a log entry is accepted or given up on.
     * Getters wait while it is set.
     */
    boolean threadRunning = false;
    /**
     * Tells the timer thread that a getter is waiting, so notifyAll is called only when someone is
     * waiting.
     */
    boolean requestingFromThread = false;
    final Object lock = new Object();
    final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private final String manufacturerHuawei = "HUAWEI";
    String phoneNumber;
    private boolean incoming;  // calls
    private boolean blocked;
    private int phoneState;
    boolean lastCallSuccessful;
    long callLength;
    long callInitiatedTime;
    long previousCallInitiatedTime;
    Context context;
    SharedPreferences prefs;


    public long getNumberSetTime() {
        return numberSetTimeMillis;
    }

    public PhoneState(Context context) {

        this.context = context;
        Logger.debug(LOG_TAG, "new Phone state ... reading from shared preferences first ...");

        // MODE_PRIVATE keeps the file to this app; the same keys are written by the setters below.
        prefs = context.getSharedPreferences("PhoneState", Context.MODE_PRIVATE); // 0 - for private mode

        incoming = prefs.getBoolean("mIsIncoming", false);
        blocked = prefs.getBoolean("blocked", false);
        phoneState = prefs.getInt("mPhoneState", 0);
        phoneNumber = prefs.getString("phoneNumber", "");
        lastCallSuccessful = prefs.getBoolean("mIsTheLastCallSuccessful", false);
        callLength = prefs.getLong("mLastCallLength", 0);
        callInitiatedTime = prefs.getLong("mTimeWhenCallWasInitiated", 0);
        // When no previous time was ever stored, it defaults to the current initiated time.
        previousCallInitiatedTime = prefs.getLong("mPreviousTimeWhenCallWasInitiated", callInitiatedTime);
    }


    public void setPhoneState(int phoneState) {
        this.phoneState = phoneState;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("mPhoneState", this.phoneState);
        // commit() writes synchronously, so each setter has persisted its value by the time it
        // returns.
        editor.commit();
    }

    public void setCallLength(long newCallLength) {

        callLength = newCallLength;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("mLastCallLength", this.callLength);
        editor.commit();
    }

    public void setPhoneNumber(final String phoneNumber) {

        // Null is turned into an empty string so the trim and compare in the call log read never
        // see null.
        if (phoneNumber == null) {
            this.phoneNumber = "";
        } else {
            this.phoneNumber = phoneNumber;
        }

        // The set time is recorded only on KITKAT or lower. On newer versions, numberSetTimeMillis
        // keeps its previous value, initially MAX_VALUE.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            this.numberSetTimeMillis = System.currentTimeMillis();
        }


        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("phoneNumber", this.phoneNumber);
        editor.commit();
    }

    public void setLastCallSuccessful(boolean callSuccessful) {
        lastCallSuccessful = callSuccessful;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mIsTheLastCallSuccessful", lastCallSuccessful);
        editor.commit();
    }

    public boolean endCall(final Context context) {
        boolean ended = false;
        // Build.MODEL is matched by substring against these names. Any match skips the direct
        // end-call attempts and goes straight to the headset fallback.
        String[] eadOldBrokenPhones = {"DROIDX", "P500", "LW690", "MS690", "LS670", "P509", "US670", "VM670", "P505", "VS660"};
        boolean isOldBroken = false;
        for (int i = 0; i < eadOldBrokenPhones.length && !isOldBroken; i++) {
            if (Build.MODEL.contains(eadOldBrokenPhones[i])) {
                isOldBroken = true;
            }
        }
        if (!isOldBroken) {
            try {
                // On GINGERBREAD and later, ended becomes true whenever endCall returns without
                // throwing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    TelephonyController.getInstance(context).endCall();
                    ended = true;
                } else {
                    // On older versions, the internal telephony object is fetched through the
                    // hidden getITelephony method by reflection, and ended is true when that
                    // object is non-null.
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    Class classTelephony = Class.forName(telephonyManager.getClass().getName());
                    Method methodGetITelephony = classTelephony.getDeclaredMethod("getITelephony");
                    methodGetITelephony.setAccessible(true);
                    TelephonyStub telephonyStub = (TelephonyStub) methodGetITelephony.invoke(telephonyManager);
                    ended = telephonyStub != null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ended = false;
            }
        }
        // The fallback runs when the model matched or the direct attempt threw or gave false.
        // ended is never set true here, so a false return means this path was taken.
        if (!ended) {
            // Fall back to a simulated headset button press
            try {
                // Builds a headset-hook key-down event with the long-press flag and a repeat count
                // of 1. It is sent as an ordered broadcast that only receivers holding
                // CALL_PRIVILEGED get.
                KeyEvent buttonDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                buttonDown = KeyEvent.changeFlags(buttonDown, KeyEvent.FLAG_LONG_PRESS);
                KeyEvent longPress = KeyEvent.changeTimeRepeat(buttonDown, 0L, 1);
                Intent headSetUnPluggedintent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, longPress);
                context.getApplicationContext().sendOrderedBroadcast(headSetUnPluggedintent, "android.permission.CALL_PRIVILEGED");
            } catch (Exception e) {
                e.printStackTrace();
                ended = false;
            }
        }
        return ended;
    }


    public void setCallInitiatedTime(long timeWhenCallWasInitiated) {

        // Shifts the current time into previous before overwriting it, then persists both in one
        // commit. Setting 1000 and then 5000 leaves previous at 1000 and current at 5000.
        previousCallInitiatedTime = callInitiatedTime;
        callInitiatedTime = timeWhenCallWasInitiated;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("mTimeWhenCallWasInitiated", callInitiatedTime);
        editor.putLong("mPreviousTimeWhenCallWasInitiated", previousCallInitiatedTime);
        editor.commit();
    }



    public void setIncoming(final boolean isIncoming) {
        incoming = isIncoming;


        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mIsIncoming", this.incoming);
        editor.commit();
    }

    public boolean getLastCallSuccessful() {
        synchronized (lock) {
            Logger.debug(LOG_TAG, "get isTheLastCallSuccessful() request at " + timeFormat.format(new Date()));
            requestingFromThread = true;
            Logger.debug(LOG_TAG, "isRequestingVarFromThread: " + requestingFromThread);
            Logger.debug(LOG_TAG, "isThreadRunning: " + threadRunning);
            try {
                // notifyAll also fires when the reader reschedules itself, so the loop re-checks
                // threadRunning and waits again until a read is accepted or abandoned.
                while (threadRunning) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the value returned may be from before the
                // pending read.
                e.printStackTrace();
            }
            requestingFromThread = false;
            Logger.debug(LOG_TAG, "isRequestingVarFromThread: " + requestingFromThread);
            Logger.debug(LOG_TAG, "returning call length at " + timeFormat.format(new Date()));
            return lastCallSuccessful;
        }
    }


    @SuppressWarnings({"deprecation", "MissingPermission"})
    public void scheduleCallLogRead(final long msToWaitBeforeReadingTheCallLog) {
        // Set on the caller's thread before scheduling, so a getter called right after this waits
        // even though the timer has not fired yet.
        threadRunning = true;
        Logger.debug(LOG_TAG, "set call length request at " + timeFormat.format(new Date()));

        // Each call creates its own Timer, so every retry below runs on a new timer thread.
        Timer scheduler = new Timer();
        scheduler.schedule(new TimerTask() {
            public void run() {
                synchronized (lock) {

                    boolean rightCallLog = false;
                    Logger.debug(LOG_TAG, "isThreadRunning: " + threadRunning);
                    String columns[] = new String[]{
                            CallLog.Calls.DURATION, CallLog.Calls.DATE, CallLog.Calls.NUMBER,
                            CallLog.Calls.TYPE};

                    // Sorted by date, newest first, so moveToFirst lands on the most recent call.
                    Cursor c = context.getApplicationContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, columns, null, null, CallLog.Calls.DATE + " DESC");
                    if (c != null) {
                        int numberColumn = c.getColumnIndex(CallLog.Calls.NUMBER);
                        int durationColumn = c.getColumnIndex(CallLog.Calls.DURATION);
                        int callType = c.getColumnIndex(CallLog.Calls.TYPE);
                        int date = c.getColumnIndex(CallLog.Calls.DATE);
                        if (c.moveToFirst()) {
                            String number = c.getString(numberColumn);
                            int duration = c.getInt(durationColumn);
                            int callTypeValue = c.getInt(callType);
                            long dateFromLog = c.getLong(date);
                            Logger.info(LOG_TAG, "setLatestOutgoingCallDurationFromLog number:" + number);
                            Logger.info(LOG_TAG, "setLatestOutgoingCallDurationFromLog PhoneStateData.number:" + phoneNumber);
                            Logger.info(LOG_TAG, "setLatestOutgoingCallDurationFromLog duration:" + duration);
                            Logger.info(LOG_TAG, "setLatestOutgoingCallDurationFromLog callType:" + callTypeValue);
                            Logger.info(LOG_TAG, "mPreviousTimeWhenCallWasInitiated: " + timeFormat.format(previousCallInitiatedTime));
                            Logger.info(LOG_TAG, "mTimeWhenCallWasInitiated: " + timeFormat.format(callInitiatedTime));
                            Logger.info(LOG_TAG, "dateFromLog: " + timeFormat.format(dateFromLog));
                            // callLength takes the log duration before the match check. On a
                            // mismatch, the in-memory value changes but only the retry or the
                            // give-up branch persists a result.
                            callLength = duration;

                            CalldoradoManager sdk = CalldoradoManager.getInstance(context.getApplicationContext());
                            Logger.info(LOG_TAG, "Math.abs(date - mTimeWhenCallWasInitiated): " + Math.abs(dateFromLog - callInitiatedTime));
                            Logger.info(LOG_TAG, "Number.compareTo(phoneNumber.trim()): " + number.compareTo(phoneNumber.trim()));
                            Logger.info(LOG_TAG, "number: " + number);
                            Logger.info(LOG_TAG, "phoneNumber: " + phoneNumber);

                            // The stripped number is stored back into phoneNumber, so later reads
                            // and getPhoneNumber see the stripped form.
                            phoneNumber = PhoneNumberFormatter.stripDialPrefix(phoneNumber);

                            Logger.info(LOG_TAG, "phoneNumber trimmed: " + phoneNumber);
                            // An entry is accepted when its number equals the trimmed stored
                            // number and its date lies within 3000 ms of callInitiatedTime. A call
                            // started at 10:00:00.000 and logged at 10:00:02.500 differs by 2500
                            // ms and is accepted.
                            if (number.compareTo(phoneNumber.trim()) == 0 && Math.abs(dateFromLog - callInitiatedTime) <= (3 * 1000)) {
                                Logger.info(LOG_TAG, "CLog date seems to be valid ...");
                                rightCallLog = true;
                                // A call is unsuccessful if it was missed or lasted no longer than
                                // the minimum call length converted to seconds. With a minimum of
                                // 5000 ms, a 5 s call is unsuccessful and a 6 s call is
                                // successful.
                                lastCallSuccessful = !(callTypeValue == CallLog.Calls.MISSED_TYPE || duration <= (sdk.getClientConfig().getMinCallLength() / 1000));
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putLong("mLastCallLength", callLength);
                                editor.putBoolean("mIsTheLastCallSuccessful", lastCallSuccessful);
                                editor.commit();

                            } else {
                                c.close();
                                // Retries add 500 ms each time. A first read at 500 ms retries at
                                // 1000, then at 1500, and at 1500 it is over 1000, so it gives up
                                // with false and a length of 0.
                                if (msToWaitBeforeReadingTheCallLog <= 1000) {
                                    Logger.warn(LOG_TAG, "Wrong log date! Reading again with " + 200 + "ms delay ... Current msToWaitBeforeReadingTheCallLog is " + msToWaitBeforeReadingTheCallLog);
                                    scheduleCallLogRead(msToWaitBeforeReadingTheCallLog + 500);
                                } else {
                                    Logger.warn(LOG_TAG, "Couldn't use the call logs. Forcing rightCall log to true so we don't enter an infinite loop ...");
                                    rightCallLog = true;
                                    lastCallSuccessful = false;
                                    callLength = 0;

                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putLong("mLastCallLength", callLength);
                                    editor.putBoolean("mIsTheLastCallSuccessful", lastCallSuccessful);
                                    editor.commit();

                                }
                            }
                        } else {
                            // An empty log or a null cursor ends the wait without touching the
                            // stored length or success.
                            rightCallLog = true;
                        }

                        c.close();
                    } else {
                        rightCallLog = true;
                    }
                    // After a reschedule, rightCallLog stays false, so waiting getters keep
                    // blocking across all retries.
                    if (rightCallLog) {
                        threadRunning = false;
                    } //(else remains true)
                    Logger.debug(LOG_TAG, "isThreadRunning: " + threadRunning);
                    Logger.debug(LOG_TAG, "isRequestingVarFromThread: " + requestingFromThread);
                    // Waiters re-check threadRunning in their loops, so waking them is harmless
                    // even when a retry is still pending.
                    if (requestingFromThread) {
                        Logger.debug(LOG_TAG, "notifying getCallLength method ...");
                        lock.notifyAll();
                    }
                }
            }
        }, msToWaitBeforeReadingTheCallLog);
    }

    public void setMuted(boolean muted) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (muted) {
            // On M and later, the stream is muted only if it is not already muted, and it is
            // unmuted only if this class muted it. Below M, setStreamMute is called directly both
            // ways.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!audioManager.isStreamMute(AudioManager.STREAM_RING)) {
                    streamMutedByUs = true;
                    audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
                }

            } else {
                audioManager.setStreamMute(AudioManager.STREAM_RING, true);
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (streamMutedByUs) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0);
                    streamMutedByUs = false;
                }

            } else {
                audioManager.setStreamMute(AudioManager.STREAM_RING, false);
            }
        }
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * Waits until the call log thread is done and returns the length of the last call.
     *
     * @return length of the last call
     */
    public long getCallLength() {
        synchronized (lock) {
            Logger.debug(LOG_TAG, "get call length request at " + timeFormat.format(new Date()));
            requestingFromThread = true;
            Logger.debug(LOG_TAG, "isRequestingVarFromThread: " + requestingFromThread);
            Logger.debug(LOG_TAG, "isThreadRunning: " + threadRunning);
            try {
                while (threadRunning) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            requestingFromThread = false;
            Logger.debug(LOG_TAG, "isRequestingVarFromThread: " + requestingFromThread);
            Logger.debug(LOG_TAG, "returning call successfull at " + timeFormat.format(new Date()));
            return callLength;
        }

    }

    public boolean isIncoming() {
        return incoming;
    }

    public int getPhoneState() {
        return phoneState;
    }


    public long getCallInitiatedTime() {
        return callInitiatedTime;
    }


    public boolean canReadCallLog() {
        String model = Build.MANUFACTURER;
        Logger.debug("#€%", "model are = " + model);

        // Exact, case-sensitive match on Build.MANUFACTURER. For that value, false is returned
        // whatever the permission state.
        if (model.equals(manufacturerHuawei)) {
            return false;
        }
        int checkPermission = context.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG);

        Logger.debug(LOG_TAG, "Permission to read from log: " + checkPermission);
        // checkCallingOrSelfPermission also counts a permission held by this app itself, not only
        // by the caller.
        return checkPermission == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasTimeElapsed() {
        long timePassed = System.currentTimeMillis() - numberSetTimeMillis;
        Logger.debug("#€%&", "timePassed " + timePassed);
        // True once more than 5000 ms have passed since the number was set. Exactly 5000 ms still
        // gives false.
        return (timePassed > (5 * 1000));
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("PhoneStateData{");
        sb.append("phoneNumber=").append(phoneNumber);
        sb.append(", isIncoming=").append(incoming);
        // Maps the TelephonyManager state constants to readable names, and any other value prints
        // as "unknown".
        sb.append(", phoneState=").append((phoneState == TelephonyManager.CALL_STATE_OFFHOOK) ?
                "offhook" : ((phoneState == TelephonyManager.CALL_STATE_RINGING) ?
                "ringing" : ((phoneState == TelephonyManager.CALL_STATE_IDLE) ? "idle" : "unknown")));
        sb.append(", mPreviousTimeWhenCallWasInitiated=").append(timeFormat.format(previousCallInitiatedTime));
        sb.append(", timeWhenCallWasInitiated=").append(timeFormat.format(callInitiatedTime));
        sb.append(", lastCallLength=").append(callLength);
        sb.append(", isTheLastCallSuccessful=").append(lastCallSuccessful);
        sb.append('}');
        return sb.toString();
    }
}
