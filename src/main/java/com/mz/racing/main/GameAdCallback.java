/*
 * Relays ad events to RaceLauncher: a shown ad sends player state, a closed ad sends resume state.
 */
package com.mz.racing.main;

import com.mz.advertisement.AdShowCallback;
import com.mz.racing.util.RaceLauncher;

class GameAdCallback extends AdShowCallback {

	@Override
	public void onAdClosed() {
		RaceLauncher.sendResumeState();
	}

	@Override
	public void onAdShown() {
		RaceLauncher.sendPlayerState();
	}

}
