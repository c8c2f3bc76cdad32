/*
 * Builds the after-call screen's four dialogs in code, each as a body view above a cancel button
 * and an action button that the shared show method lays out. The snooze dialog lists fixed delays
 * plus a clock-time row, whose picker is opened by showTimePicker. The rating dialog either
 * confirms the stars alone or opens the review dialog with the score. The listener objects take
 * the dialog, the callback and the input view, so they read the user's input only when clicked.
 */
package com.calldorado.android.ui.listeners;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import app.calls.BaseStrings;

import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.CallerIdActivity.ReminderSnooze;
import com.calldorado.android.ui.CallerIdActivity.RatingHandler;
import com.calldorado.android.ui.CallerIdActivity.ReviewCallback;
import com.calldorado.android.ui.CallerIdActivity.IdentifyNameCallback;
import com.calldorado.android.ui.views.CustomRatingBar;

import java.util.Calendar;

/**
 * The after-call screen's dialogs: the reminder (snooze) choice, the rating, the review and the
 * edit-name dialog, each with a cancel button on the left and its action on the right.
 */
public class DialogHelper {
    static final String TAG = DialogHelper.class.getSimpleName();
    /** The time in ms until the reminder chosen in the snooze dialog; 0 while none is chosen. */
    static long snoozeTime;
    /**
     * Holds the most recently opened time picker.
     */
    static TimePickerDialog timePickerDialog;

    /** In 5 minutes, 30 minutes, an hour, or at a clock time picked. */
    public static void showSnoozeDialog(CallerIdActivity activity, ReminderSnooze callback) {
        // Reset on every opening so a choice made in an earlier dialog is not carried over.
        snoozeTime = 0;
        Dialog dialog = new Dialog(activity);
        BaseStrings texts = BaseStrings.getInstance();
        dialog.setTitle(texts.setReminder);
        final String[] rows = {texts.fiveMinutes, texts.thirtyMinutes, texts.oneHour, texts.customTime};
        ListView list = new ListView(activity);
        // Resource 0 is never inflated because getView is overridden and builds its own rows.
        list.setAdapter(new ArrayAdapter<String>(activity, 0, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused as radio buttons; every row gets the same id, 2000.
                RadioButton row = convertView != null ? (RadioButton) convertView : new RadioButton(getContext());
                row.setId(2000);
                row.setText(rows[position]);
                // Rows that are not clickable or focusable leave taps to the list's item click
                // listener.
                row.setClickable(false);
                row.setFocusable(false);
                return row;
            }
        });
        final SnoozeSelectListener select = new SnoozeSelectListener(list, activity);
        // position indexes rows, so the listener gets both the index and its label.
        list.setOnItemClickListener((parent, view, position, id) -> select.onItemSelected(position, rows[position]));
        show(dialog, list, new CallbackDismissListener(callback, dialog),
                texts.ok, new ConfirmSnoozeListener(callback, dialog));
    }

    /** Opens the clock-time picker of the snooze dialog's last row. */
    static void showTimePicker(Context context, SnoozeTimeCallback callback) {
        // The picker opens at the current hour and minute in 24-hour mode.
        Calendar now = Calendar.getInstance();
        timePickerDialog = new TimePickerDialog(context, new TimePickerListener(now, callback),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /** One to five stars; "Write a review" goes on to the review, OK sends the rating alone. */
    public static void showRatingDialog(CallerIdActivity activity, RatingHandler callback) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(BaseStrings.getInstance().rateCompany);
        CustomRatingBar ratingBar = new CustomRatingBar(activity);
        ratingBar.setStarOnResource(activity.getDrawable(android.R.drawable.star_big_on));
        ratingBar.setStarOffResource(activity.getDrawable(android.R.drawable.star_big_off));
        // Rating changes go to a listener that wraps a no-op, so the score is read from the bar
        // only when a button is clicked.
        ratingBar.setOnRatingChangeListener(new RatingChangeListener(new NoOpListener()));
        // Called after both star drawables are set.
        ratingBar.setupStars();
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.addView(ratingBar);
        Button review = new Button(activity);
        review.setText(BaseStrings.getInstance().writeReview);
        // The review button and OK both hold the rating bar, so each reads the score at the moment
        // of its click.
        review.setOnClickListener(new RatingSubmitListener(dialog, callback, ratingBar));
        body.addView(review);
        show(dialog, body, new DialogDismissListener(dialog),
                BaseStrings.getInstance().ok, new RatingConfirmListener(dialog, callback, ratingBar));
    }

    public static void showReviewDialog(CallerIdActivity activity, ReviewCallback callback) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(BaseStrings.getInstance().writeReview);
        EditText text = new EditText(activity);
        // Here cancel uses CancelStatsListener and Send uses EditTextSubmitListener, which
        // receives the text field.
        show(dialog, text, new CancelStatsListener(activity, dialog),
                BaseStrings.getInstance().send, new EditTextSubmitListener(activity, dialog, callback, text));
    }

    /** The name of a caller the search did not know; the callback closes the dialog. */
    public static void showEditNameDialog(CallerIdActivity activity, IdentifyNameCallback callback) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(BaseStrings.getInstance().identifyContact);
        EditText name = new EditText(activity);
        name.setHint(BaseStrings.getInstance().enterName);
        // The save listener gets the name field, and IdentifyNameCallback decides whether the
        // dialog closes.
        show(dialog, name, new StatsDismissListener(activity, dialog),
                BaseStrings.getInstance().save, new EditNameListener(activity, callback, dialog, name));
    }

    /**
     * The body goes first, then a horizontal row with cancel on the left and the action on the
     * right; the cancel label is always the shared cancel text.
     */
    private static void show(Dialog dialog, View body, View.OnClickListener cancel, String action,
                             View.OnClickListener onAction) {
        Context context = dialog.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(body);
        LinearLayout buttons = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText(BaseStrings.getInstance().cancel);
        cancelButton.setOnClickListener(cancel);
        buttons.addView(cancelButton);
        Button actionButton = new Button(context);
        actionButton.setText(action);
        actionButton.setOnClickListener(onAction);
        buttons.addView(actionButton);
        layout.addView(buttons);
        // The content is set only once the layout is complete, and then the dialog is shown.
        dialog.setContentView(layout);
        dialog.show();
    }
}
