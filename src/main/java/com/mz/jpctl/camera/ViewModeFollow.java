package com.mz.jpctl.camera;

import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.ModelLoader;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * Camera mode that follows a model from behind (or, with setFollowModels, looks from a front
 * model back at another): it keeps distance and height to the target, eases toward that place by
 * the smooth factor and looks at the target.
 */
public class ViewModeFollow {
	private final Camera mCamera;
	private ModelComponent mTarget;
	private ModelComponent mFrom;
	private float mLookAtFactorY;
	private float mDistance;
	private float mHeight;
	private float mSmoothFactor = 1f;
	private float mFov;
	private float mZOffset;
	private float mDriftFactor;
	private boolean mSmooth = true;
	private boolean mEnabled = true;
	private final SimpleVector mPos = new SimpleVector();
	private final SimpleVector mLook = new SimpleVector();
	private final SimpleVector mTmp = new SimpleVector();

	public ViewModeFollow(Camera camera) {
		mCamera = camera;
	}

	public Camera getCamera() {
		return mCamera;
	}

	/** Target and shape of the follow view; xyRatio and shake are left to the camera effects. */
	public void setup(ModelComponent target, float lookAtFactorY, float distance, float height,
			float smoothFactor, float fov, float xyRatio, float shake) {
		mTarget = target;
		mLookAtFactorY = lookAtFactorY;
		mDistance = distance;
		mHeight = height;
		mSmoothFactor = smoothFactor;
		mFov = fov;
	}

	/** Distance, height and z offset from floatArg0 to floatArg2 of the definition. */
	public void applyConfig(ModelLoader.GameObjectDef def) {
		mDistance = def.floatArg0;
		mHeight = def.floatArg1;
		mZOffset = def.floatArg2;
	}

	/** Looks from the from model at the target model. */
	public void setFollowModels(ModelComponent from, ModelComponent target) {
		mFrom = from;
		mTarget = target;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public void setActive(boolean active) {
		mEnabled = active;
	}

	public void setSmoothFollow(boolean smooth) {
		mSmooth = smooth;
	}

	/** Sideways slide of the camera while drifting, as a fraction of the distance. */
	public void setDriftFactor(float factor) {
		mDriftFactor = factor;
	}

	public float getZOffset() {
		return mZOffset;
	}

	public void setZOffset(float offset) {
		mZOffset = offset;
	}

	public void setOffset(float offset) {
		mZOffset = offset;
	}

	public void setViewFocus(float offset) {
		mZOffset = offset;
	}

	/** Puts the camera at position looking at target with the given up vector. */
	public void restoreTransform(SimpleVector target, SimpleVector position, SimpleVector up) {
		mPos.set(position.x, position.y, position.z);
		mCamera.setPosition(mPos);
		mTmp.set(target.x - position.x, target.y - position.y, target.z - position.z);
		mCamera.setOrientation(mTmp, up);
	}

	void update(long deltaTime) {
		if (!mEnabled || mTarget == null) {
			return;
		}
		SimpleVector target = mTarget.position(mLook);
		if (mFrom != null) {
			mFrom.position(mTmp);
			mTmp.set(mTmp.x, mTmp.y - mHeight, mTmp.z + mDistance + mZOffset);
		} else {
			SimpleVector heading = mTarget.heading(mTmp);
			float side = mDistance * mDriftFactor;
			mTmp.set(target.x - heading.x * mDistance + heading.z * side, target.y - mHeight,
					target.z - heading.z * (mDistance + mZOffset) - heading.x * side);
		}
		float t = mSmooth ? Math.min(1f, mSmoothFactor) : 1f;
		mPos.set(mPos.x + (mTmp.x - mPos.x) * t, mPos.y + (mTmp.y - mPos.y) * t, mPos.z + (mTmp.z - mPos.z) * t);
		mCamera.setPosition(mPos);
		mLook.set(target.x, target.y - mHeight * mLookAtFactorY, target.z);
		mCamera.lookAt(mLook);
		if (mFov > 0) {
			mCamera.setFOV(mFov);
		}
	}
}
