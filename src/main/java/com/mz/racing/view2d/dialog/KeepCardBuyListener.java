/*
 * Buy handler for the keep card button when the player has no card to use: it plays the click
 * sound and starts payment item 61 with a KeepCardPayResult, which grants and spends the card and
 * closes the dialog on release.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.pay.Fee;
import com.mz.pay.PayResult;

class KeepCardBuyListener implements View.OnClickListener {

	final KeepCardDialog keepCardDialog;
	private final Activity activity;

	KeepCardBuyListener(KeepCardDialog keepCardDialog, Activity activity) {
		this.keepCardDialog = keepCardDialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		PayResult payResult = new KeepCardPayResult(this, activity);
		Fee.getInstance().pay(activity, 61,
				payResult, Fee.PositionType.NONE);
	}
	
}
