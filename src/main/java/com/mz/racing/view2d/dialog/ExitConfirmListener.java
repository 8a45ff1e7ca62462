/*
 * Click handler for the exit dialog's confirm button: it plays the click sound, tells the main
 * activity to exit the game, then dismisses the dialog.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.activity.MainActivity;

class ExitConfirmListener implements View.OnClickListener {
	final ExitGameDialog dialog;
	ExitConfirmListener(ExitGameDialog dialog, Activity context){
		this.dialog = dialog;
		this.activity = context;
	}

	private final Activity activity;
	
	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		// The activity given to the constructor has to be a MainActivity, or this cast throws.
		MainActivity mContext = (MainActivity) activity;
		mContext.onExitGame();
		dialog.dismiss();
	}
}
