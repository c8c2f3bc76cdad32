/*
 * Shows a full-screen opt-in prompt over its host activity, with a header, a preview of the
 * incoming-call layout, a decline button and an accept button. onCreate builds the whole view tree
 * in code and wires the buttons. Both buttons mark the prompt as shown in shared preferences, set
 * the fullscreen and dismissed flags on the app config, and then call setOptInChoice, which
 * switches every feature flag together and sends the trigger broadcast. Accepting may also request
 * runtime permissions. The back key closes the host activity without recording a choice.
 */
package app.calls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calldorado.OptInOrigin;
import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.android.ui.wic.WICLayout;
import com.calldorado.permissions.OptInActivity;
import com.calldorado.permissions.PermissionHelper;

import java.util.ArrayList;

public class OptInDialog extends Dialog {

    final static String TAG = OptInDialog.class.getSimpleName();
    Activity activity;
    ArrayList<String> permissions;
    /**
     * Only passed on to the permission request made when the user accepts.
     */
    boolean showRationale;

    /**
     * Lives per dialog instance, so the ignored event is reported at most once however often back
     * is pressed.
     */
    boolean backPressed = false;

    /**
     * The Theme style makes the dialog fill the window; the permission list is the raw list given
     * and is later passed through unchanged.
     */
    public OptInDialog(OptInActivity context, boolean showRationale, ArrayList permissions) {
        super(context, android.R.style.Theme);
        this.activity = context;
        this.permissions = permissions;
        this.showRationale = showRationale;
    }

    /**
     * All ten feature flags get the same value, so the choice is all-or-nothing. The show count
     * goes up on every call, e.g. from 1 to 2 after one click. A settings screen that launched the
     * prompt is refreshed so it shows the new state.
     */
    public void setOptInChoice(boolean b) {
        ClientConfig appConfig = CalldoradoManager.getInstance(activity).getAppConfig();
        appConfig.setFeatureFlags(new FeatureFlags(b, b, b, b, b, b, b, b, b, b));
        appConfig.setOptInShowCount(appConfig.getOptInShowCount() + 1);

        new ServiceLauncher().sendTriggerBroadcast(activity, TAG);
        Logger.debug(TAG, "TRIGGER FROM OPTIN ACTIVITY");

        if (PermissionHelper.getScopeActivity() instanceof SettingsActivity) {
            ((SettingsActivity) PermissionHelper.getScopeActivity()).refreshOptIn();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView at the end of onCreate, because window features can't be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(DrawableFactory.buildTwoLayerBackground(activity));
        // Returns true for every key, so the dialog's default back handling never runs; back
        // instead finishes the host activity, and other keys are simply swallowed.
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    activity.finish();

                    // When launched from settings, back closes the settings screen too and sends
                    // no ignored event.
                    if (PermissionHelper.getScopeActivity() instanceof SettingsActivity) {

                        PermissionHelper.getScopeActivity().finish();
                    } else {
                        // report the ignored opt-in only once
                        if (!backPressed) {
                            CalldoradoStatsReceiver.sendStatsEvent(activity, StatsEventIds.appStartOptinFullscreenIgnored);
                            backPressed = true;
                        }

                    }
                }
                return true;
            }
        });
        // Used only to pick smaller spacings on lower-density screens.
        final double density = activity.getResources().getDisplayMetrics().density;

        // Rounded up to whole pixels, e.g. density 2.625 gives 26.25 and then 27 px.
        final int dp10 = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics()));


        LinearLayout llRoot = new LinearLayout(activity);
        LinearLayout.LayoutParams llRootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llRoot.setOrientation(LinearLayout.VERTICAL);
        llRoot.setLayoutParams(llRootParams);
        llRoot.setBackgroundColor(Color.WHITE);
        llRoot.setGravity(Gravity.CENTER_VERTICAL);


        ScrollView sv = new ScrollView(activity);
        LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sv.setFillViewport(true);
        sv.setLayoutParams(svParams);
        sv.setPadding(dp10, 0, dp10, 0);

        LinearLayout llWic = new LinearLayout(activity);
        llWic.setOrientation(LinearLayout.VERTICAL);

        int twentyDP = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, activity.getResources().getDisplayMetrics()));

        // On densities from 1.5 up to but not including 2, the header padding and margin shrink to
        // 10 dp, e.g. at 1.5 this gives 15 px instead of 30.
        if (density >= 1.5 && density < 2) {
            twentyDP = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics()));
        }


        LinearLayout llToropMatch = new LinearLayout(activity);
        llToropMatch.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llTopParams.bottomMargin = twentyDP;


        TextView tvHeader = new TextView(activity);
        tvHeader.setText(UiStrings.getInstance().newFeatureTitle);
        tvHeader.setPadding(twentyDP, 0, twentyDP, 0);
        tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        tvHeader.setTextColor(Color.DKGRAY);
        tvHeader.setGravity(Gravity.CENTER);


        llToropMatch.addView(tvHeader);
        llRoot.addView(llToropMatch, llTopParams);

        // Fixed caller details fill the preview; the address and phone views are then hidden when
        // present, so of the three only the name shows.
        WICLayout wicLayout = new WICLayout(activity, true);

        LinearLayout.LayoutParams wicParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        wicLayout.setCallerName("Sam Carter");
        wicLayout.setCallerAddress("London, United Kingdom");
        wicLayout.setCallerPhoneNumber("(650) 555 555-55555", null);
        if (wicLayout.getAddressView() != null) {
            wicLayout.getAddressView().setVisibility(View.GONE);
        }

        if (wicLayout.getPhoneView() != null) {
            wicLayout.getPhoneView().setVisibility(View.GONE);
        }

        llWic.addView(wicLayout, wicParams);


        // 10 dp at density 2 and above, 5 dp below it, e.g. 5 px at density 1.0; it sets the
        // button margins and the accept button's padding.
        int dp10FW = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics()));

        if (density < 2) {
            dp10FW = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics()));
        }

        Button noText = new Button(activity);
        // With no transformation method the label appears exactly as given, not changed by the
        // button style (such as into capitals).
        noText.setTransformationMethod(null);
        noText.setTypeface(Typeface.DEFAULT);
        noText.setText(UiStrings.getInstance().noThanks);
        noText.setPaintFlags(noText.getPaintFlags());
        noText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        noText.setBackgroundColor(Color.TRANSPARENT);
        noText.setTextColor(Color.GRAY);
        noText.setGravity(Gravity.CENTER);
        // Decline order: record the prompt as shown, turn fullscreen opt-in off and mark it
        // dismissed, switch every feature off, close the host activity, then report the deny under
        // the settings or app-start event depending on the launching screen.
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FabricEventReporter.broadcastEvent(activity, "optin_fullscreen_no");

                // commit writes synchronously, so the flag is saved before the activity finishes.
                activity.getSharedPreferences("calldorado", Context.MODE_PRIVATE).edit().putBoolean("optInHasBeenShown", true).commit();
                CalldoradoManager.getInstance(activity).getAppConfig().setFullscreenOptIn(false);
                CalldoradoManager.getInstance(activity).getAppConfig().setOptInDismissed(true);

                setOptInChoice(false);
                activity.finish();
                if (PermissionHelper.getScopeActivity() instanceof SettingsActivity) {
                    PermissionHelper.getScopeActivity().finish();
                    CalldoradoStatsReceiver.sendStatsEvent(activity, StatsEventIds.settingsOptinFullscreenClickDeny);
                } else {
                    CalldoradoStatsReceiver.sendStatsEvent(activity, StatsEventIds.appStartOptinFullscreenClickDeny);
                }
            }
        });

        LinearLayout.LayoutParams noTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        noTextParams.topMargin = dp10FW;


        llWic.addView(noText, noTextParams);

        LinearLayout llButton = new LinearLayout(activity);
        // Zero height with weight 1 lets this row take the space left in the vertical container.
        LinearLayout.LayoutParams llButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        llButtonParams.topMargin = dp10FW;

        Button button = new Button(activity);
        button.setText(UiStrings.getInstance().tryCallerIdPrompt);
        button.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        button.setTextColor(Color.WHITE);
        button.setClickable(true);
        button.setPadding(dp10FW, dp10FW, dp10FW, dp10FW);
        button.setMinHeight((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics())));
        button.setGravity(Gravity.CENTER);
        button.setTransformationMethod(null);

        int dp20 = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, activity.getResources().getDisplayMetrics()));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.leftMargin = dp20;
        buttonParams.rightMargin = dp20;


        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.argb(255, 26, 161, 229));
        // A 100 px radius rounds the ends fully on buttons up to 200 px tall, giving a pill shape.
        gradientDrawable.setCornerRadius(100f);


        // setBackground exists only from API 16; older releases fall back to
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackground(gradientDrawable);
        } else {
            button.setBackgroundDrawable(gradientDrawable);
        }


        // Accept order: record the prompt as shown, dismiss the dialog, turn fullscreen opt-in on
        // and clear the dismissed flag, switch every feature on, then ask for permissions.
        // Permissions are only requested when the app targets API 23 or higher, where runtime
        // permissions apply, and the request goes through the launching scope activity rather than
        // this dialog's host.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug(TAG, "Fullscreen ok");
                FabricEventReporter.broadcastEvent(activity, "optin_fullscreen_yes");


                activity.getSharedPreferences("calldorado", Context.MODE_PRIVATE).edit().putBoolean("optInHasBeenShown", true).commit();

                dismiss();
                CalldoradoManager.getInstance(activity).getAppConfig().setFullscreenOptIn(true);
                CalldoradoManager.getInstance(activity).getAppConfig().setOptInDismissed(false);
                setOptInChoice(true);

                if (ViewUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M) {
                    PermissionHelper.requestPermissions(PermissionHelper.getScopeActivity(), showRationale, permissions, OptInOrigin.FullScreen, TAG);
                }
                if (PermissionHelper.getScopeActivity() instanceof SettingsActivity) {
                    CalldoradoStatsReceiver.sendStatsEvent(activity, StatsEventIds.settingsOptinFullscreenClickAccept);
                } else {
                    CalldoradoStatsReceiver.sendStatsEvent(activity, StatsEventIds.appStartOptinFullscreenClickAccept);
                }
                // The host activity is only closed when it is an OptInActivity; the deny path
                // closes it in every case.
                if (activity instanceof OptInActivity) {
                    activity.finish();
                }
            }
        });

        llButton.addView(button, buttonParams);


        llWic.addView(llButton, llButtonParams);

        sv.addView(llWic);
        LinearLayout.LayoutParams wmWC = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llRoot.addView(sv, wmWC);

        // The root holds the header block above the scroll view, which holds the preview and both
        // buttons.
        setContentView(llRoot);
    }
}
