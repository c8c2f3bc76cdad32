/*
 * Ends the active phone call through the telephony binder that TelephonyManager holds. A single
 * shared instance is created on the first getInstance call. That call uses reflection to fetch the
 * internal telephony object, and endCall later invokes that object's endCall method by name.
 */
package app.calls;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TelephonyController {
    private static TelephonyController instance = null;

    public static TelephonyController getInstance(Context context)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // If reflection throws, instance stays null, so the next call tries again. Only the first
        // successful call uses the context.
        if (instance == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The ITelephony interface is hidden, so it is reached by reflection
            Method method = TelephonyManager.class
                    .getDeclaredMethod("getITelephony");
            method.setAccessible(true);
            Object telephony = method.invoke(telephonyManager);
            instance = new TelephonyController(telephony);
        }
        return instance;
    }

    private Object telephony;

    private TelephonyController(Object telephony) {
        this.telephony = telephony;
    }

    /**
     * Looks up endCall on the runtime class of the stored object and calls it with no arguments.
     * Reflection failures and exceptions thrown inside the call are passed to the caller.
     */
    public void endCall() throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Method endCallMethod = telephony.getClass().getDeclaredMethod(
                "endCall");
        endCallMethod.setAccessible(true);
        endCallMethod.invoke(telephony);
    }
}
