package com.mz.jpctl.util;

import android.content.Context;
import android.view.View;

import com.mz.jpctl.config.GameConfig;

/**
 * Shows or hides the view the game renders into, following the config's window mode
 * (0 shown, anything else hidden).
 */
public class WindowController {
	private final View mView;

	public WindowController(View view, Context context, GameConfig config) {
		mView = view;
	}

	public void setWindowMode(int mode) {
		mView.setVisibility(mode == 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
