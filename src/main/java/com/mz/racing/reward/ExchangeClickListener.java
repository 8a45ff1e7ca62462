/*
 * Exchange-button handler that enforces the attempt limit, checks the code length and starts the
 * request. Nothing happens while a request runs; after three failed tries, requests are refused
 * until 30 minutes pass from the stored last-try time.
 */
package com.mz.racing.reward;

import android.content.DialogInterface;
import android.widget.EditText;

class ExchangeClickListener implements DialogInterface.OnClickListener {
	
	final ExchangeDialog dialog;
	private final EditText codeInput;

	ExchangeClickListener(ExchangeDialog exchangeDialog, EditText codeInput) {
		dialog = exchangeDialog;
		this.codeInput = codeInput;
	}

	public void onClick(DialogInterface dialog, int which) {
		boolean canRequest = false;
		if (this.dialog.requesting) {
			canRequest = false;

		} else {
			if (this.dialog.getTryTimes() < 3) {
				canRequest = true;
			} else {
				long lastTryTime = this.dialog.getLastTryTime();
				long currentTime = System.currentTimeMillis();
				// A negative value means no time is stored, so the lockout window starts at this
				// first refused click.
				if (lastTryTime < 0) {
					lastTryTime = System.currentTimeMillis();
					this.dialog.saveLastTryTime(lastTryTime);
				}
				// 30 minutes is 1,800,000 ms; once passed, the counter and timestamp are reset and
				// the request goes ahead.
				if (currentTime - lastTryTime > 1000 * 60 * 30) {
					this.dialog.saveTryTimes(0);
					this.dialog.saveLastTryTime(-1);
					canRequest = true;
				} else {
					this.dialog.showToast("You've entered the wrong code3times, please try again after30min!"); //$NON-NLS-1$
					this.dialog.setDialogShowing(dialog, true);
					this.dialog.dialogOpen = false;
				}

			}
		}

		if (canRequest) {
			// Clearing the showing flag keeps the dialog open while the code is checked or sent.
			this.dialog.setDialogShowing(dialog, false);

			String code = codeInput.getText().toString();
			// A code that is not 8 characters counts as a failed try without contacting the
			// server.
			if (code.length() != 8) {
				this.dialog.showToast("Invalid code, please try again.");
				this.dialog.incrementTryTimes();
			} else {
				// Kept so the usage report after success sends the same code.
				this.dialog.exchangeCode = code;
				this.dialog.new ExchangeTask().execute(this.dialog.packageName, this.dialog.versionName, code);
			}
		}
	}

}
