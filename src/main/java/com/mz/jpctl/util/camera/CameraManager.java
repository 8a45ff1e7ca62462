package com.mz.jpctl.util.camera;

import com.mz.jpctl.camera.CameraController;
import com.mz.jpctl.camera.ViewModeFollow;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * Static access to the race camera: the CameraController built last.
 */
public final class CameraManager {
	private static final CameraManager sManager = new CameraManager();

	/** The race camera controller. */
	public static CameraController instance;
	/** Its follow view. */
	public static ViewModeFollow followView;

	public static CameraManager getInstance() {
		return sManager;
	}

	private Camera camera() {
		return instance.getCamera();
	}

	public float getFov() {
		return camera().getFOV();
	}

	public void setFov(float fov) {
		camera().setFOV(fov);
	}

	/** Writes the camera's viewing direction into axis. */
	public SimpleVector getAxis(SimpleVector axis) {
		return camera().getDirection(axis);
	}
}
