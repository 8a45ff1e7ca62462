/*
 * Runnable that reports the dialog's package, version and last exchanged code as used.
 */
package com.mz.racing.reward;

class ExchangeReporter implements Runnable {
	
	final ExchangeDialog dialog;

	ExchangeReporter(ExchangeDialog exchangeDialog) {
		dialog = exchangeDialog;
	}

	@Override
	public void run() {
		new ExchangeApi().reportUsage(dialog.packageName, dialog.versionName, dialog.exchangeCode);
	}


}
