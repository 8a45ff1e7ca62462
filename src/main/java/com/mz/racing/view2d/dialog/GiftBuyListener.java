/*
 * Handles the buy button of a gift dialog. If PlayerInfo already marks the owner's gift type as
 * paid, it shows a toast and does not pay; the types checked are 1–5, 9 and 10. Otherwise it plays
 * the click sound and calls the owner's purchase with this dialog, so a successful payment can
 * close it.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

//点击购买
class GiftBuyListener implements View.OnClickListener {
	final GiftDialog.GiftDialogBase owner;
	private final Dialog dialog;

	GiftBuyListener(GiftDialog.GiftDialogBase owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		Util.loadingFlag = false;
		// Types 6, 7 and 8 have no paid flag in this check, so a tap on those types always reaches
		// purchase.
		if ((owner.giftType == 1 && PlayerInfo.getInstance().gift_payItem1)
				|| (owner.giftType == 2 && PlayerInfo.getInstance().gift_payItem2)
				|| (owner.giftType == 3 && PlayerInfo.getInstance().gift_payItem3)
				|| (owner.giftType == 4 && PlayerInfo.getInstance().gift_payItem4)
				|| (owner.giftType == 5 && PlayerInfo.getInstance().gift_payItem5)
				|| (owner.giftType == 9 && PlayerInfo.getInstance().gift_payItem9)
				|| (owner.giftType == 10 && PlayerInfo.getInstance().gift_payItem10)) {
			Toast.makeText(owner.activity, "You already have!", Toast.LENGTH_SHORT).show();
		} else {
			SoundManager.getInstance().playSound(R.raw.voice_btn_click);
			owner.purchase(owner.giftType, dialog);
		}
	}
}
