package com.calldorado.android.ui.views.checkbox;

import android.content.Context;
import android.widget.CheckBox;

import app.calls.CheckBoxDrawableBuilder;

/**
 * A check box drawn by the library's animated check-box drawable in the theme's colours.
 */
public class CheckBoxMaterial extends CheckBox {
    public CheckBoxMaterial(Context context) {
        super(context);
        // Replaces the platform's check mark; set once here for each box.
        setButtonDrawable(new CheckBoxDrawableBuilder(context).build());
    }
}
