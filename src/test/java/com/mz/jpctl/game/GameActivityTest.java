/*
 * Robolectric test that drives a GameActivity subclass by calling its Renderer as the GL thread
 * would, while the scene records what it receives. Each frame gives the scene a 33 ms update.
 * Events posted between frames arrive before the next update. A paused game still draws but gives
 * the scene no time, and finishing the activity clears LogHandler.handler.
 */
package com.mz.jpctl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Message;

import com.mz.jpctl.components.Renderer;
import com.mz.jpctl.components.SceneFactory;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameController.GameState;
import com.mz.jpctl.scene.Scene;
import com.mz.jpctl.util.LogHandler;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Static so that scenes built by the factory can record into it; the test clears it before
	 * each phase.
	 */
	static final ArrayList<String> events = new ArrayList<String>();

	static class TestScene extends Scene {
		TestScene(int id, GameContext context) {
			super(id, context);
			// Active from creation, so the scene is updated from the first frame.
			setActive(true);
		}

		@Override
		protected void onUpdate(World world, FrameBuffer fb, long tm) {
			events.add("update " + tm);
		}

		@Override
		public void handleMessage(int msgId, Object[] params, World world, FrameBuffer fb) {
			events.add("message " + msgId + " " + params[0]);
		}

		@Override
		public void onPause() {
			events.add("pause");
		}

		@Override
		public void onResume() {
			events.add("resume");
		}
	}

	public static class TestActivity extends GameActivity {
		int frames;

		@Override
		protected String getGameName() {
			return "test";
		}

		@Override
		protected GameConfig getGameConfig() {
			return new GameConfig();
		}

		@Override
		protected SceneFactory getSceneFactory() {
			return new SceneFactory() {
				@Override
				public Scene createScene(int sceneId) {
					return new TestScene(sceneId, getContext());
				}
			};
		}

		@Override
		protected void handleMessage(Message msg) {
		}

		@Override
		public void onDrawFrame() {
			// Counts every frame the renderer hands to the activity, paused frames included.
			frames++;
		}
	}

	@Test
	public void gameRunsFramesPausesAndResumes() {
		events.clear();
		ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).create().resume();
		TestActivity activity = controller.get();
		Renderer renderer = activity.getGameContext().getRenderer();
		// The renderer also serves as the game controller.
		assertSame(renderer, activity.getGameContext().getGameController());

		// The device's GL thread: surface, then frames; 30 fps gives each frame 33 ms.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 480, 320);
		renderer.onDrawFrame(null);
		// Posted between two frames, the event reaches the scene at the start of the next frame,
		// before that frame's update.
		GameManager.getComponents("test").postEvent(3500, "x");
		renderer.onDrawFrame(null);
		// At 30 fps each update gets 1000 / 30 = 33 ms, rounded down.
		assertEquals("[update 33, message 3500 x, update 33]", events.toString());
		assertEquals(2, activity.frames);

		// Paused, a frame still draws but the scene gets no time.
		events.clear();
		controller.pause();
		assertEquals(GameState.PAUSE, activity.getGame().getState());
		// This paused frame adds no update event but still counts in frames.
		renderer.onDrawFrame(null);
		controller.resume();
		assertEquals(GameState.RUNNING, activity.getGame().getState());
		renderer.onDrawFrame(null);
		assertEquals("[pause, resume, update 33]", events.toString());
		// Two frames before the pause, one while paused and one after: 4.
		assertEquals(4, activity.frames);

		activity.finish();
		// Finishing the activity sets the static LogHandler.handler back to null.
		assertNull(LogHandler.handler);
	}
}
