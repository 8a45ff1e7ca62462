/*
 * Confirm handler for the boss reset dialog: it plays the click sound and calls Fee.pay with 65
 * and a ResetPayResult. The dialog stays open until that callback closes it.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.pay.Fee;
import com.mz.racing.main.GameInterface;

class ResetSureListener implements View.OnClickListener {
	final ResetBossDialog dialog;
	ResetSureListener(ResetBossDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		Fee.getInstance().pay(GameInterface.getInstance().getActivity(),
				65,
				new ResetPayResult(ResetSureListener.this),
				Fee.PositionType.NONE);
	}
}
