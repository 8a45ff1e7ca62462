/*
 * Posted with a 1200 ms delay by PoliceChaseView.showBreakgrounds, it clears the animations of
 * both police background images, then hides them and the police text.
 */
package com.mz.racing.view2d.game;

import android.view.View;

class BreakgroundHider implements Runnable {
	final PoliceChaseView chaseView;

	BreakgroundHider(PoliceChaseView policechaseview) {
		super();
		
		chaseView = policechaseview;
	}

	public void run() {
		for (int i = 0; i < 2; i++) {
			chaseView.policeBreakgrounds[i].clearAnimation();
			chaseView.policeBreakgrounds[i].setVisibility(View.INVISIBLE);
		}
		chaseView.policeShowText.setVisibility(View.INVISIBLE);
	}

}
