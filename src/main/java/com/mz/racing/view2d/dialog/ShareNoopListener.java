/*
 * Button handler that does nothing itself; the AlertDialog still closes after the click.
 */
package com.mz.racing.view2d.dialog;

import android.content.DialogInterface;

class ShareNoopListener implements DialogInterface.OnClickListener {
	final ShareDialog dialog;
	ShareNoopListener(ShareDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
