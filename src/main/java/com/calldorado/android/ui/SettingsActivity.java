/*
 * Builds the settings screen in code: one check box per feature, a radio group for the real-time
 * window's position and the SDK version, all in a scroll view. refreshOptIn copies the stored
 * flags and position into the controls. Each check box change saves all boxes as new FeatureFlags,
 * asks for the permission that box needs and may open an info dialog. Permission results and
 * dialog callbacks uncheck boxes again, and the same listener saves that change.
 */
package com.calldorado.android.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.calls.BaseStrings;
import app.calls.CallerIdInfoDialog;
import app.calls.CalldoradoManager;
import app.calls.FeatureFlags;
import app.calls.PermissionInfoDialog;
import app.calls.PermissionRationaleDialog;
import app.calls.PermissionUtil;
import app.calls.ViewUtils;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.ThemeConfig;
import com.calldorado.android.ui.views.checkbox.CheckBoxMaterial;
import com.calldorado.permissions.OptInActivity;
import com.calldorado.permissions.PermissionHelper;

/**
 * The caller-ID settings: the screens the user wants (missed, completed and unanswered calls,
 * unknown callers, the real-time window, each also for contacts or not), the use of location and
 * where the real-time window is placed. A feature that needs a permission asks for it; until the
 * user has opted in, the opt-in opens first.
 */
public class SettingsActivity extends Activity implements CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {
    private static final int REQUEST = 1;
    private static final int RETRY = 50;
    private ClientConfig config;
    private CheckBoxMaterial missedCall, completedCall, noAnswer, unknownCaller, realtime, contacts, location;
    private RadioGroup placement;
    private boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The settings object that every handler below reads and writes.
        config = CalldoradoManager.getInstance(this).getSettings();
        // Registers this activity with PermissionHelper; onDestroy undoes this only while it is
        // still the registered one.
        PermissionHelper.setScopeActivity(this);
        BaseStrings texts = BaseStrings.getInstance();
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // ThemeConfig gives 10 dp, turned into pixels for this screen's density and used on all
        // four sides.
        int padding = ViewUtils.dpToPx(ThemeConfig.getInstance(this).getHorizontalPadding(), this);
        list.setPadding(padding, padding, padding, padding);
        text(list, texts.callerIdSettings, 20);
        missedCall = row(list, texts.missedCall);
        completedCall = row(list, texts.endedCall);
        noAnswer = row(list, texts.unansweredCall);
        unknownCaller = row(list, texts.unknownCaller);
        realtime = row(list, texts.realtimeCallerId);
        contacts = row(list, texts.showCallerIdInContacts);
        location = row(list, texts.useLocationForSearch);
        text(list, texts.placeRealtimeCallerId, 16);
        placement = new RadioGroup(this);
        // The buttons' ids are the WIC position values plus one: top, middle, bottom.
        for (String position : new String[]{texts.top, texts.middle, texts.bottom}) {
            RadioButton button = new RadioButton(this);
            // Buttons are added one at a time, so their ids come out as 1, 2 and 3.
            button.setId(placement.getChildCount() + 1);
            button.setText(position);
            placement.addView(button);
        }
        list.addView(placement);
        text(list, texts.version + " " + CalldoradoManager.getInstance(this).getSdkVersion(), 14);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        refreshOptIn();
        // The position listener is set only after refreshOptIn has checked the stored button, so
        // that first check does not write the position back.
        placement.setOnCheckedChangeListener(this);
        if (!config.isOptInAccepted()) {
            startActivity(new Intent(this, OptInActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Another SettingsActivity may have registered itself since; its registration is left in
        // place.
        if (PermissionHelper.getScopeActivity() == this) {
            PermissionHelper.setScopeActivity(null);
        }
        super.onDestroy();
    }

    private void text(LinearLayout list, String text, int size) {
        TextView view = new TextView(this);
        view.setText(text);
        // TextView.setTextSize takes scaled pixels, so the sizes 20, 16 and 14 follow the user's
        // font scale.
        view.setTextSize(size);
        view.setTextColor(ThemeConfig.getInstance(this).getTextColor());
        list.addView(view);
    }

    private CheckBoxMaterial row(LinearLayout list, String text) {
        CheckBoxMaterial box = new CheckBoxMaterial(this);
        box.setText(text);
        box.setTextColor(ThemeConfig.getInstance(this).getTextColor());
        box.setBackground(ViewUtils.createRoundedDrawable(this, ThemeConfig.getInstance(this).getHighlightColor()));
        box.setOnCheckedChangeListener(this);
        list.addView(box);
        return box;
    }

    /** Shows the features and placement as they are stored now (after the opt-in too). */
    public void refreshOptIn() {
        // While this is true, onCheckedChanged returns at once, so filling the boxes neither asks
        // for permissions nor saves the flags again.
        refreshing = true;
        FeatureFlags flags = config.getNewFeatureFlags();
        missedCall.setChecked(flags.isMissedCallEnabled());
        completedCall.setChecked(flags.isCompletedCallEnabled());
        noAnswer.setChecked(flags.isNoAnswerEnabled());
        unknownCaller.setChecked(flags.isUnknownCallerEnabled());
        realtime.setChecked(flags.isRealtimeEnabled());
        contacts.setChecked(flags.isContactsEnabled());
        location.setChecked(flags.isLocationEnabled());
        // The stored position plus one picks the button; for example BOTTOM, value 2, checks the
        // button with id 3.
        placement.check(config.getPosition() + 1);
        refreshing = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean on) {
        // Only changes made by refreshOptIn are ignored; changes from turnOff and the dialog
        // callbacks pass, so they save the new flags.
        if (refreshing) {
            return;
        }
        // Only contacts and location have a permission of their own; every other box maps to
        // READ_PHONE_STATE.
        String permission = permissionOf(box);
        // A box going on without its permission asks for it; the box stays checked and is saved
        // below, and a refusal later unchecks it in onRequestPermissionsResult.
        if (on && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(permission, REQUEST);
        }
        // The real-time window also needs the draw-over-other-apps permission, which the system
        // grants in its settings rather than through a request.
        if (box == realtime && on && !PermissionUtil.canDrawOverlays(this)) {
            new PermissionInfoDialog(this).show();
        }
        // Runs on every change, not only the real-time box: real-time on with none of the four
        // call screens on shows the dialog, and contacts and location do not count.
        if (realtime.isChecked() && !missedCall.isChecked() && !completedCall.isChecked() && !noAnswer.isChecked()
                && !unknownCaller.isChecked()) {
            new CallerIdInfoDialog(this).show();
        }
        FeatureFlags flags = config.getNewFeatureFlags();
        // All seven boxes are saved together, and the stored tutorials flag is kept as it was.
        config.setFeatureFlags(new FeatureFlags(missedCall.isChecked(), completedCall.isChecked(), noAnswer.isChecked(),
                unknownCaller.isChecked(), realtime.isChecked(), contacts.isChecked(), location.isChecked(),
                flags.isTutorialsEnabled(), true, true));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Takes away the plus-one of the ids: the button with id 1 stores position 0.
        config.setWicPosition(checkedId - 1);
    }

    private String permissionOf(CompoundButton box) {
        if (box == contacts) {
            return Manifest.permission.WRITE_CONTACTS;
        }
        return box == location ? Manifest.permission.ACCESS_COARSE_LOCATION : Manifest.permission.READ_PHONE_STATE;
    }

    public void requestPermission(String permission, int requestCode) {
        requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * A refused permission turns its features off; refused for good ("never ask again"), the
     * rationale first offers to grant it in the system's settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as from an interrupted request, or a grant needs no action.
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // shouldShowRequestPermissionRationale returning false after a refusal means the user
        // chose not to be asked again; the permission is stored for onRationaleDeclined, and the
        // dialog offers the system settings.
        if (requestCode != RETRY && !shouldShowRequestPermissionRationale(permissions[0])) {
            getSharedPreferences("calldorado", Context.MODE_PRIVATE).edit()
                    .putString("neverAskAgainTemp", permissions[0]).commit();
            new PermissionRationaleDialog(this).show();
        } else {
            // Otherwise only the boxes that need the refused permission go off; for
            // READ_PHONE_STATE that is all five call boxes.
            turnOff(permissions[0]);
        }
    }

    private void turnOff(String permission) {
        for (CheckBoxMaterial box : new CheckBoxMaterial[]{missedCall, completedCall, noAnswer, unknownCaller, realtime,
                contacts, location}) {
            // Each box unchecked here fires onCheckedChanged with on false, which saves the flags
            // without asking again.
            if (permissionOf(box).equals(permission)) {
                box.setChecked(false);
            }
        }
    }

    public void onRationaleRetry() {
        // Opens this app's page in the system settings, where a permission refused for good can
        // still be granted.
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
    }

    public void onRationaleDeclined() {
        turnOff(getSharedPreferences("calldorado", Context.MODE_PRIVATE).getString("neverAskAgainTemp", ""));
    }

    /** To the system's overlay setting, which the real-time window needs. */
    public void onInfoDialogConfirmed() {
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    public void onInfoDialogCancelled() {
        // Unchecking goes through onCheckedChanged, so the real-time flag is saved as off too.
        realtime.setChecked(false);
    }

    /** Real-time caller ID alone is not allowed: it goes off again. */
    public void onInfoDialogDismissed() {
        realtime.setChecked(false);
    }
}
