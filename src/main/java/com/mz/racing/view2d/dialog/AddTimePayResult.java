/*
 * Payment callback for the add-time purchase: on release it sets the game paused and loading,
 * unlike the cancel path, sends message 3401, then closes the dialog reached through the sure
 * listener.
 */
package com.mz.racing.view2d.dialog;

import com.mz.jpctl.util.LogHandler;
import com.mz.pay.PayResult;
import com.mz.racing.main.GameInterface;

class AddTimePayResult extends PayResult {

	final AddTimeSureListener sureListener;

	AddTimePayResult(AddTimeSureListener sureListener) {
		this.sureListener = sureListener;
	}
	
	@Override
	public void release() {
		GameInterface.getInstance().setPaused(true);
		GameInterface.getInstance().setLoading(true);
		LogHandler.handler.sendEmptyMessage(3401);
		sureListener.addTimeDialog.dismiss();
	}
	
}
