/*
 * Pay callback for a gold charge made from DuobaoPage. On release, it sets the game stage from pay
 * item 330, refreshes money and stars, saves the player and shows a toast. It then draws right
 * away if the new gold covers threshold. onResult always stops the running sound and lets the page
 * take taps again.
 */
package com.mz.racing.view2d.duobao;

import android.content.Context;
import android.widget.Toast;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.pay.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemPayManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

class ChargeSuccessResult extends PayResult {
	
	final DuobaoPage owner;
	/**
	 * Gold needed for a draw, passed in by the page that started the charge.
	 */
	private final int threshold;
	
	ChargeSuccessResult(DuobaoPage duobaoPage, int threshold) {
		owner = duobaoPage;
		this.threshold = threshold;
	}

	@Override
	public void release() {
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		GameInterface.setStage(ItemPayManager.getInstance().getPayItem(330).stage);
		// The displayed money is refreshed before saveCurrentPlayer, so the saved player matches
		// what the screen shows.
		Util.updateMoneyAndStars(activity);
		Init.saveCurrentPlayer(activity);
		
		Toast.makeText(activity, "Charging success!", Toast.LENGTH_SHORT).show();
		//默认充值完成后就会直接使用
		if(threshold <= PlayerInfo.getInstance().getGold()) {
			// Runs only when gold is at least threshold. For example, with threshold 500, gold of
			// 500 draws and gold of 499 does not.
			owner.performDraw();
		}
	}

	@Override
	public void onResult(Context context, PayResultInfo result) {
		super.onResult(context, result);
		// Unpaid or failed: the spin sound stops and the page takes taps again.
		SoundManager.getInstance().stop(R.raw.voice_duobao_running);
		owner.canClick = true;
	}

}
