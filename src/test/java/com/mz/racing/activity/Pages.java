package com.mz.racing.activity;

import android.view.View;

import com.mz.baseutils.DeviceInfo;
import com.mz.pay.Fee;
import com.mz.pay.Fee_Free;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.main.ActivityLifecycleHelper;
import com.mz.racing.main.AppInitializer;
import com.mz.racing.play.item.data.ItemPayManager;
import com.mz.racing.reward.GameServerStandIn;
import com.mz.racing.view2d.init2d.Init;
import com.mz.report.ReportManager;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Test support for the menu jobs: starts MainActivity and plays its page switches and clicks. */
public final class Pages {
	private static ActivityController<MainActivity> sController;
	private static Fee sFee;

	public static MainActivity start() {
		// Frames follow the clock, as on a device; looping animations would otherwise never idle.
		ShadowChoreographer.setPaused(true);
		// The player is kept per process: each test starts from a new player, as on a fresh install.
		if (ReflectionHelpers.<Boolean>getStaticField(AppInitializer.class, "initDone")) {
			Init.reloadPlayerInfo(RuntimeEnvironment.getApplication());
		}
		sController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = sController.get();
		// The garage's 3D thread paces itself with SystemClock.sleep, which here only moves the
		// shared fake clock and so runs it away (timers such as the random-enemy countdown would
		// expire); the jobs here need no garage animation.
		MainActivity.MyThread garage = ReflectionHelpers.getStaticField(MainActivity.class, "mThread");
		garage.terminate();
		try {
			garage.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// The garage and the car load on a background thread; pages past the map expect them.
		tickUntil(() -> a.getM3DModels() != null && a.getMotorModel() != null);
		return a;
	}

	/** Switches as the game does and ticks until the page is built (the switch runs on the wall clock). */
	public static void open(EPAGE back, EPAGE page) {
		MainActivity a = sController.get();
		a.onSwitch(back, page);
		waitForSwitch(a);
	}

	public static void waitForSwitch(MainActivity a) {
		tickUntil(() -> a.mState == MainActivity.ESTATE.EDEFAULT && a.mCurrentPage != null);
		idle(50);
	}

	/** Update ticks until done (at most ~20 s); the game measures its ticks on the wall clock. */
	public static void tickUntil(BooleanSupplier done) {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			idle(25);
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A tap on the page's view with this tag, through its layout onClick. */
	public static View click(String tag) {
		View v = sController.get().mUILayout.findViewWithTag(tag);
		v.performClick();
		idle(50);
		return v;
	}

	public static void idle(long ms) {
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(ms));
	}

	/** Serves json as the game's online config (the server stand-in at ReportManager's config url) until closed. */
	public static AutoCloseable onlineConfig(String json) throws IOException {
		GameServerStandIn server = new GameServerStandIn();
		server.setConfig(json);
		String url = ReportManager.info.urlPrimary;
		ReportManager.info.urlPrimary = server.getUrl() + "/config";
		ReflectionHelpers.setStaticField(ActivityLifecycleHelper.class, "onlineConfigLoaded", false);
		return () -> {
			server.stop();
			ReportManager.info.urlPrimary = url;
		};
	}

	/** The test's own choice of the FREE pay SDK, so payments succeed; stop() puts the game's back. */
	public static void payFree() {
		sFee = Fee.getInstance();
		Fee free = new Fee_Free(sController != null ? sController.get() : null, DeviceInfo.Simcard.NONE); // null in a race
		free.setItemPayInfo(ItemPayManager.getInstance().getPayInfo());
		ReflectionHelpers.setStaticField(Fee.class, "instance", free);
	}

	public static void stop() {
		if (sFee != null) {
			ReflectionHelpers.setStaticField(Fee.class, "instance", sFee);
			sFee = null;
		}
		if (sController != null && !sController.get().isDestroyed()) {
			sController.pause().stop().destroy();
		}
		sController = null;
	}
}
