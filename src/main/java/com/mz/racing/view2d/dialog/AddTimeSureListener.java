/*
 * Confirm handler for the add-time dialog: it plays the click sound and starts payment item 66 on
 * the activity held by GameInterface, passing an AddTimePayResult that closes the dialog once
 * released. The click itself never closes the dialog.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.pay.Fee;
import com.mz.pay.PayResult;
import com.mz.racing.main.GameInterface;

class AddTimeSureListener implements View.OnClickListener {

	final AddTimeDialog addTimeDialog;

	AddTimeSureListener(AddTimeDialog addTimeDialog) {
		this.addTimeDialog = addTimeDialog;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		PayResult payResult = new AddTimePayResult(this);
		/// 充值:加时(id=66)
		Activity currentActivity = GameInterface.getInstance()
				.getActivity();
		Fee.getInstance().pay(currentActivity, 66, payResult,
				Fee.PositionType.NONE);

	}
	
}
