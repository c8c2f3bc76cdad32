/*
 * Builds and drives the in-call overlay window. attachWic creates or reuses a WICLayout inside a
 * transparent RelativeLayout container and adds the container to the WindowManager as an overlay;
 * displayReply and setStatus then fill in caller details while the phone is not idle. attachWic
 * must run first, because it sets context, which displayReply, setStatus and showWithDelay read.
 * All hide timing goes through one main-looper Handler whose WicHideCallback treats message 1 as
 * hide: showWithDelay schedules it, destroy sends it at once or after a left slide, and attachWic
 * cancels any pending one. WicHideCallback nulls the shared view fields on hide, so the update
 * methods check them for null first.
 */
package app.calls;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.ui.wic.WICLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Class that makes the WIC overlay window.
 */
public class WicManager {
    /**
     * Tag used for every log line from the WIC classes, including the nested helpers that reach
     * it through WicManager.TAG.
     */
    static final String TAG = WicManager.class.getSimpleName();
    /**
     * Fetched again on each attachWic, together with mParams.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;

    /**
     * Package-private so WicHideCallback can hide it and set it to null.
     */
    WICLayout wicLayout;
    RelativeLayout containerLayout;

    /**
     * Set to this in attachWic and handed to LayoutReadyListener.
     */
    private WicManager selfRef;
    Context context;
    /**
     * Message 1 is the only what value used on this handler, and it means hide.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), new WicHideCallback(this));
    /**
     * Set to true in attachWic before the idle check, then passed to LayoutReadyListener. Nothing
     * shown here resets it.
     */
    private boolean attached;

    /**
     * Makes the container visible again if it exists and is not shown. Once a hide has nulled the
     * container, this does nothing.
     */
    public void showContainer() {
        if (containerLayout != null) {
            Logger.debug(TAG, "containerLl view is not null");
            if (!containerLayout.isShown()) {
                containerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void attachWic(Context cntx, boolean inbound_call) {
        context = cntx;
        selfRef = this;

        // The cancel is posted to the main thread. It removes any queued hide, so a hide scheduled
        // for an earlier call cannot remove this new WIC.
        handler.post(new CancelPendingHide(this));
        attached = true;
        Logger.debug("INCOMING: " + TAG, cntx.getPackageName());

        // Returns before any view is built when the phone is idle. context, selfRef and attached
        // are already set by then.
        if (CalldoradoManager.getInstance(cntx.getApplicationContext()).getPhoneState().getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
            Logger.warn(TAG, "Phone State is IDLE! Not creating the WIC!");
            return;
        }

        // An existing layout is reused, so inbound_call only takes effect when a new WICLayout is
        // created.
        if (wicLayout == null) {
            wicLayout = new WICLayout(cntx, inbound_call);
        }

        // Initialize the container layout in case it's needed
        if (containerLayout == null) {
            containerLayout = new RelativeLayout(cntx);
            containerLayout.setBackgroundColor(Color.TRANSPARENT);
            containerLayout.getBackground().setAlpha(0);
            try {
                // Detaches the layout from any earlier parent first. A view can have only one
                // parent, so addView would otherwise throw.
                if (wicLayout != null && wicLayout.getParent() != null) {
                    ((ViewGroup) wicLayout.getParent()).removeView(wicLayout);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            containerLayout.addView(wicLayout);
        }

        wicLayout.setSourceVisible(true);

        windowManager = ((WindowManager) cntx.getSystemService(Context.WINDOW_SERVICE));

        // The swipe listener ends in WicGestureCallback, which hides the WIC through
        // destroy(false, ...) without a slide.
        GestureDetector gesture = new GestureDetector(cntx, new SwipeGestureListener(cntx, wicLayout, new WicGestureCallback(this)));

        //the overlay type; from Android 8 on, apps may add no other
        int ADD_OVERLAY_TYPE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        int num = Build.VERSION.SDK_INT;

        Logger.debug(TAG, "windowType: " + ADD_OVERLAY_TYPE);
        // Not focusable and not touch-modal, so key input and touches outside the overlay reach
        // the app behind it. The flags also let the overlay show over the lock screen.
        final int flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

        // Full width, with the height wrapping the WIC content, in a translucent pixel format.
        mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                ADD_OVERLAY_TYPE,
                flags, PixelFormat.TRANSPARENT);

        // Removes the container if it is still attached to a window, so the addView below does not
        // fail on a view that was already added.
        try {
            if (containerLayout.getParent() != null) {
                windowManager.removeView(containerLayout);
                Logger.info(TAG, "WIC wm removed");
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.error(TAG, "Failed to get container parent", e);
        }

        Logger.debug(TAG, "Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT + ", Build.VERSION_CODES.M: " + Build.VERSION_CODES.M);
        // From Android 6 on, the overlay is added only when the draw-over-apps permission is
        // granted. Otherwise it only logs, and execution still continues to the layout listener
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(cntx)) {
                try {
                    windowManager.addView(containerLayout, mParams);
                    Logger.info(TAG, "Adding wic to wicWm on M");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Logger.error(TAG, "WIC already added to wicWm", e);
                }
            } else {
                Logger.severe(TAG, "No permissions for drawing WIC ");
            }
        } else {
            try {
                windowManager.addView(containerLayout, mParams);
                Logger.info(TAG, "Adding wic to wicWm");
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Logger.error(TAG, "WIC already added to wicWm", e);
            } catch (RuntimeException e){
                e.printStackTrace();
                Logger.error(TAG, "Could not read input channel file descriptors from parcel", e);
            }
        }

        //set listener for notifying when the view is ready and pass to it the view, the windowmanager and the layoutparams
        ViewTreeObserver vto = wicLayout.getViewTreeObserver();
        // LayoutReadyListener gets the window manager, params, gesture detector, both views and
        // the observer, so it can continue once the WIC's layout pass runs.
        vto.addOnGlobalLayoutListener(new LayoutReadyListener(cntx, gesture, windowManager, mParams, containerLayout, wicLayout, selfRef, attached, vto));

        // The shown event is tracked even when the permission check above skipped addView.
        CalldoradoStatsReceiver.trackEvent(cntx, "wic_shown");
    }

    /**
     * Looks up the caller's contact photo and fills the WIC with the search reply.
     */
    public void displayReply(com.calldorado.contact.SearchResponse search) {
        if (CalldoradoManager.getInstance(context.getApplicationContext()).getPhoneState().getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
            Logger.warn(TAG, "Phone State is IDLE! Not displaying the WIC!");
            return;
        } else {

            Logger.debug(TAG, search.toString());
            Logger.debug(TAG, "setWICReply (search,isCallout)");
            // With no WIC layout, because it was never attached or has already been hidden, the
            // reply is dropped.
            if (wicLayout != null) {
                byte[] contactImage = null;
                com.calldorado.android.contacts.CacheEntry contact = null;

                // The contact photo is looked up only when the reply's first item has at least one
                // phone; the first phone number is used as the key.
                if (!com.calldorado.contact.SearchResponse.firstItem(search).getPhones().isEmpty()) {
                    contact = com.calldorado.android.contacts.DataProvider.getInstance().getEntry(wicLayout.getContext(), com.calldorado.contact.SearchResponse.firstItem(search).getPhones().get(0).getNumber());
                }

                // The contact id builds a ContactsContract content URI. Its photo stream is
                // decoded and re-encoded as PNG bytes, and any failure is logged and leaves
                // contactImage null.
                if (contact != null) {

                    try {
                        Uri my_contact_Uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getContactId());
                        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(wicLayout.getContext().getContentResolver(), my_contact_Uri);

                        if (input != null) {
                            Bitmap bitmap = BitmapFactory.decodeStream(input);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            contactImage = stream.toByteArray();
                            // The bytes are already copied out, so the bitmap's pixels can be
                            // released.
                            bitmap.recycle();
                        }
                    } catch (Exception ex) {
                        Logger.severe(TAG, ex.getMessage() == null ? "Error retrieving the contact photo!" : ex.getMessage());
                    }

                }
                Logger.debug(TAG, "contactImage found=" + String.valueOf(contactImage != null));

                Logger.debug(TAG, "displayReply");

                // The idle check is repeated after the contact lookup, because the call state may
                // have changed while the photo was read.
                if (CalldoradoManager.getInstance(context.getApplicationContext()).getPhoneState().getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
                    Logger.warn(TAG, "Phone State is IDLE! Not displaying the WIC!");
                    return;
                } else {
                    if (search != null && search.toString() != null) {
                        Logger.debug(TAG, "display WIC search = " + search.toString());
                    }

                    // Assumes the reply has at least one item; this item may have no
                    // phone.
                    com.calldorado.contact.Item item = search.getItems().get(0);

                    wicLayout.setCallerName("" + item.getName());

                    // Uses the first phone's number, or an empty string when the item has no
                    // phones or that number is null.
                    wicLayout.setCallerPhoneNumber((!item.getPhones().isEmpty() && item.getPhones().get(0).getNumber() != null ? "" + item.getPhones().get(0).getNumber() : ""), search);
                    wicLayout.setSearch(search);

                    //CITY AND COUNTRY

                    StringBuilder s = new StringBuilder("");

                    // City and country are shown only when item.hasAddresses() is true; either can be
                    // missing. For example, "Paris" and "France" give "Paris, France", and only
                    // "France" gives "France".
                    if (item != null && item.getPhones().size() > 0) {

                        if (item.hasAddresses()) {

                            if (item.getAddresses().get(0).getCity() != null && !item.getAddresses().get(0).getCity().equals("")) {
                                Logger.info(TAG, "Retrieving city from Item: " + item.getAddresses().get(0).getCity());
                                s.append(item.getAddresses().get(0).getCity());
                            }

                            if (item.getAddresses().get(0).getCountry() != null && !item.getAddresses().get(0).getCountry().equals("")) {
                                Logger.info(TAG, "Retrieving country from Item: " + item.getAddresses().get(0).getCountry());
                                // If we have both country and city, separate them by comma
                                if (!s.toString().isEmpty()) {
                                    s.append(", ");
                                }
                                s.append(item.getAddresses().get(0).getCountry());
                            }
                        }
                    }

                    // When no city or country was found, the builder is empty and an empty address
                    // is set.
                    wicLayout.setCallerAddress(s.toString());

                    // Items from the device contacts hide the source line, mark the caller as a
                    // contact and show the configured contacts source name. Other non-empty source
                    // names are shown along with their URL, and an empty source name hides the
                    // source line.
                    if ("contact".equals(item.getDatasourceName()) || "contacts".equals(item.getDatasourceName())) {
                        wicLayout.setSourceVisible(false);
                        wicLayout.setInContacts(true);
                        wicLayout.setDataSource(AppConfig.getInstance().contactsSourceName, null);
                    } else if (!item.getDatasourceName().equals("")){
                        wicLayout.setSourceVisible(true);
                        wicLayout.setDataSource(item.getDatasourceName(), item.getDatasourceUrl());
                    } else {
                        wicLayout.setSourceVisible(false);
                    }

                    Logger.debug(TAG, contactImage == null ? "No image received" : "Image length: " + contactImage.length);
                }

            }
        }
    }


    /**
     * Displays the call status and phone number in the WIC.
     */
    public void setStatus(String status, String phone_number) {

        Logger.error(TAG, "setStatus(status,phone_number): STATUS=" + status + " PHONE=" + phone_number);

        if (CalldoradoManager.getInstance(context.getApplicationContext()).getPhoneState().getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
            Logger.warn(TAG, "Phone State is IDLE! Not displaying the WIC!");
            return;
        } else {
            if (wicLayout != null) {

                // Shows the container first, then schedules the auto-hide through showWithDelay.
                showContainer();

                // Shows wic
                showWithDelay();

                Logger.debug(TAG, "callerFromView:" + wicLayout.getCallerName());
                wicLayout.setCallerName(status);

                // An empty value or the text "null" in any letter case clears the shown number.
                if (TextUtils.isEmpty(phone_number) || phone_number.equalsIgnoreCase("null")) {
                    wicLayout.setCallerPhoneNumber("", null);
                } else {
                    wicLayout.setCallerPhoneNumber(phone_number, null);
                }

                wicLayout.setSourceVisible(false);

                Logger.debug(TAG, "view should now contain the caller phone_nr and status");

            } else {
                Logger.severe(TAG, "view was null when trying to display phone_nr and status!");
            }
        }
    }

    /**
     * With slideLeft true, the WIC animates out and HideAfterSlideOut hides it when the animation
     * ends. With false, HideNow is posted and sends the hide at once. Nothing happens when either
     * view is already null.
     */
    public void destroy(boolean slideLeft, String sender) {
        Logger.debug(TAG, "Destroy from " + sender);
        if (containerLayout != null) {
            if (wicLayout != null) {
                if (slideLeft) {
                    WicAnimator.slideOutLeft(wicLayout, new HideAfterSlideOut(this));
                } else {
                    handler.post(new HideNow(this));
                }
            }
        } else {
            Logger.debug(TAG, " view was already null");
        }
    }

    /**
     * ScheduleHide runs on the main thread and does not remove earlier hides, so each call queues
     * one more delayed message 1.
     */
    public void showWithDelay() {
        Logger.debug(TAG, "Show WIC in " + com.calldorado.android.CalldoradoContainer.getInstance(context).getWicSeconds() + " s");
        handler.post(new ScheduleHide(this));
    }

    /**
     * Posted by attachWic. It removes every queued message 1, including delayed hides from
     * ScheduleHide.
     */
    static final class CancelPendingHide implements Runnable
    {
        final WicManager owner;

        CancelPendingHide(WicManager wicManager)
        {
            owner = wicManager;
        }

        @Override
        public void run()
        {
            // Disables the wic hide call that potentially is scheduled on the handler
            owner.handler.removeMessages(1);
        }
    }

    /**
     * The RemoveCallback given to slideOutLeft. When the animation ends it posts SendHideMessage,
     * so the hide runs as a later main-thread task.
     */
    static final class HideAfterSlideOut
    implements RemoveCallback
    {
        final WicManager owner;

        HideAfterSlideOut(WicManager wicManager)
        {
            owner = wicManager;
        }

        @Override
        public void onDone()
        {
            Logger.debug(WicManager.TAG, " trying to remove view");
            owner.handler.post(new SendHideMessage(this));
        }
    }

    /**
     * Reaches the handler through the callback's owner and sends message 1 with no delay.
     */
    static final class SendHideMessage
    implements Runnable
    {
        final HideAfterSlideOut callback;

        SendHideMessage(HideAfterSlideOut removeCallback)
        {
            callback = removeCallback;
        }

        @Override
        public void run()
        {
            callback.owner.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Posted by destroy(false, ...). It sends message 1 as soon as it runs.
     */
    static final class HideNow
    implements Runnable
    {
        final WicManager owner;

        HideNow(WicManager wicManager)
        {
            owner = wicManager;
        }

        @Override
        public void run()
        {
            owner.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Posted by showWithDelay. It queues message 1 after the display time, which is given in
     * seconds.
     */
    static final class ScheduleHide
    implements Runnable
    {
        final WicManager owner;

        ScheduleHide(WicManager wicManager)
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
                // Multiplying by 1000L does the math in long, so a large seconds value cannot
                // overflow int.
                owner.handler.sendEmptyMessageDelayed(1, com.calldorado.android.CalldoradoContainer.getInstance(owner.context).getWicSeconds() * 1000L);
                Logger.debug(WicManager.TAG, (new StringBuilder("Show WIC (XML) in ")).append(com.calldorado.android.CalldoradoContainer.getInstance(owner.context).getWicSeconds()).append(" s").toString());
            } else
            {
                owner.handler.sendEmptyMessageDelayed(1, CalldoradoManager.getInstance(owner.context).getSettings().getWicDisplaySeconds() * 1000L);
                Logger.debug(WicManager.TAG, (new StringBuilder("Show WIC (PREFERENCE) in ")).append(CalldoradoManager.getInstance(owner.context).getSettings().getWicDisplaySeconds()).append(" s").toString());
            }
        }
    }
}
