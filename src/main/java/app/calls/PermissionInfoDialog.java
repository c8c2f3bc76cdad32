/*
 * Builds a permission info dialog entirely in code inside onCreate. It has a title over an accent
 * bar, a scrollable description, an optional "don't ask again" row and a full-width OK button.
 * Taps on that row come to this dialog's onClick, which flips a local flag, shows it on the
 * checkbox and stores it in settings. The OK button, the back key and the press tint are handled
 * by ButtonClickListener, KeyDismissListener and TouchTintListener, which read the context field
 * to reach the host activity.
 */
package app.calls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calldorado.android.ThemeConfig;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.android.ui.views.checkbox.CheckBoxMaterial;

/**
 * Dialog explaining a permission, with an optional "don't ask again" checkbox.
 */
public final class PermissionInfoDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-private so the listener classes can check which activity type hosts the dialog.
     */
    Context context;

    /**
     * Created only when the "don't ask again" row is built. onClick is attached only to that row,
     * so the box exists whenever onClick runs from it.
     */
    private CheckBoxMaterial checkBox;

    /**
     * Starts false for each dialog instance and is not loaded from settings. The first tap stores
     * true.
     */
    private boolean checked = false;

    public PermissionInfoDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Each tap flips the flag, and the stored setting follows it: true, then false, then true
        // again.
        checked = !checked;
        checkBox.setChecked(checked);
        CalldoradoManager.getInstance(context).getSettings().setDontAskAgain(checked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches never close the dialog. The back key is left entirely to
        // KeyDismissListener.
        setCanceledOnTouchOutside(false);
        // Android requires window features to be requested before content is set, and
        // setContentView is called at the very end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(DrawableFactory.buildTwoLayerBackground(context));
        // This listener consumes every key, so the back key can only close the dialog through its
        // own logic.
        setOnKeyListener(new KeyDismissListener(this));

        /* Create main content layout. */
        LinearLayout mainLayout = new LinearLayout(context, null);
        LinearLayout.LayoutParams params
            = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(params);
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final TextView title = new TextView(context);
        title.setText(AppConfig.getInstance().overlayPermission);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        title.setTextColor(ThemeConfig.getInstance(context).getTextColor());

        /* Set layout parameters of the title text. */
        LinearLayout.LayoutParams paramsTitle
            = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts dp to pixels and rounds up. 20 dp is 30 px at density 1.5 and ceil(26.6) = 27
        // px at density 1.33.
        paramsTitle.leftMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
            context.getResources().getDisplayMetrics()));
        paramsTitle.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
            context.getResources().getDisplayMetrics()));
        paramsTitle.topMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
            context.getResources().getDisplayMetrics()));
        paramsTitle.bottomMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
            context.getResources().getDisplayMetrics()));
        titleLayout.addView(title, paramsTitle);

        /* Colored bar at the bottom of the title. */
        TextView coloredBar = new TextView(context);
        coloredBar.setBackgroundColor(ThemeConfig.getInstance(context).getAccentColor());
        // The 2 dp side padding on the title container insets both the title and the accent bar
        // below it.
        titleLayout.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
            context.getResources().getDisplayMetrics())), 0, (int) Math.ceil(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())), 0);

        // The bar is as wide as its parent and 2 dp tall, placed under the title.
        titleLayout.addView(coloredBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics()))));
        mainLayout.addView(titleLayout);

        /* Create description layout of the dialog. */
        LinearLayout.LayoutParams paramsScrollableRelative = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        ScrollView scrollableRelative = new ScrollView(context);
        // Fixed ids 400 here and 500 on the description let the views be found by id.
        scrollableRelative.setId(400);

        // Stretches the content to the viewport height when the text is shorter than the scroll
        // area.
        scrollableRelative.setFillViewport(true);
        scrollableRelative.setLayoutParams(paramsScrollableRelative);
        scrollableRelative.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())));
        LinearLayout descriptionLayout = new LinearLayout(context);
        descriptionLayout.setOrientation(LinearLayout.VERTICAL);

        final TextView description = new TextView(context);
        description.setId(500);
        description.setText(AppConfig.getInstance().overlayPermissionDescription);
        description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        description.setTextColor(ThemeConfig.getInstance(context).getTextColor());

        RelativeLayout.LayoutParams paramsTitleRelative = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionLayout.addView(description, paramsTitleRelative);


        // The row appears only when settings ask for it and the dialog is not hosted by
        // SettingsActivity.
        if (CalldoradoManager.getInstance(context).getSettings().shouldShowDontAskAgain()
                && !(context instanceof SettingsActivity)) {
            LinearLayout contentLayout = new LinearLayout(context);
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The whole row is the click target, so a tap anywhere on the text or the box toggles
            // the flag.
            contentLayout.setOnClickListener(this);
            contentLayout.setClickable(true);
            final TextView content = new TextView(context);
            content.setText(AppConfig.getInstance().dontAskAgain);
            content.setTextColor(ThemeConfig.getInstance(context).getTextColor());
            // The label is two dp larger than the theme's text size.
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ThemeConfig.getInstance(context).getTextSize() + 2);
            LinearLayout.LayoutParams paramsContent
                = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsContent.weight = 1;
            // Padding values come from the theme in dp and are converted and rounded up like the
            // margins above.
            content.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ThemeConfig.getInstance(context).getHorizontalPadding(), context.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ThemeConfig.getInstance(context).getVerticalPadding(), context.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ThemeConfig.getInstance(context).getHorizontalPadding(), context.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ThemeConfig.getInstance(context).getVerticalPadding(), context.getResources().getDisplayMetrics())));
            LinearLayout.LayoutParams paramsCheckMark
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsCheckMark.gravity = Gravity.CENTER_VERTICAL;
            paramsCheckMark.setMargins(0, 0, 0, 0);
            checkBox = new CheckBoxMaterial(context);
            checkBox.setLayoutParams(paramsCheckMark);
            // The box is not clickable, so taps on it go to the row and the flag is toggled once
            // rather than twice.
            checkBox.setClickable(false);
            contentLayout.addView(checkBox, paramsCheckMark);

            contentLayout.addView(content, paramsContent);
            descriptionLayout.addView(contentLayout);
        }

        scrollableRelative.addView(descriptionLayout);
        mainLayout.addView(scrollableRelative);

        /* Create "OK" button. */
        Button ok = new Button(context);
        // Uses the platform's own "OK" string resource.
        ok.setText(android.R.string.ok);
        ok.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        ok.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        ok.setTextColor(ThemeConfig.getInstance(context).getButtonTextColor());
        ok.setBackgroundDrawable(DrawableFactory.buildThreeLayerBackground(context));
        // The touch listener returns false, so the click listener below still gets the tap.
        ok.setOnTouchListener(new TouchTintListener(this));
        ok.setClickable(true);
        ok.setOnClickListener(new ButtonClickListener(this));
        LinearLayout.LayoutParams paramsButtonRelative
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        ok.setPadding(0,(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
            context.getResources().getDisplayMetrics())), 0,(int) Math.ceil(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())));
        mainLayout.addView(ok, paramsButtonRelative);
        // Set last, after the whole view tree is built.
        setContentView(mainLayout);
    }
}
