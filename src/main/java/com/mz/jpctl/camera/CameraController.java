package com.mz.jpctl.camera;

import com.mz.jpctl.util.camera.CameraManager;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * The race camera and its view modes: FOLLOW (behind the target), FOLLOW_FRONT (from a model in
 * front), CUTSCENE (placed by the race) and NONE (left alone). update drives the current mode.
 */
public class CameraController {

	public enum ViewModeType {
		NONE, FOLLOW, FOLLOW_FRONT, CUTSCENE
	}

	/** A fixed camera placement; the last one set is restored by reset. */
	public class ViewModeCutscene {
		private final SimpleVector[] mTransform = { new SimpleVector(), new SimpleVector(), new SimpleVector() };
		private final SimpleVector[] mLast = { new SimpleVector(), new SimpleVector(), new SimpleVector() };

		public void setTransform(SimpleVector position, SimpleVector up, SimpleVector target) {
			copy(mTransform, position, up, target);
			follow.restoreTransform(target, position, up);
		}

		public void setLastTransform(SimpleVector position, SimpleVector up, SimpleVector target) {
			copy(mLast, position, up, target);
		}

		void restoreLast() {
			follow.restoreTransform(mLast[2], mLast[0], mLast[1]);
		}

		private void copy(SimpleVector[] to, SimpleVector position, SimpleVector up, SimpleVector target) {
			to[0].set(position.x, position.y, position.z);
			to[1].set(up.x, up.y, up.z);
			to[2].set(target.x, target.y, target.z);
		}
	}

	private final Camera mCamera;
	private ViewModeType mMode = ViewModeType.NONE;

	/** The follow mode. */
	public final ViewModeFollow follow;
	public final ViewModeFollow followFront;
	public final ViewModeCutscene cutsceneMode = new ViewModeCutscene();
	/** The follow mode in use (FOLLOW or FOLLOW_FRONT). */
	public ViewModeFollow current;

	public CameraController(Camera camera, SimpleVector position, SimpleVector target) {
		mCamera = camera;
		mCamera.setPosition(position);
		mCamera.lookAt(target);
		follow = new ViewModeFollow(camera);
		followFront = new ViewModeFollow(camera);
		current = follow;
		CameraManager.instance = this;
		CameraManager.followView = follow;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public void setViewMode(ViewModeType mode) {
		mMode = mode;
		if (mode == ViewModeType.FOLLOW_FRONT) {
			current = followFront;
		} else if (mode == ViewModeType.FOLLOW) {
			current = follow;
		}
	}

	public ViewModeType getViewMode() {
		return mMode;
	}

	public ViewModeType getCurrentViewMode() {
		return mMode;
	}

	/** The mode object of a follow type, else null. */
	public ViewModeFollow getViewMode(ViewModeType mode) {
		if (mode == ViewModeType.FOLLOW) {
			return follow;
		}
		return mode == ViewModeType.FOLLOW_FRONT ? followFront : null;
	}

	public void update(long deltaTime) {
		if (mMode == ViewModeType.FOLLOW || mMode == ViewModeType.FOLLOW_FRONT) {
			current.update(deltaTime);
		}
	}

	/** Back to the follow view at the last cutscene placement. */
	public void reset() {
		cutsceneMode.restoreLast();
		setViewMode(ViewModeType.FOLLOW);
	}
}
