/*
 * Sets the player HP back bar to the saved full width, asks for a relayout, then resets the saved
 * width to zero.
 */
package com.mz.racing.view2d.game;

class LeftWidthResetter implements Runnable {
	final BossFightHud hud;
	
	LeftWidthResetter(BossFightHud bossfighthud) {
		super();
		
		hud = bossfighthud;
	}
	
	public void run() {
		hud.playerHpBack.getLayoutParams().width = hud.playerHpFullWidth;
		hud.playerHpBack.requestLayout();
		hud.playerHpFullWidth = 0;
	}
}
