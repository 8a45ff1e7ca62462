/*
 * Runnable that, when run, hides one image view by making it invisible while keeping its layout
 * space.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.widget.ImageView;

class HideViewTask implements Runnable {
	private final ImageView view;

	HideViewTask(RaceHudController controller, ImageView eliminatedImg) {
		this.view = eliminatedImg;
	}

	@Override
	public void run() {
		view.setVisibility(View.INVISIBLE);
	}
}
