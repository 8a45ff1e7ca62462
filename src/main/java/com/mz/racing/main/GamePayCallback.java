/*
 * Pay hooks that send the player state when a payment starts and the resume state when it ends.
 */
package com.mz.racing.main;

import com.mz.pay.PayController;
import com.mz.racing.util.RaceLauncher;

class GamePayCallback extends PayController {

	@Override
	public void onPayEnd() {
		RaceLauncher.sendResumeState();
	}

	@Override
	public void onPayStart() {
		RaceLauncher.sendPlayerState();
	}

}
