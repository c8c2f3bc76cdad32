/*
 * Builds and shows a modal, title-less dialog that explains why permissions are needed. It is
 * hosted by a PermissionCheckActivity, and the dialog calls back into that activity. The whole
 * view tree is created in code in onCreate, and its colours come from ThemeConfig. The layout is a
 * header with a title and a divider, a scrolling body text, and an OK button. Pressing OK
 * dismisses the dialog and lets the activity carry on its permission flow. Pressing Back finishes
 * the activity instead.
 */
package app.calls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calldorado.android.ThemeConfig;
import com.calldorado.permissions.PermissionCheckActivity;

public final class PermissionDialog extends Dialog {
  Context context;

  /**
   * The constructor accepts only a PermissionCheckActivity, so later casts of context back to that
   * type always succeed.
   */
  public PermissionDialog(PermissionCheckActivity context) {
    super(context);
    this.context = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A touch outside the dialog does not dismiss it, so the user has to use OK or Back.
    setCanceledOnTouchOutside(false);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawable(DrawableFactory.buildTwoLayerBackground(context));
    // The listener returns true for every key, so the dialog consumes all key events. Back never
    // goes through the normal cancel path; it finishes the host activity instead.
    setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          ((PermissionCheckActivity) PermissionDialog.this.context).finish();
        }
        return true;
      }
    });

    // Vertical root holding the header, the scrolling body and the button. Its width matches the
    // window and its height wraps its content.
    LinearLayout container = new LinearLayout(context, null);
    LinearLayout.LayoutParams containerParams =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    container.setOrientation(LinearLayout.VERTICAL);
    container.setLayoutParams(containerParams);
    container.setBackgroundColor(ThemeConfig.getInstance(context).getBackgroundColor());

    LinearLayout header = new LinearLayout(context);
    header.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams headerParams =
        new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    header.setLayoutParams(headerParams);

    TextView titleText = new TextView(context);
    titleText.setText(AppConfig.getInstance().permissionsExplained);
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
    titleText.setTextColor(ThemeConfig.getInstance(context).getTextColor());
    LinearLayout.LayoutParams titleTextParams =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // applyDimension with COMPLEX_UNIT_DIP turns 20 dip into pixels for this screen, e.g. 40 px at
    // density 2.0. ceil keeps small values from rounding down to 0.
    titleTextParams.leftMargin = (int) Math.ceil(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()));
    titleTextParams.rightMargin = (int) Math.ceil(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()));
    titleTextParams.topMargin = (int) Math.ceil(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()));
    titleTextParams.bottomMargin = (int) Math.ceil(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()));
    header.addView(titleText, titleTextParams);

    // A 2 dip tall view filled with the theme divider colour forms a line under the title. The
    // header also gets 2 dip of left and right padding.
    TextView headerView = new TextView(context);
    headerView.setBackgroundColor(ThemeConfig.getInstance(context).getDividerColor());
    header.setPadding((int) Math.ceil(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())), 0,
        (int) Math.ceil(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())), 0);
    LinearLayout.LayoutParams headerViewParams =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) Math.ceil(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())));
    header.addView(headerView, headerViewParams);

    container.addView(header);

    // The body and the button both use a height of 0 with weights 2 and 1. LinearLayout then
    // shares the remaining height between them in a 2:1 ratio, so the text scrolls and the button
    // stays visible.
    ScrollView bodyContainer = new ScrollView(context);
    bodyContainer.setId(400);
    LinearLayout.LayoutParams bodyContainerParams =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2.0f);
    // fillViewport stretches the inner layout to the scroll view's height when the text is shorter
    // than the visible area.
    bodyContainer.setFillViewport(true);
    bodyContainer.setLayoutParams(bodyContainerParams);
    bodyContainer.setPadding(
        (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())),
        (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())),
        (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())),
        (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())));

    RelativeLayout layout = new RelativeLayout(context);
    TextView body = new TextView(context);
    body.setId(500);
    body.setText(AppConfig.getInstance().permissionsRequired);
    body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
    body.setTextColor(ThemeConfig.getInstance(context).getTextColor());
    RelativeLayout.LayoutParams bodyParams =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layout.addView(body, bodyParams);
    bodyContainer.addView(layout);
    container.addView(bodyContainer);
    Button okButton = new Button(context);
    okButton.setText(android.R.string.ok);
    okButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    okButton.setTextColor(ThemeConfig.getInstance(context).getButtonTextColor());
    okButton.setBackgroundDrawable(DrawableFactory.buildThreeLayerBackground(context));

    // This gives press feedback by hand, because the button uses a custom layered background. On
    // press, a translucent white filter in SRC_ATOP mode tints only the background's opaque
    // pixels. On release or cancel, the filter is removed. Returning false lets the normal click
    // handling still run.
    okButton.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN: {
            Button view = (Button) v;
            view.getBackground().setColorFilter(0xAAFFFFFF, PorterDuff.Mode.SRC_ATOP);
            v.invalidate();
            break;
          }
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL: {
            Button view = (Button) v;
            view.getBackground().clearColorFilter();
            v.invalidate();
            break;
          }
        }
        return false;
      }
    });
    okButton.setClickable(true);

    // The dialog is dismissed before continuePermissionFlow runs, so whatever the activity shows
    // next is not covered by this dialog.
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
        ((PermissionCheckActivity) context).continuePermissionFlow();
      }
    });

    LinearLayout.LayoutParams buttonParams =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
    // 10 dip of top and bottom padding; at density 2.0 this comes to 20 px each.
    okButton.setPadding(0,
        (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())),
        0,
        (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())));
    container.addView(okButton, buttonParams);

    // The programmatic root becomes the dialog's whole content. No XML layout is used.
    setContentView(container);
  }
}
