/*
 * Wraps the pause view found under the root view. It starts hidden and disabled and gets a touch
 * listener; showing it also enables it and makes it clickable, and hiding does the opposite.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.app.res.R;

public class PauseButtonController {
	private View pauseView;
	
	PauseButtonController(View rootView)
	{
		this.pauseView = rootView.findViewById(R.id.game_pause);
		this.setPauseShown(false);
		pauseView.setOnTouchListener(new PauseTouchListener(this));
	}
	
	public void setPauseShown(boolean shown) 
	{
		pauseView.setVisibility(shown?View.VISIBLE:View.INVISIBLE);
		if(shown)
			enablePause();
		else
			disablePause();
	}
	
	public void disablePause()
	{
		pauseView.setEnabled(false);
		pauseView.setClickable(false);
	}
	
	public void enablePause()
	{
		pauseView.setEnabled(true);
		pauseView.setClickable(true);
	}
}
