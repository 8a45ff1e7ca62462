/*
 * Asks the player whether to pay to reset during a boss race. Confirm starts a payment through
 * ResetSureListener. Cancel or back marks the player's boss-fight component as not reset and
 * closes the dialog.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;

import com.mz.app.res.R;
import com.mz.gui.customview.RelativeButton;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.bossfight.BossFightPlayerComponent;

/**
 * The Dialog to prompt player permit or not to pay for resetting the player in the boss race
 */
public class ResetBossDialog extends BaseDialog {

	
	@Override
	protected void initContent(LayoutInflater inflater) {
		setContentView(R.layout.player_reset_of_boss);
	}

	public ResetBossDialog(Activity context) {
		super(context);
		// Overrides BaseDialog's non-cancelable setting, so super.onBackPressed below can close
		// the dialog.
		setCancelable(true);
		bindButtons();
	}

	private void bindButtons() {
		/** 确定 **/
		((RelativeButton) findViewById(R.id.reset_player_sure_btn))
				.setOnClickListener(new ResetSureListener(ResetBossDialog.this));
		/** 取消 **/
		((RelativeButton) findViewById(R.id.reset_player_canle_btn))
				.setOnClickListener(new ResetCancelListener(ResetBossDialog.this));
	}

	@Override
	public void onBackPressed() {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		// The cast assumes the player car's AI component is a BossFightPlayerComponent, which
		// holds only during a boss race.
		BossFightPlayerComponent component = (BossFightPlayerComponent) GameInterface.getInstance().getRace()
				.getRaceData().playerCar.getComponent(Component.ComponentType.AI);
		component.setResetPlayerofBoss(false);
		super.onBackPressed();
	}

}
