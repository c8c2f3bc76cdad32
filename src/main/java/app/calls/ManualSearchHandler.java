/*
 * Runs a search for a number the user typed. search records the number, tells the listener the
 * search started and sends an encrypted SEARCH broadcast to the app's own package. The outcome
 * comes back through onSearchResult or onSearchFailed, which pass it to the listener and, on no
 * result or failure, open CallerIdActivity. That screen shows the stored server search, or a
 * one-item result built from the recorded number when there is no server search or its return code
 * is 100.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.ui.CallerIdActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class ManualSearchHandler {

    private static final String TAG = ManualSearchHandler.class.getSimpleName();

    private static ManualSearchHandler instance;

    private Context context;

    private com.calldorado.manual_search.ManualSearchListener listener;

    /**
     * Set by search and read by createFallbackSearch, so search must run before a callback needs
     * the fallback; it is null until the first search.
     */
    private String searchQuery;

    private ManualSearchHandler(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument. The null check is repeated inside the lock so that two threads passing the first
     * check together still create just one instance.
     */
    public static ManualSearchHandler getInstance(Context c) {
        if (instance == null) {
            synchronized (ManualSearchHandler.class) {
                if (instance == null) {
                    instance = new ManualSearchHandler(c);
                }
            }
        }
        return instance;
    }

    private void startCallerIdActivity() {
        Logger.i(TAG, "Starting activity after manual search");
        CalldoradoManager cm = CalldoradoManager.getInstance(context);
        Intent callerIdIntent = new Intent(context, CallerIdActivity.class);
        Bundle bundle = new Bundle();

        // screen_type becomes 6 when the fallback result is shown and 1 when the server's own
        // result is shown.
        com.calldorado.contact.SearchResponse s = cm.getClientConfig().getServerSearch();
        if (s == null) {
            s = createFallbackSearch();
            bundle.putInt("screen_type", 6);
        } else {
            Logger.d(TAG, "serverSearch=" + s.toString());
            // Return code 100 is treated like a missing server result
            if (s.getReturnCode() == 100) {
                s = createFallbackSearch();
                bundle.putInt("screen_type", 6);
            } else {
                bundle.putInt("screen_type", 1);
            }
        }
        JSONObject searchAsJSON = null;
        searchAsJSON = com.calldorado.contact.SearchResponse.toJson(s);

        bundle.putBoolean("manualSearch", true);
        // isBusiness follows the first item only, and is false when there are no items.
        if (com.calldorado.contact.SearchResponse.hasItems(s)) {
            bundle.putBoolean("isBusiness", s.getItems().get(0).isBusiness());
        } else {
            bundle.putBoolean("isBusiness", false);
        }

        if (searchAsJSON != null) {
            Logger.d(TAG, "searchAsJSON= " + searchAsJSON.toString());
            bundle.putString("search", searchAsJSON.toString());
        } else {
            Logger.e(TAG, "searchAsJSON==null");
        }
        bundle.putBoolean("postLoading", true);
        bundle.putBoolean("isIncoming", true);
        bundle.putString("zone", LocationHelper.getScreenTypeLabel(2));

        callerIdIntent.putExtra("postLoading", true);
        callerIdIntent.putExtra("isSearch", true);

        callerIdIntent.putExtras(bundle);

        // FLAG_ACTIVITY_NEW_TASK is needed because the stored context need not be an Activity, and
        // Android requires this flag to start an activity from any other context.
        callerIdIntent.setFlags(

                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);


        // The activity opens only at restriction level 0; at any other level the method just logs
        // and returns.
        boolean checkRestrictions = CalldoradoManager.getInstance(context.getApplicationContext()).getSettings().getRestrictionLevel() == 0;
        if (checkRestrictions) {
            // An IllegalArgumentException from startActivity is printed and swallowed, so the
            // callback still returns normally.
            try {
                Logger.d(TAG, "Starting calleridactivity");
                this.context.startActivity(callerIdIntent);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            Logger.d(TAG, "Skipping start of activity");
        }
    }


    // Builds a single non-business result holding only the searched number
    private com.calldorado.contact.SearchResponse createFallbackSearch() {
        com.calldorado.contact.SearchResponse response = new com.calldorado.contact.SearchResponse();

        com.calldorado.contact.Item item = new com.calldorado.contact.Item();
        item.setBusiness(false);

        ArrayList<com.calldorado.contact.Phone> phones = new ArrayList<com.calldorado.contact.Phone>();
        com.calldorado.contact.Phone phone = new com.calldorado.contact.Phone();
        phone.setNumber(searchQuery);
        phones.add(phone);

        item.setPhones(phones);

        ArrayList<com.calldorado.contact.Item> items = new ArrayList<com.calldorado.contact.Item>();
        items.add(item);
        response.setItems(items);
        response.setReturnCode(0);
        return response;
    }

    /**
     * Searches a typed number on the server, as a call's number is searched (an encrypted SEARCH
     * to this app), marked as a manual search; the listener hears that it started.
     */
    public void search(String number) {
        searchQuery = number;
        onSearchStarted();
        // A new IV is made for each search, and that same IV goes into the extras next to the
        // transformed, Base64-encoded number. number must not be null, because getBytes is called
        // on it.
        byte[] iv = CipherUtil.generateIv();
        context.sendBroadcast(new Intent("com.calldorado.android.intent.SEARCH").setPackage(context.getPackageName())
                .putExtra("iv", iv).putExtra("phone", Base64Codec.encode(CipherUtil.transformBytes(number.getBytes(), iv)))
                .putExtra("manualSearch", true));
    }

    public void onSearchStarted() {
        if (listener != null) {
            listener.onSearchStarted();
        }
    }

    public void setListener(com.calldorado.manual_search.ManualSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing happens without a listener, not even the activity launch. With a listener set, only
     * the exact string ERROR_SERVER_NO_RESULT opens the caller screen, and result must not be
     * null.
     */
    public void onSearchResult(String result) {
        if (listener != null) {
            listener.onSearchResult(result);
            if (result.equals("ERROR_SERVER_NO_RESULT")) {
                startCallerIdActivity();
            }
        }
    }

    /**
     * Unlike onSearchResult, this always opens the caller screen, but again only when a listener
     * is set.
     */
    public void onSearchFailed() {
        if (listener != null) {
            listener.onSearchFailed();
            startCallerIdActivity();
        }
    }
}
