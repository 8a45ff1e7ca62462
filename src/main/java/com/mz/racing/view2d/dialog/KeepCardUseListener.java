/*
 * Use handler for the keep card button when a card is available: unless the player has the
 * permanent keep card, it lowers the keep card count by one, then resets the player through
 * GameInterface, saves the player with the dialog's context and closes the dialog once through
 * dismissSafely.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

class KeepCardUseListener implements View.OnClickListener {

	final KeepCardDialog keepCardDialog;
	private final PlayerInfo.Info playerInfo;

	KeepCardUseListener(KeepCardDialog keepCardDialog, PlayerInfo.Info playerInfo) {
		this.keepCardDialog = keepCardDialog;
		this.playerInfo = playerInfo;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		// A permanent keep card is used without spending any of the count.
		if (!playerInfo.isEnablePermanentItemKeepCard()) {
			ItemDefine keepCard = GameInterface.getItemDefine(EItemType.EITEM_KEEP_CARD);
			keepCard.setCount(keepCard.getCount() - 1);
		}
		GameInterface.resetPlayer();
		Init.saveCurrentPlayer(keepCardDialog.getContext());
		keepCardDialog.dismissSafely();
	}
	
}
