/*
 * Add-time dialog whose confirm button starts a payment through AddTimeSureListener and whose
 * cancel button runs AddTimeCancelListener. Back press repeats the cancel steps before the default
 * back handling, so both ways out leave the game loading and unpaused.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;

import com.mz.app.res.R;
import com.mz.gui.customview.RelativeButton;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.main.GameInterface;

/**
 * 加时的对话框。
 */
public class AddTimeDialog extends BaseDialog {

	public AddTimeDialog(Activity activity) {
		super(activity);
		// Cancelable, so the super.onBackPressed call below really closes the dialog.
		setCancelable(true);
		bindButtons();
	}
	
	
	private void bindButtons(){
		RelativeButton sureBtn = (RelativeButton)findViewById(R.id.add_time_sure_btn);
		sureBtn.setOnClickListener(new AddTimeSureListener(this));
		RelativeButton canleBtn = (RelativeButton)findViewById(R.id.add_time_canle_btn);
		canleBtn.setOnClickListener(new AddTimeCancelListener(this));
	}

	@Override
	public void onBackPressed() {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		GameInterface.getInstance().setLoading(true);
		GameInterface.getInstance().setPaused(false);
		LogHandler.handler.sendEmptyMessage(3401);
		// Runs after the game state is changed, so the dialog closes only once the game is set to
		// resume.
		super.onBackPressed();
	}

	@Override
	protected void initContent(LayoutInflater inflater) {
		this.setContentView(R.layout.dialog_add_time);
	}

}
