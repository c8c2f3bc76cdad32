/*
 * Builds a dialog with no title bar, entirely in code, for the settings activity that opens it.
 * The dialog shows a heading with a divider, a scrollable note saying that real-time caller ID
 * needs at least one other caller ID option, and an OK button. All text comes from AppConfig's
 * string set and all colours from ThemeConfig, and every size is converted from dp to pixels as
 * the views are built. Touches on the button go to ButtonTouchListener and clicks go to
 * DismissClickListener, which uses the stored context to call the activity.
 */
package app.calls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calldorado.android.ThemeConfig;
import com.calldorado.android.ui.SettingsActivity;

public final class CallerIdInfoDialog extends Dialog {
    /**
     * Holds the SettingsActivity passed to the constructor; DismissClickListener casts it back to
     * that type, so it must not be replaced with another kind of context.
     */
    Context context;

    public CallerIdInfoDialog(SettingsActivity settingsActivity) {
        super(settingsActivity);
        context = settingsActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        this.getWindow().setBackgroundDrawable(
            DrawableFactory.buildTwoLayerBackground(context));



        LinearLayout mainLayout = new LinearLayout(context, null);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainLayoutParams);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setText(AppConfig.getStrings().freeCallerIdTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        title.setTextColor(ThemeConfig.getInstance(context).getTextColor());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // applyDimension turns dp into pixels and ceil rounds up; at a density of 2.625, 20dp is
        // 52.5 and becomes 53 pixels.
        titleParams.leftMargin = (int) Math.ceil(TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()));
        titleParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()));
        titleParams.topMargin = (int) Math.ceil(TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()));
        titleParams.bottomMargin = (int) Math.ceil(TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()));

        contentLayout.addView(title, titleParams);

        TextView titleDivider = new TextView(context);
        titleDivider.setBackgroundColor(ThemeConfig.getInstance(context).getDividerColor());
        // Padding set after the title is added still applies to the whole layout: 2dp on the left
        // and right and none at the top or bottom, so the title and the divider are both inset 2dp
        // from each side.
        contentLayout.setPadding((int) Math.ceil(TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()))
                , 0, (int) Math.ceil(TypedValue.applyDimension
                        (TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())), 0);
        // The divider is an empty TextView whose only visible part is its background colour, sized
        // full width and 2dp high (at density 2.625, 5.25 rounds up to 6 pixels).
        contentLayout.addView(titleDivider, new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, (int) Math.ceil(TypedValue.applyDimension
                        (TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()))));

        mainLayout.addView(contentLayout);

        //Description
        ScrollView descriptionScrollView = new ScrollView(context);
        descriptionScrollView.setId(400);
        // Height 0 with weight 2, set against the button's weight 1, splits any spare vertical
        // space 2:1 between the note and the button.
        final LinearLayout.LayoutParams descriptionScrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f);
        // fillViewport stretches the content to the scroll view's height when the text is shorter
        // than the view.
        descriptionScrollView.setFillViewport(true);
        descriptionScrollView.setLayoutParams(descriptionScrollViewParams);
        descriptionScrollView.setPadding((int) Math.ceil(TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()))
                , (int) Math.ceil(TypedValue.applyDimension
                        (TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()))
                , (int) Math.ceil(TypedValue.applyDimension
                        (TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()))
                , (int) Math.ceil(TypedValue.applyDimension
                        (TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())));


        RelativeLayout descriptionRelativeLayout = new RelativeLayout(context);


        // Add the main heading/intro.
        TextView intro = new TextView(context);
        intro.setId(500);
        intro.setText(AppConfig.getStrings().realTimeCallerIdRequiresOtherNote);
        // Text sizes are given in dp, so they follow screen density but not the system font-size
        // setting.
        intro.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        intro.setTextColor(ThemeConfig.getInstance(context).getTextColor());
        RelativeLayout.LayoutParams introParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionRelativeLayout.addView(intro, introParms);

        descriptionScrollView.addView(descriptionRelativeLayout);

        mainLayout.addView(descriptionScrollView);

        //OK
        Button buttonOK = new Button(context);
        buttonOK.setText(android.R.string.ok);
        buttonOK.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        buttonOK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        buttonOK.setTextColor(ThemeConfig.getInstance(context).getButtonTextColor());
        buttonOK.setBackgroundDrawable(DrawableFactory.buildThreeLayerBackground(context));

        buttonOK.setClickable(true);
        buttonOK.setOnTouchListener(new ButtonTouchListener(this));
        // The touch listener gives the press tint and the click listener closes the dialog; both
        // work because onTouch returns false and lets the click through.
        buttonOK.setOnClickListener(new DismissClickListener(this));

        LinearLayout.LayoutParams buttonOKParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        buttonOK.setPadding(0, (int) Math.ceil(TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())), 0, (int) Math.ceil(TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())));
        mainLayout.addView(buttonOK, buttonOKParams);

        setContentView(mainLayout);
    }
}
