/*
 * Shows a press tint on the OK button of the info dialog. On touch down it overlays translucent
 * white on the button background and clears it again on release or cancel.
 */
package app.calls;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class TouchTintListener implements View.OnTouchListener {
    final PermissionInfoDialog dialog;

    TouchTintListener(final PermissionInfoDialog dialog) {
		this.dialog = dialog;
	}

	public boolean onTouch(View v, MotionEvent me) {
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN: // overlay
			((Button) v).getBackground().setColorFilter(0xaaffffff,
					PorterDuff.Mode.SRC_ATOP);
			v.invalidate();
			break;
		// Falls through to the cancel case, so a release also clears the tint.
		case MotionEvent.ACTION_UP: {
		}
		case MotionEvent.ACTION_CANCEL: // clear
			((Button) v).getBackground().clearColorFilter();
			v.invalidate();
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the button's click listener still fires.
		return false;
	}
}
