/*
 * Key listener for the exchange-code field that accepts ASCII letters and digits.
 */
package com.mz.racing.reward;

import android.text.method.NumberKeyListener;

class CodeKeyListener extends NumberKeyListener {
	
	final ExchangeDialog dialog;

	CodeKeyListener(ExchangeDialog exchangeDialog) {
		dialog = exchangeDialog;
	}

	@Override
	public int getInputType() {
		return 0x00000001 | 0x00001000;
	}

	@Override
	protected char[] getAcceptedChars() {
		// Filled as 26 lowercase letters, 26 uppercase letters, then 10 digits; e.g. index 52
		// gives '0' and index 61 gives '9'.
		char[] acceptedChars = new char[62];
		for (int i = 0; i < 26; i++) {
			acceptedChars[i] = (char) ('a' + i);
		}
		for (int i = 26; i < 52; i++) {
			acceptedChars[i] = (char) ('A' + i - 26);
		}
		for (int i = 52; i < 62; i++) {
			acceptedChars[i] = (char) ('0' + i - 26 - 26);
		}
		return acceptedChars;
	}
}
