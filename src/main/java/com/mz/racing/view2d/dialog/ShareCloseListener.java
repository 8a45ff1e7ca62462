/*
 * Close-icon handler that dismisses the ShareDialog it was built with.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

class ShareCloseListener implements View.OnClickListener {
	final ShareDialog dialog;

	ShareCloseListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
