/*
 * Runs one second after the success lights finish: it hides the success title and clears its
 * animation, which ends the escape success sequence.
 */
package com.mz.racing.view2d.game;

import android.view.View;

class HideSuccessTitle implements Runnable {

	final SuccessAnimationListener listener;

	HideSuccessTitle(SuccessAnimationListener successanimationlistener) {
		super();
		listener = successanimationlistener;
	}

	public void run() {
		listener.chaseView.successTitle.setVisibility(View.INVISIBLE);
		listener.chaseView.successTitle.clearAnimation();
	}
}
