/*
 * Opens the share alert with false as the friend-circle flag, then closes the share panel.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

class ShareWxListener implements View.OnClickListener {
	final ShareDialog dialog;

	ShareWxListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.showShareDialog(dialog.getContext(), false);
		dialog.dismiss();
	}
}
