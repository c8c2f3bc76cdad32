/*
 * Click handler that only dismisses its dialog, with no stats event or callback.
 */
package com.calldorado.android.ui.listeners;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener
	implements android.view.View.OnClickListener {

	final Dialog dialog;

	DialogDismissListener(Dialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
	}
}
