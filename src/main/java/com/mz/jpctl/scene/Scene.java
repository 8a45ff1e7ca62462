package com.mz.jpctl.scene;

import android.view.MotionEvent;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.game.GameInstance;
import com.mz.jpctl.level.LevelData;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.threed.jpct.util.LensFlare;

import java.util.ArrayList;

/**
 * One scene of a game, run by the Renderer: init once the surface is ready, then every frame
 * onUpdate, onPreDraw, the world is drawn, onPostDraw. Subclasses override the hooks they need.
 */
public abstract class Scene extends LevelData {
	private final GameContext mContext;
	private final ArrayList<LensFlare> mLensFlares = new ArrayList<LensFlare>();
	private boolean mActive;

	public Scene(int sceneId, GameContext context) {
		mContext = context;
	}

	public GameContext getContext() {
		return mContext;
	}

	@Override
	public GameContext getGameContext() {
		return mContext;
	}

	public GameContext getWorld() {
		return mContext;
	}

	public GameInstance getGame() {
		return mContext.getGame();
	}

	public void addObject(Object3D obj) {
		mContext.getWorld().addObject(obj);
	}

	public void removeObject(Object3D obj) {
		mContext.getWorld().removeObject(obj);
	}

	public void setCamera(Camera camera) {
		mContext.getWorld().setCameraTo(camera);
	}

	/** Adds a flare drawn over the world every frame. */
	public void addLensFlare(LensFlare flare) {
		mLensFlares.add(flare);
	}

	/** Draws the world, then the flares. */
	public final void draw(World world, FrameBuffer fb) {
		world.renderScene(fb);
		world.draw(fb);
		for (LensFlare flare : mLensFlares) {
			flare.update(fb, world);
			flare.render(fb);
		}
	}

	public void setActive(boolean active) {
		mActive = active;
	}

	/** Builds the world: prepareWorld, setupLights, initWorld. */
	public final void init(World world) {
		prepareWorld(world);
		setupLights(world);
		initWorld(world);
	}

	/** One frame of logic with the frame's time in milliseconds. */
	public final void update(World world, FrameBuffer fb, long tm) {
		if (mActive) {
			onUpdate(world, fb, tm);
		}
	}

	public final boolean touch(MotionEvent event, World world, FrameBuffer fb) {
		return mActive && onTouchEvent(event, world, fb);
	}

	/** Releases the scene: onDestroy, then onUnload. */
	public final void destroy() {
		onDestroy();
		onUnload();
		mActive = false;
	}

	protected void prepareWorld(World world) {
	}

	protected void setupLights(World world) {
	}

	protected void initWorld(World world) {
	}

	protected void onUpdate(World world, FrameBuffer fb, long tm) {
	}

	protected boolean onTouchEvent(MotionEvent event, World world, FrameBuffer fb) {
		return false;
	}

	protected void onUnload() {
	}

	public void onStart() {
	}

	public void onPreDraw() {
	}

	public void onPostDraw(World world, FrameBuffer fb, long tm) {
	}

	public void handleMessage(int msgId, Object[] params, World world, FrameBuffer fb) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
