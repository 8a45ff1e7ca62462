/*
 * Reacts to a press on the pause view. On touch down, if there is no race activity or back press
 * is enabled, it opens the quit dialog and sends the player state. Returning false leaves the
 * event unconsumed, so the view's own handling still runs.
 */
package com.mz.racing.view2d.game;

import android.view.MotionEvent;
import android.view.View;

import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.RaceLauncher;

class PauseTouchListener implements View.OnTouchListener {
	final PauseButtonController pauseButton;
	PauseTouchListener(PauseButtonController pauseButtonController)
	{
		pauseButton = pauseButtonController;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			RaceActivity mRace = GameInterface.getInstance().getRaceActivity();
			if(mRace == null || mRace.isEnableBackPress())
			{
			 GameViewManager.getInstance().showQuitDialog();

			RaceLauncher.sendPlayerState();
			}
		}
		return false;
	}
}
