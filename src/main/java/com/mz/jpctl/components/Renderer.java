package com.mz.jpctl.components;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mz.jpctl.animation.AnimeManager;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameController;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderEffectManager;
import com.mz.jpctl.scene.Scene;
import com.mz.jpctl.util.GraphicsEngine;
import com.mz.jpctl.util.TextRenderer;
import com.mz.jpctl.util.ThreadUtil;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.RGBColor;
import com.threed.jpct.World;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the game on the GL thread. The first surface creates the scene; every frame then delivers
 * the queued messages, updates scene and animations with the frame's time (while RUNNING), draws
 * the world and tells the frame listener. While RUNNING each frame requests the next one.
 */
public class Renderer extends GameController implements GLSurfaceView.Renderer {

	/** Runs on the GL thread before the world is drawn; run-once callbacks are then dropped. */
	public interface RenderCallback {
		void beforeRender(World world, FrameBuffer fb);

		boolean isRunOnce();
	}

	/** The scene a game starts with. */
	public static final int FIRST_SCENE = 1;

	private static final RGBColor BACK_COLOR = new RGBColor(0, 0, 0);

	private GameContext mContext;
	private Scene mScene;
	private FrameBuffer mFrameBuffer;
	private final AnimeManager mAnimeManager = new AnimeManager();
	private final ArrayList<RenderCallback> mCallbacks = new ArrayList<RenderCallback>();
	private final ArrayList<Integer> mMsgIds = new ArrayList<Integer>();
	private final ArrayList<Object[]> mMsgParams = new ArrayList<Object[]>();
	private long mMinFrameTime;
	private long mLastTime;
	private long mFpsTime;
	private int mFpsFrames;

	public void setGameContext(GameContext context) {
		mContext = context;
		GraphicsEngine.instance = new GraphicsEngine(context.getWorld());
	}

	public void setMaxFps(int maxFps) {
		mMinFrameTime = maxFps > 0 ? 1000 / maxFps : 0;
	}

	public Scene getScene() {
		return mScene;
	}

	public AnimeManager getAnimeManager() {
		return mAnimeManager;
	}

	/** The shader whose uniforms set the whole-screen effects. */
	public GLSLShader getShaderParams() {
		return ShaderEffectManager.getInstance().obtainEffect(Res.SHADER_TYPE.DEFAULT, true).getShader();
	}

	public synchronized void addRenderCallback(RenderCallback callback) {
		mCallbacks.add(callback);
	}

	/** Queues a message for the scene; it is handled at the start of the next frame. */
	public void postMessage(int msgId, Object[] params) {
		synchronized (mMsgIds) {
			mMsgIds.add(msgId);
			mMsgParams.add(params);
		}
		requestRender();
	}

	public synchronized boolean onTouchEvent(MotionEvent event) {
		return mScene != null && mState == GameState.RUNNING
				&& mScene.touch(event, mContext.getWorld(), mFrameBuffer);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Logger.log("surface created");
	}

	@Override
	public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
		if (mFrameBuffer != null) {
			mFrameBuffer.dispose();
		}
		mFrameBuffer = new FrameBuffer(width, height);
		mContext.setFrameBuffer(mFrameBuffer);
		if (mScene == null && mState != GameState.DESTROYED) {
			mScene = mContext.getSceneManager().createScene(FIRST_SCENE);
			mScene.init(mContext.getWorld());
			mScene.onStart();
		}
		mLastTime = SystemClock.uptimeMillis();
		mFpsTime = mLastTime;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		if (now - mLastTime < mMinFrameTime) {
			ThreadUtil.sleep(mMinFrameTime - (now - mLastTime));
			now = SystemClock.uptimeMillis();
		}
		long dt = now - mLastTime;
		mLastTime = now;
		if (!drawFrame(dt)) {
			return;
		}
		mFpsFrames++;
		// a frame drawn within a measured span counts as at least 1 fps (FpsReporter buckets fps > 0)
		if (mFps == 0 && dt > 0) {
			mFps = Math.max(1f, 1000f / dt); // until the first whole second is measured
		}
		if (now - mFpsTime >= 1000) {
			mFps = Math.max(1f, mFpsFrames * 1000f / (now - mFpsTime));
			mFpsFrames = 0;
			mFpsTime = now;
		}
		if (mListener != null) {
			mListener.onDrawFrame();
		}
		if (mState == GameState.RUNNING) {
			requestRender();
		}
	}

	private synchronized boolean drawFrame(long dt) {
		if (mScene == null || mState == GameState.DESTROYED) {
			return false;
		}
		World world = mContext.getWorld();
		deliverMessages(world);
		if (mState == GameState.RUNNING) {
			mScene.update(world, mFrameBuffer, dt);
			mAnimeManager.update(dt);
		}
		for (int i = 0; i < mCallbacks.size(); i++) {
			RenderCallback callback = mCallbacks.get(i);
			callback.beforeRender(world, mFrameBuffer);
			if (callback.isRunOnce()) {
				mCallbacks.remove(i--);
			}
		}
		mFrameBuffer.clear(BACK_COLOR);
		mScene.onPreDraw();
		mScene.draw(world, mFrameBuffer);
		mScene.onPostDraw(world, mFrameBuffer, dt);
		TextRenderer.getInstance().blitAll(mFrameBuffer);
		mFrameBuffer.display();
		return true;
	}

	private void deliverMessages(World world) {
		while (true) {
			int msgId;
			Object[] params;
			synchronized (mMsgIds) {
				if (mMsgIds.isEmpty()) {
					return;
				}
				msgId = mMsgIds.remove(0);
				params = mMsgParams.remove(0);
			}
			mScene.handleMessage(msgId, params, world, mFrameBuffer);
		}
	}

	private void requestRender() {
		mContext.getGameView().requestRender();
	}

	@Override
	protected void onPause() {
		if (mScene != null) {
			mScene.onPause();
		}
	}

	@Override
	protected void onResume() {
		mLastTime = SystemClock.uptimeMillis();
		if (mScene != null) {
			mScene.onResume();
		}
		requestRender();
	}

	@Override
	protected void onRestore() {
		requestRender();
	}

	@Override
	protected void onDestroy() {
		if (mScene != null) {
			mScene.destroy();
			mScene = null;
		}
		mAnimeManager.clear();
		if (mFrameBuffer != null) {
			mFrameBuffer.dispose();
			mFrameBuffer = null;
		}
	}
}
