package com.mz.jpctl.components;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.View;

import com.mz.jpctl.animation.AnimeManager;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderEffectManager;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The 3D view of the menu pages (garage, character, shop): its own world of named objects, drawn
 * continuously. The page code changes the world between lock and unlock (or beginUpdate and
 * endUpdate), which the frame waits for. The camera moves over a given time to a placement set by
 * setCamera, and can then be orbited around the point it looks at by angles and distance.
 */
public class UI3DRenderer implements GLSurfaceView.Renderer {

	public enum CAMERA_MODE {
		NORMAL
	}

	public enum SHADER_TYPE {
		NORMAL
	}

	/** Runs every frame, under the lock, before the world is drawn. */
	public interface DrawCallback {
		void draw();
	}

	private static final RGBColor BACK_COLOR = new RGBColor(0, 0, 0, 0);

	public CAMERA_MODE cameraMode = CAMERA_MODE.NORMAL;

	private final Activity mActivity;
	private final ReentrantLock mLock = new ReentrantLock();
	private final HashMap<String, Object3D> mObjects = new HashMap<String, Object3D>();
	private final AnimeManager mAnimeManager = new AnimeManager();
	private GLSurfaceView mView;
	private World mWorld;
	private FrameBuffer mFrameBuffer;
	private DrawCallback mDrawCallback;
	private SHADER_TYPE mShaderType = SHADER_TYPE.NORMAL;
	private long mLastTime;

	private final SimpleVector mFromPos = new SimpleVector();
	private final SimpleVector mFromDir = new SimpleVector();
	private final SimpleVector mToPos = new SimpleVector();
	private final SimpleVector mToDir = new SimpleVector();
	private final SimpleVector mUp = new SimpleVector();
	private final SimpleVector mTmp = new SimpleVector();
	private final SimpleVector mTmpDir = new SimpleVector();
	private float mMoveTime;
	private float mMoveDuration;
	private float mAngleX;
	private float mAngleY;
	private float mDistance = 100f;
	private boolean mAutoRotate;
	private int mRotateSpeed;

	public UI3DRenderer(Activity activity) {
		mActivity = activity;
	}

	public void init() {
		Res.init(mActivity);
		mWorld = new World();
		mView = new GLSurfaceView(mActivity);
		mView.setEGLContextClientVersion(2);
		mView.setRenderer(this);
	}

	public View getView() {
		return mView;
	}

	public World getWorld() {
		return mWorld;
	}

	/** Null until the surface exists. */
	public FrameBuffer getFrameBuffer() {
		return mFrameBuffer;
	}

	public AnimeManager getAnimeManager() {
		return mAnimeManager;
	}

	public void lock() {
		mLock.lock();
	}

	public void unlock() {
		mLock.unlock();
	}

	public void beginUpdate() {
		lock();
	}

	public void endUpdate() {
		unlock();
	}

	/** Adds obj to the world under its name. */
	public void addObject(Object3D obj) {
		mObjects.put(obj.m(), obj);
		mWorld.addObject(obj);
	}

	public Object3D getObject(String name) {
		return mObjects.get(name);
	}

	public void removeObject(Object3D obj) {
		mObjects.remove(obj.m());
		mWorld.removeObject(obj);
	}

	public void setDrawCallback(DrawCallback callback) {
		mDrawCallback = callback;
	}

	public void setShaderType(SHADER_TYPE type) {
		mShaderType = type;
	}

	public GLSLShader getShader(SHADER_TYPE type) {
		return ShaderEffectManager.getInstance().obtainEffect(Res.SHADER_TYPE.DEFAULT, true).getShader();
	}

	/** Gives every object the shader of the current shader type. */
	public void applyShader() {
		GLSLShader shader = getShader(mShaderType);
		for (Object3D obj : mObjects.values()) {
			obj.setShader(shader);
		}
	}

	/**
	 * Moves the camera within seconds to position, looking along dir with the given up vector;
	 * the orbit angles start again from 0.
	 */
	public void setCamera(SimpleVector dir, SimpleVector up, SimpleVector position, float seconds) {
		mWorld.c().getPosition(mFromPos);
		mWorld.c().getDirection(mFromDir);
		mToPos.set(position.x, position.y, position.z);
		mToDir.set(dir.x, dir.y, dir.z);
		mUp.set(up.x, up.y, up.z);
		mMoveTime = 0;
		mMoveDuration = seconds;
		mAngleX = 0;
		mAngleY = 0;
	}

	public float getCameraAngleX() {
		return mAngleX;
	}

	public void setCameraAngleX(float angle) {
		mAngleX = angle;
	}

	public float getCameraAngleY() {
		return mAngleY;
	}

	public void setCameraAngleY(float angle) {
		mAngleY = angle;
	}

	public float getCameraDistance() {
		return mDistance;
	}

	public void setCameraDistance(float distance) {
		mDistance = distance;
	}

	/** Turns the orbit by speed degrees a second while enabled. */
	public void setAutoRotate(boolean enabled, int speed) {
		mAutoRotate = enabled;
		mRotateSpeed = speed;
	}

	public void pause() {
		mView.onPause();
	}

	public void release() {
		lock();
		try {
			mObjects.clear();
			mAnimeManager.clear();
			mWorld.dispose();
			if (mFrameBuffer != null) {
				mFrameBuffer.dispose();
				mFrameBuffer = null;
			}
		} finally {
			unlock();
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mLastTime = SystemClock.uptimeMillis();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		lock();
		try {
			if (mFrameBuffer != null) {
				mFrameBuffer.dispose();
			}
			mFrameBuffer = new FrameBuffer(width, height);
		} finally {
			unlock();
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		long dt = now - mLastTime;
		mLastTime = now;
		lock();
		try {
			if (mFrameBuffer == null) {
				return;
			}
			mAnimeManager.update(dt);
			updateCamera(dt * 0.001f);
			if (mDrawCallback != null) {
				mDrawCallback.draw();
			}
			mFrameBuffer.clear(BACK_COLOR);
			mWorld.renderScene(mFrameBuffer);
			mWorld.draw(mFrameBuffer);
			mFrameBuffer.display();
		} finally {
			unlock();
		}
	}

	private void updateCamera(float seconds) {
		if (mAutoRotate) {
			mAngleY += (float) Math.toRadians(mRotateSpeed * seconds);
		}
		mMoveTime += seconds;
		float t = mMoveDuration <= 0 ? 1f : Math.min(1f, mMoveTime / mMoveDuration);
		mTmpDir.set(mFromDir.x + (mToDir.x - mFromDir.x) * t, mFromDir.y + (mToDir.y - mFromDir.y) * t,
				mFromDir.z + (mToDir.z - mFromDir.z) * t);
		mTmp.set(mFromPos.x + (mToPos.x - mFromPos.x) * t, mFromPos.y + (mToPos.y - mFromPos.y) * t,
				mFromPos.z + (mToPos.z - mFromPos.z) * t);
		float len = (float) Math.sqrt(mTmpDir.x * mTmpDir.x + mTmpDir.y * mTmpDir.y + mTmpDir.z * mTmpDir.z);
		if (len > 0) {
			// the point looked at, mDistance ahead; the camera orbits it by the two angles
			float cx = mTmp.x + mTmpDir.x / len * mDistance;
			float cy = mTmp.y + mTmpDir.y / len * mDistance;
			float cz = mTmp.z + mTmpDir.z / len * mDistance;
			float yaw = (float) Math.atan2(-mTmpDir.x, -mTmpDir.z) + mAngleY;
			float pitch = (float) Math.asin(-mTmpDir.y / len) + mAngleX;
			float cosPitch = (float) Math.cos(pitch);
			mTmp.set(cx + (float) Math.sin(yaw) * cosPitch * mDistance, cy + (float) Math.sin(pitch) * mDistance,
					cz + (float) Math.cos(yaw) * cosPitch * mDistance);
			mTmpDir.set(cx - mTmp.x, cy - mTmp.y, cz - mTmp.z);
		}
		mWorld.c().setPosition(mTmp);
		mWorld.c().setOrientation(mTmpDir, mUp);
	}
}
