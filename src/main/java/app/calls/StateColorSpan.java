/*
 * Clickable text span whose color switches between a normal and a selected color; subclasses
 * supply the click handling.
 */
package app.calls;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class StateColorSpan extends ClickableSpan {
    private Context context;
    private boolean selected;
    private int normalColor;
    private int selectedColor;

    public StateColorSpan(Context context, int normalColor, int selectedColor) {
        this.context = context;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    /**
     * The new state shows only when the span's text is next drawn.
     */
    public void setSelected(boolean b) {
        selected = b;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after the base link styling, so only the color is replaced and the underline stays.
        ds.setColor(selected ? selectedColor : normalColor);
    }
}
