/*
 * Shows the screen after a call or a search for the caller carried in the intent's extras: a
 * caller card above a two-column grid of actions, plus an ad chain when a zone is given. Each
 * action opens a dialog whose nested callback calls back into sendRating, identify or the reminder
 * task. Those methods record or broadcast the change and then call show, which rebuilds every view
 * from the fields. Contact saves and edits come back through onActivityResult, which looks the
 * number up again and redraws.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.calls.AdChain;
import app.calls.BaseStrings;
import app.calls.EditNameCallback;
import app.calls.Logger;
import app.calls.RatingDialogCallback;
import app.calls.ResultCallback;
import app.calls.ScheduleNotificationTask;
import app.calls.ViewUtils;

import com.calldorado.android.contacts.DataProvider;
import com.calldorado.android.storage.EventAction;
import com.calldorado.android.storage.EventDatabase;
import com.calldorado.android.storage.EventModel;
import com.calldorado.android.storage.EventScreen;
import com.calldorado.android.ui.listeners.DialogHelper;
import com.calldorado.android.ui.listeners.SnoozeListener;
import com.calldorado.contact.Item;
import com.calldorado.contact.Phone;
import com.calldorado.contact.SearchResponse;
import com.zalrorio.multitasking.R;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The after-call screen, started by PhoneStateReceiver when a call ends and by ManualSearchHandler
 * after a search, with the search result ("search") and the call in its extras. It shows the
 * caller's card, and lets the user set a reminder, rate the caller, name an unknown caller, save
 * the caller as a contact (or edit the contact) and share the caller. The interstitial ads of its
 * ad zone ("zone") load over it. It is also the observer the always-loading ad service tells of its
 * ads.
 */
public class CallerIdActivity extends Activity implements Observer, ShareClickListener {
    private static final String TAG = CallerIdActivity.class.getSimpleName();
    /**
     * Request codes that onActivityResult treats as a contact save or edit.
     */
    public static final int INSERT_CONTACT = 888;
    public static final int EDIT_CONTACT = 889;
    /**
     * search, item and phone are package-visible because ReminderSnooze reads phone and search
     * when it schedules the reminder.
     */
    SearchResponse search;
    Item item;
    String phone;
    private boolean inContacts;
    /**
     * Set by sendRating and returned by getRating; 0 until a rating is sent.
     */
    private float rating;
    private LinearLayout root;
    /**
     * Never null after onCreate; show and sendRating read it again on every redraw.
     */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras an empty Bundle stands in, so every later read simply gets its default.
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        try {
            // A missing "search" extra parses as "{}", and malformed JSON falls back to an empty
            // response.
            search = SearchResponse.fromJson(new JSONObject(extras.getString("search", "{}")));
        } catch (JSONException e) {
            search = new SearchResponse();
        }
        // item is never null: with no first result an empty Item is used, and it has no name and
        // no phones.
        item = SearchResponse.firstItem(search) != null ? SearchResponse.firstItem(search) : new Item();
        phone = extras.getString("phone");
        // The "phone" extra wins; otherwise the first number of the result is used, and phone
        // stays null if neither exists.
        if (phone == null && !item.getPhones().isEmpty()) {
            phone = item.getPhones().get(0).getNumber();
        }
        inContacts = extras.getBoolean("isInContacts");
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0x2B, 0x4A, 0x6F));
        setContentView(root);
        show();
        // Without a zone no ad chain starts.
        if (extras.getString("zone") != null) {
            new AdChain(this, extras.getString("zone")).start();
        }
    }

    /** Builds the card and the action buttons from the current caller. */
    void show() {
        BaseStrings texts = BaseStrings.getInstance();
        // Manual search shows searchResult; otherwise a call that wasn't missed shows callEnded. A
        // missed call shows missedCall when incoming, which defaults to true when the extra is
        // absent, and noAnswer when outgoing.
        String label = extras.getBoolean("manualSearch") ? texts.searchResult
                : !extras.getBoolean("missedCall") ? texts.callEnded
                : extras.getBoolean("isIncoming", true) ? texts.missedCall : texts.noAnswer;
        String name = item.getName() != null ? item.getName() : texts.unknownNameText;
        // Clearing first makes every call of show replace the screen instead of stacking a second
        // card.
        root.removeAllViews();
        // The ninth argument is true when phone is null or empty.
        root.addView(new ContactView(this, label, name, phone, item.isBusiness(), true, 0, false,
                phone == null || phone.isEmpty(), false, search, this));
        GridLayout actions = new GridLayout(this);
        actions.setColumnCount(2);
        addAction(actions, texts.setReminder, v -> DialogHelper.showSnoozeDialog(this, new ReminderSnooze(this)));
        addAction(actions, texts.rateCompany, v -> DialogHelper.showRatingDialog(this, new RatingHandler(this)));
        // Known contacts get an edit button (3 buttons in all); others get identify and save (4).
        if (inContacts) {
            addAction(actions, getString(R.string.cdo_edit_contact), v -> ViewUtils.editContact(this, item, phone));
        } else {
            addAction(actions, texts.identifyContact, v -> DialogHelper.showEditNameDialog(this, new IdentifyNameCallback(this)));
            addAction(actions, getString(R.string.cdo_save_contact), v -> ViewUtils.insertContact(this, item));
        }
        root.addView(actions);
    }

    private void addAction(GridLayout actions, String text, android.view.View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        // A width of 0 with column weight 1 splits the row equally between the two columns.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        actions.addView(button, params);
    }

    /** The score the user gave the caller on this screen (0 before any). */
    public float getRating(int itemIndex) {
        return rating;
    }

    /** Keeps the rating (and review) as an event, and sends it to the server. */
    void sendRating(float score, String review) {
        rating = score;
        // Chosen in the same order as the label in show: manual search, then missed call, then
        // completed call.
        EventScreen screen = extras.getBoolean("manualSearch") ? EventScreen.SEARCH
                : extras.getBoolean("missedCall") ? EventScreen.MISSED : EventScreen.COMPLETED;
        // The score is rounded for the event, so 3.5 is stored as 4 and 2.4 as 2; the date is the
        // current time in the model's format.
        EventDatabase.getInstance(this).insertEvent(new EventModel(screen, item.isBusiness(),
                extras.getBoolean("isIncoming", true), inContacts, EventAction.REVIEW,
                EventModel.DATE_FORMAT.format(new Date()), item.getDatasourceName(), phone, Math.round(score), review));
        // setPackage keeps this broadcast inside the app.
        sendBroadcast(new Intent("com.calldorado.android.intent.SEND_RATING_REQ").setPackage(getPackageName()));
        show();
    }

    /** Tells the server the name the user gave the caller, and shows it. */
    void identify(String name) {
        item.setName(name);
        // When the result had no number, the call's number is attached so the JSON carries it; it
        // may be null.
        if (item.getPhones().isEmpty()) {
            Phone number = new Phone();
            number.setNumber(phone);
            Item.addPhone(item, number);
        }
        // The whole item, with its new name, is sent as JSON in the broadcast's extra.
        sendBroadcast(new Intent("com.calldorado.android.intent.CONTACT_MANUAL").setPackage(getPackageName())
                .putExtra("contact-manual-data", Item.toJson(item).toString()));
        show();
    }

    @Override
    public void onShareClicked() {
        // An unknown name becomes an empty string in the share text.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                getString(R.string.cdo_share, item.getName() != null ? item.getName() : "", phone));
        startActivity(Intent.createChooser(share, null));
    }

    /** A contact saved (888) or edited (889) in the contacts app: the card shows it as a contact. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes change nothing.
        if ((requestCode == INSERT_CONTACT || requestCode == EDIT_CONTACT) && resultCode == RESULT_OK) {
            // A null name means the number is still not in the contacts, so the card goes back to
            // the identify and save buttons.
            String name = DataProvider.getInstance().getString(this, phone);
            inContacts = name != null;
            if (name != null) {
                item.setName(name);
            }
            show();
        }
    }

    /** The user would not give the permissions the caller ID needs: the screen closes. */
    public void onRationaleDeclined() {
        finish();
    }

    @Override
    public void update(Observable observable, Object adResultSet) {
        // Ads that are ready are only logged here.
        Logger.debug(TAG, "ad ready: " + adResultSet);
    }

    /**
     * The after-call screen's reminder: the snooze chosen schedules the reminder notification.
     */
    public static final class ReminderSnooze implements SnoozeListener {
        final CallerIdActivity activity;

        ReminderSnooze(CallerIdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSnooze(long millis) {
            // The delay chosen in the dialog and the current search go to the task; the toast is
            // shown at once, without waiting for it.
            new ScheduleNotificationTask(activity, activity.phone, millis, activity.search).execute();
            Toast.makeText(activity, BaseStrings.getInstance().reminderSet, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Logger.debug("CallerIdActivity", "no reminder set");
        }
    }

    /**
     * The after-call screen's rating: sent as it is, or with a review written next.
     */
    public static final class RatingHandler implements RatingDialogCallback {
        final CallerIdActivity activity;

        RatingHandler(CallerIdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm(float score) {
            // Confirming without a review sends an empty review string.
            activity.sendRating(score, "");
        }

        @Override
        public void onSubmit(float score) {
            // The score travels in the ReviewCallback until the review is written.
            DialogHelper.showReviewDialog(activity, new ReviewCallback(this, score));
        }
    }

    /**
     * The review written for a rating: sent with it.
     */
    public static final class ReviewCallback implements ResultCallback {
        final RatingHandler rating;
        private final float score;

        ReviewCallback(RatingHandler rating, float score) {
            this.rating = rating;
            this.score = score;
        }

        @Override
        public void onResult(String review) {
            // Reaches the activity through the RatingHandler that opened the review dialog.
            rating.activity.sendRating(score, review);
        }
    }

    /**
     * The name the user gives an unknown caller: a blank one keeps the dialog open.
     */
    public static final class IdentifyNameCallback implements EditNameCallback {
        final CallerIdActivity activity;

        IdentifyNameCallback(CallerIdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNameEntered(Dialog dialog, String name) {
            // A blank or whitespace-only name returns without dismissing, so the dialog stays
            // open.
            if (name.trim().isEmpty()) {
                return;
            }
            // The trimmed name is stored, so "  x " becomes "x"; the screen is redrawn before the
            // dialog closes.
            activity.identify(name.trim());
            dialog.dismiss();
        }
    }
}
