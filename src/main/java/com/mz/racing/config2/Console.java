package com.mz.racing.config2;

import java.io.Serializable;

/**
 * Debug switches, all off. The race process gets its copy with the GameData parcel.
 */
public class Console implements Serializable {
	private static final long serialVersionUID = 1L;
	private static Console instance = new Console();

	private boolean enablePerformanceDebugWindow;
	private boolean useNpcCameraView;
	private boolean canShowWayPoints;
	private boolean runGameInNewProcess;
	private boolean canTouchPause;
	private boolean canShowCollisionWall;
	private boolean allRaceSetTo1Circle;
	private boolean canShowRaceInfo;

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
