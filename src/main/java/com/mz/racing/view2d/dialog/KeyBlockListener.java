/*
 * Key listener that consumes only the search key by returning true for it, so every other key
 * reaches the dialog's default handling.
 */
package com.mz.racing.view2d.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBlockListener implements DialogInterface.OnKeyListener {
	final LoadingDialog dialog;

	KeyBlockListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
