package com.mz.jpctl.config;

import android.content.Context;

import com.threed.jpct.RGBColor;

/**
 * Settings of one game; subclasses fill the fields in init.
 */
public class GameConfig {
	protected int windowMode = 0;
	protected int maxFps = 30;
	protected RGBColor ambientColor = new RGBColor(200, 200, 200);

	public void init(Context context) {
	}

	public int getWindowMode() {
		return windowMode;
	}

	public int getMaxFps() {
		return maxFps;
	}

	public RGBColor getAmbientColor() {
		return ambientColor;
	}
}
