package com.mz.racing.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.mz.app.res.R;
import com.mz.jpctl.components.Renderer;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.AppInitializer;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: launches a race as the menu does and runs its GL frames on a GL thread of its own. */
public final class RaceRunner {
	public final Activity menu;
	public ActivityController<RaceActivity> controller;
	public RaceActivity race;
	private Renderer mRenderer;
	private final IdentityHashMap<View, View> mSurfaces = new IdentityHashMap<View, View>();
	private final Thread mMain = Thread.currentThread();
	private final ExecutorService mGl = Executors.newSingleThreadExecutor();
	private volatile boolean mIdling;
	private final Canvas mScreen = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

	public RaceRunner(int map, int index) {
		this(map, index, null);
	}

	/** player, when given, changes the saved player before the launch. */
	public RaceRunner(int map, int index, Runnable player) {
		this(map, index, player, EItemType.ETHUNDER, EItemType.ECLAW);
	}

	/** equip: the items the player takes into the race, as the tools page hands them over. */
	public RaceRunner(int map, int index, Runnable player, EItemType... equip) {
		menu = Robolectric.buildActivity(Activity.class).setup().get();
		AppInitializer.initGame(menu);
		if (player != null) {
			player.run();
		}
		PlayerInfo.Info p = PlayerInfo.getInstance(); // a player past the tutorials
		p.mGuideProgress = 1000;
		p.mGuideProgress_PickupItem = p.mGuideProgress_Weapon1 = p.mGuideProgress_Weapon2 = true;
		for (int m = 1; m <= map; m++) {
			LevelManager.getInstance().unlockMap(m); // the levels a player reaching this race has unlocked
		}
		for (int i = 2; i <= index; i++) {
			LevelManager.getInstance().unlockModel(map, i);
		}
		PlayerInfo.getInstance().MAP_ID = map;
		PlayerInfo.getInstance().MAP_ID_INDEX = index;
		GameData data = GameData.create(RaceDescriptor.RaceMode.SINGLE, new int[0]);
		ArrayList<EquipItemInfo.EquipItem> items = new ArrayList<EquipItemInfo.EquipItem>();
		for (EItemType type : equip) {
			items.add(new EquipItemInfo.EquipItem(type, true));
		}
		data.getPlayerData().setEquipItemInfo(new EquipItemInfo(items));
		RaceLauncher.launchRace(menu, data);
		Intent intent = Shadows.shadowOf(menu).getNextStartedActivity();
		controller = Robolectric.buildActivity(RaceActivity.class, intent).setup().windowFocusChanged(true);
		race = controller.get();
		mRenderer = race.getGameContext().getRenderer();
		run(() -> {
			FrameClock.sGlThread = Thread.currentThread();
			mRenderer.onSurfaceCreated(null, null);
			mRenderer.onSurfaceChanged(null, 800, 480);
		});
	}

	/** Runs frames of 16 ms until the condition holds; false if it did not within max frames. */
	public boolean frames(int max, BooleanSupplier until) {
		for (int i = 0; i < max; i++) {
			if (until.getAsBoolean()) {
				return true;
			}
			run(this::frame);
			// While the main looper waits on the race (restart handshake), the GL thread goes on.
			mIdling = true;
			Future<?> gl = mGl.submit(() -> {
				while (mIdling) {
					if (mMain.getState() == Thread.State.WAITING) {
						frame();
					}
					Thread.sleep(2);
				}
				return null;
			});
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(16));
			mIdling = false;
			get(gl);
			FrameClock.settle();
			createSurfaces(race.getWindow().getDecorView(), mSurfaces);
			if (i % 4 == 0 && race().getCurrentState() == Race.State.FINISH) {
				// The display draws the finish panel at the frame's time, so its animations advance.
				View decor = race.getWindow().getDecorView();
				ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
				decor.draw(mScreen);
			}
		}
		return until.getAsBoolean();
	}

	/** The device creates a drawable surface for each shown SurfaceView (the start countdown). */
	public static void createSurfaces(View v, IdentityHashMap<View, View> made) {
		if (v instanceof SurfaceView && !(v instanceof GLSurfaceView) && v.isShown() && made.put(v, v) == null) {
			FakeSurfaceHolder h = new FakeSurfaceHolder() {
				@Override
				public Canvas lockCanvas() {
					return new Canvas(Bitmap.createBitmap(80, 48, Bitmap.Config.ARGB_8888));
				}
			};
			ReflectionHelpers.setField(v, "surfaceHolder", h);
			// While its countdown thread still runs, the view would only redraw from here, racing
			// that thread on the shadow Matrix (not thread-safe): leave it to the thread.
			if (!ReflectionHelpers.<Boolean>getField(v, "started")) {
				for (SurfaceHolder.Callback c : ((FakeSurfaceHolder) ((SurfaceView) v).getHolder()).getCallbacks()) {
					c.surfaceCreated(h);
				}
			}
			v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View view) {
				}

				@Override
				public void onViewDetachedFromWindow(View view) {
					view.removeOnAttachStateChangeListener(this);
					made.remove(view); // a surface taken off the window is destroyed; shown again, it gets a new one
				}
			});
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				createSurfaces(((ViewGroup) v).getChildAt(i), made);
			}
		}
	}

	public Race race() {
		return GameInterface.getInstance().getRace();
	}

	/** Taps the race's opening conversation (a boss fight's) line by line until it closes; false when none shows. */
	public boolean tapThroughConversation() {
		if (!frames(3000, () -> conversation() != null)) {
			return false;
		}
		for (int i = 0; i < 20 && conversation() != null; i++) {
			conversation().findViewById(R.id.conv_root).performClick();
			frames(5, () -> false);
		}
		return true;
	}

	private static Dialog conversation() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.conv_root) != null ? d : null;
	}

	/** Runs the race until its finish rule ends it, then lets the finish panel come up. */
	public boolean finish() {
		boolean done = frames(8000, () -> race().getCurrentState() == Race.State.FINISH);
		frames(200, () -> false);
		return done;
	}

	/** Leaves the race as the game does (finish), then the activity goes away. */
	public void close() {
		race.finish();
		controller.pause().stop().destroy();
		mGl.shutdownNow();
	}

	public void run(Runnable glTask) {
		get(mGl.submit(glTask));
	}

	/** One GL frame. The fake clock restarts with each test: a frame never waits on a time from before. */
	private void frame() {
		long now = SystemClock.uptimeMillis();
		if (ReflectionHelpers.<Long>getField(mRenderer, "mLastTime") > now) {
			ReflectionHelpers.setField(mRenderer, "mLastTime", now);
		}
		mRenderer.onDrawFrame(null);
	}

	private static void get(Future<?> f) {
		try {
			f.get(60, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
		}
	}
}
