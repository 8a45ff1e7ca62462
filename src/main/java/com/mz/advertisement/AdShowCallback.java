package com.mz.advertisement;

/**
 * Told when an ad covers the game and when it is closed again.
 */
public abstract class AdShowCallback {

	public abstract void onAdShown();

	public abstract void onAdClosed();
}
