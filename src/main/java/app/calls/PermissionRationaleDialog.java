/*
 * Builds a permission rationale dialog in code inside onCreate. It has a title over an accent bar,
 * a scrollable description, and positive and negative buttons. Each button's listener closes the
 * dialog and routes the choice to the host activity through the package-private context field.
 * After the content is set, the window background becomes plain white and the window width is
 * fixed to the screen width minus 25 dp.
 */
package app.calls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calldorado.android.ThemeConfig;
import com.calldorado.android.ui.dialogs.DialogButtons;

/**
 * Permission rationale dialog.
 */
public final class PermissionRationaleDialog extends Dialog {

    /**
     * Read by PositiveClickListener and NegativeClickListener to find the host activity type.
     */
    Context context;

    public PermissionRationaleDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The white ColorDrawable set after setContentView at the end of onCreate replaces this
        // background.
        getWindow().setBackgroundDrawable(DrawableFactory.buildTwoLayerBackground(context));

        /* Create main content layout. */
        LinearLayout mainLayout = new LinearLayout(context, null);
        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(params);
        // The theme's dialog colour is painted on the content itself, independent of the window
        // background.
        mainLayout.setBackgroundColor(ThemeConfig.getInstance(context).getDialogBackgroundColor());

        /* Create title text. */
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final TextView title = new TextView(context);
        title.setText(AppConfig.getInstance().freeCallerId);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        title.setTextColor(ThemeConfig.getInstance(context).getTextColor());

        /* Set layout parameters of the title text. */
        LinearLayout.LayoutParams paramsTitle
            = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each 20 dp margin is converted to pixels and rounded up. At density 2 that is 40 px.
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
        TextView colorLayer = new TextView(context);
        colorLayer.setBackgroundColor(ThemeConfig.getInstance(context).getAccentColor());
        // The 2 dp side padding insets both the title and the accent bar.
        titleLayout.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
            context.getResources().getDisplayMetrics())), 0, (int) Math.ceil(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())), 0);
        // The accent bar is as wide as its parent and 2 dp tall.
        titleLayout.addView(colorLayer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
            context.getResources().getDisplayMetrics()))));
        mainLayout.addView(titleLayout);

        /* Create description text of the dialog. */
        LinearLayout.LayoutParams paramsScrollableRelative;

        // Height 0 with weight 2 means the scroll view's height comes from leftover layout space
        // rather than from its text.
        paramsScrollableRelative = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2f);

        ScrollView scrollableRelative = new ScrollView(context);
        scrollableRelative.setId(400);

        // Stretches short text to the full scroll area.
        scrollableRelative.setFillViewport(true);
        scrollableRelative.setLayoutParams(paramsScrollableRelative);
        // 20 dp of padding on all four sides around the description.
        scrollableRelative.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())));
        // Holds the description inside the scroll view.
        RelativeLayout relative = new RelativeLayout(context);
        final TextView description = new TextView(context);
        description.setId(500);
        description.setText(AppConfig.getInstance().allPermissionsRequired);
        description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        description.setTextColor(ThemeConfig.getInstance(context).getTextColor());

        RelativeLayout.LayoutParams paramsTitleRelative = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relative.addView(description, paramsTitleRelative);
        scrollableRelative.addView(relative);
        mainLayout.addView(scrollableRelative);

        /* Create the button that requests the permission again. */
        LinearLayout buttonLayout = DialogButtons.createButtonLayout(context);
        Button positive = DialogButtons.createButton(context);
        ViewUtils.applyButtonStyle(positive);
        // PositiveClickListener closes the dialog and, from settings, requests the pending
        // permission again.
        positive.setOnClickListener(new PositiveClickListener(this));
        buttonLayout.addView(positive);

        /* Create the "Cancel" button, which declines. */
        Button negative = DialogButtons.createButtonWithText(context, getContext().getString(android.R.string.no));
        ViewUtils.applyButtonStyle(negative);
        // NegativeClickListener closes the dialog and reports the decline to the host activity.
        negative.setOnClickListener(new NegativeClickListener(this));
        buttonLayout.addView(negative);

        /* Add the button layout to the main layout. */
        mainLayout.addView(buttonLayout);
        setContentView(mainLayout);
        // Runs after setContentView, so this white background is the one the window ends up with.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The current attributes are copied first so that only the width and height change.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        // On a 1080-px-wide screen where 25 dp is 75 px, the dialog is 1005 px wide.
        layoutParams.width = ViewUtils.getScreenWidth(context) - ViewUtils.dpToPx(25, context);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The new size takes effect only once the attributes are set back on the window.
        window.setAttributes(layoutParams);
    }
}
