package com.mz.racing.view2d.game;

class RightWidthResetter implements Runnable {

	final BossFightHud hud;

	RightWidthResetter(BossFightHud bossfighthud) {
		super();
		
		hud = bossfighthud;
	}

	/**
	 * Restores the boss HP back bar to the saved full width, then clears the saved value.
	 */
	public void run() {
		hud.bossHpBack.getLayoutParams().width = hud.bossHpFullWidth;
		hud.bossHpBack.requestLayout();
		hud.bossHpFullWidth = 0;
	}
}
