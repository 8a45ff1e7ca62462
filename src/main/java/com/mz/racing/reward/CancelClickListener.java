/*
 * Cancel-button handler: sets the showing flag back to true and clears dialogOpen so the exchange
 * dialog can be opened again.
 */
package com.mz.racing.reward;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final ExchangeDialog dialog;

	CancelClickListener(ExchangeDialog exchangeDialog) {
		dialog = exchangeDialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.dialog.setDialogShowing(dialog, true);
		this.dialog.dialogOpen = false;
	}

}
