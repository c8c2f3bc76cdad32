/*
 * Gives a button press feedback by tinting its background on touch down and clearing the tint on
 * touch up or cancel.
 */
package app.calls;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class ButtonTouchListener implements View.OnTouchListener {
    final CallerIdInfoDialog dialog;

    ButtonTouchListener(CallerIdInfoDialog param) {
        dialog = param;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Button b = (Button) v;
                // White at 0xAA alpha drawn with SRC_ATOP lightens only the background's existing
                // pixels.
                b.getBackground().setColorFilter(0xAAFFFFFF, PorterDuff.Mode.SRC_ATOP);
                b.invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                b = (Button) v;
                b.getBackground().clearColorFilter();
                b.invalidate();
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own click handling still
        // runs.
        return false;
    }
}
