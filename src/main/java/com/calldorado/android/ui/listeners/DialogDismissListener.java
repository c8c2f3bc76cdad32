package com.calldorado.android.ui.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog with no other effect.
 */
final class DialogDismissListener
	implements android.view.View.OnClickListener {

	final Dialog dialog;

	DialogDismissListener(Dialog dialog1) {
		dialog = dialog1;
	}

	public void onClick(View view) {
		dialog.dismiss();
	}
}
