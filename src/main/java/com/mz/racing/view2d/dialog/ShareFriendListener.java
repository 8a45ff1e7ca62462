/*
 * Opens the share alert with true as the friend-circle flag, then closes the share panel.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

class ShareFriendListener implements View.OnClickListener {
	final ShareDialog dialog;

	ShareFriendListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.showShareDialog(dialog.getContext(), true);
		dialog.dismiss();
	}
}
