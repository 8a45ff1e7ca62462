/*
 * Payment callback for buying a keep card: on release it grants pay item 61 with its multiplier,
 * shows a toast, lowers the keep card count by one, resets the player, saves, and closes the
 * dialog.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.widget.Toast;

import com.mz.pay.ItemPayInfo;
import com.mz.pay.PayResult;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.play.item.data.ItemPayManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

class KeepCardPayResult extends PayResult {

	final KeepCardBuyListener buyListener; 
	private final Activity activity;
	
	
	
	KeepCardPayResult(KeepCardBuyListener buyListener, Activity activity) {
		this.buyListener = buyListener; 
		this.activity =activity;
	}



	@Override
	public void release() {
		ItemPayInfo.PayItem payItem = ItemPayManager.getInstance().getPayItem(61);
		PlayerInfo.grantItem(activity, 61, payItem.multiplier);
		Toast.makeText(activity, "Charging success!", Toast.LENGTH_SHORT)
				.show();
		ItemDefine keepCardDefine =GameInterface.getItemDefine(EItemType.EITEM_KEEP_CARD);
		int num = keepCardDefine.getCount();
		// Same decrement as KeepCardUseListener applies to a non-permanent card, done before the
		// player is reset.
		num--;
		keepCardDefine.setCount(num);
		GameInterface.resetPlayer();
		Init.saveCurrentPlayer(activity);
		// Calls dismiss directly rather than dismissSafely, so the dismissable flag stays true.
		buyListener.keepCardDialog.dismiss();
	}
	
}
