/*
 * Runnable that dismisses the owner's popup dialog if one is set, and does nothing otherwise.
 */
package com.mz.racing.view2d.game;

/**
 * Closes the add-time popup.
 */
class ScheduleHideRunnable implements Runnable {
	final GameViewManager owner;

	ScheduleHideRunnable(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.popupDialog != null) {
			owner.popupDialog.dismiss();
		}
	}
}
