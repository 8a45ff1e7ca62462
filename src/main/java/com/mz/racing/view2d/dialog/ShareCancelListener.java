/*
 * Dismisses the AlertDialog whose button was clicked, because the parameter named dialog shadows
 * the ShareDialog field.
 */
package com.mz.racing.view2d.dialog;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnClickListener {
	final ShareDialog dialog;
	ShareCancelListener(ShareDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
