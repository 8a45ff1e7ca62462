/*
 * Payment callback for the boss reset: release marks the reset as granted on the player's
 * boss-fight component. It then closes the dialog held by the listener that started the payment.
 */
package com.mz.racing.view2d.dialog;

import com.mz.jpctl.entity.Component;
import com.mz.pay.PayResult;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.bossfight.BossFightPlayerComponent;

class ResetPayResult extends PayResult {
	final ResetSureListener sureListener;
	ResetPayResult(ResetSureListener sureListener){
		this.sureListener = sureListener;
	}
	@Override
	public void release() {
		//购买成功
		BossFightPlayerComponent component = (BossFightPlayerComponent) GameInterface.getInstance().getRace()
				.getRaceData().playerCar.getComponent(Component.ComponentType.AI);
		component.setResetPlayerofBoss(true);
		sureListener.dialog.dismiss();
	}
}
