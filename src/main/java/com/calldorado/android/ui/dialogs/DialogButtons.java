package com.calldorado.android.ui.dialogs;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The row of buttons at the foot of the library's dialogs, each button an equal share of it. A
 * button is labelled OK unless it is given a text.
 */
public final class DialogButtons {
    /**
     * Only static factories; never instantiated.
     */
    private DialogButtons() {
    }

    public static LinearLayout createButtonLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public static Button createButton(Context context) {
        Button button = new Button(context);
        // Width 0 with weight 1: every button in the row gets the same width, whatever its text.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        button.setText(android.R.string.ok);
        return button;
    }

    public static Button createButtonWithText(Context context, String text) {
        Button button = createButton(context);
        // Replaces the OK label set by createButton.
        button.setText(text);
        return button;
    }
}
