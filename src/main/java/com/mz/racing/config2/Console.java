package com.mz.racing.config2;

import java.io.Serializable;

/**
 * Debug switches, each on when a build or run sets the system property named after it to true
 * (e.g. -Dmz.allRaceSetTo1Circle=true), off when not given. The race process gets its copy with
 * the GameData parcel.
 */
public class Console implements Serializable {
	private static final long serialVersionUID = 1L;
	private static Console instance = new Console();

	private boolean enablePerformanceDebugWindow = Boolean.getBoolean("mz.enablePerformanceDebugWindow");
	private boolean useNpcCameraView = Boolean.getBoolean("mz.useNpcCameraView");
	private boolean canShowWayPoints = Boolean.getBoolean("mz.canShowWayPoints");
	private boolean runGameInNewProcess = Boolean.getBoolean("mz.runGameInNewProcess");
	private boolean canTouchPause = Boolean.getBoolean("mz.canTouchPause");
	private boolean canShowCollisionWall = Boolean.getBoolean("mz.canShowCollisionWall");
	private boolean allRaceSetTo1Circle = Boolean.getBoolean("mz.allRaceSetTo1Circle");
	private boolean canShowRaceInfo = Boolean.getBoolean("mz.canShowRaceInfo");

	public static Console getInstance() {
		return instance;
	}

	public static void setInstance(Console console) {
		instance = console;
	}

	public boolean getEnablePerformanceDebugWindow() {
		return enablePerformanceDebugWindow;
	}

	public boolean getUseNpcCameraView() {
		return useNpcCameraView;
	}

	public boolean getCanShowWayPoints() {
		return canShowWayPoints;
	}

	public boolean getRunGameInNewProcess() {
		return runGameInNewProcess;
	}

	public boolean getCanTouchPause() {
		return canTouchPause;
	}

	public boolean getCanShowCollisionWall() {
		return canShowCollisionWall;
	}

	public boolean getAllRaceSetTo1Circle() {
		return allRaceSetTo1Circle;
	}

	public boolean getCanShowRaceInfo() {
		return canShowRaceInfo;
	}
}
