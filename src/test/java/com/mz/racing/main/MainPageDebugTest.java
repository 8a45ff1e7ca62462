/*
 * Starts MainActivity with frames paused and a freshly reloaded player, then exercises the main
 * page's debug buttons and the menuCamera preferences. The debug test reveals the hidden menu by
 * reflection. It checks each button against content a fresh player lacks: the last sub-level of
 * the last map, the last car and the last hero. The camera test stores override values, opens the
 * car page and reads the renderer's target position.
 */
package com.mz.racing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mz.app.res.R;
import com.mz.jpctl.resource.Res;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.MapData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The hidden debug menu of the main page, and the menu camera overrides. */
@RunWith(RobolectricTestRunner.class)
public class MainPageDebugTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/**
	 * Res.init runs before the activity is built, and the player is reloaded after it, so each
	 * test starts with a fresh player.
	 */
	private void open() {
		Res.init(RuntimeEnvironment.getApplication());
		ShadowChoreographer.setPaused(true);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		Init.reloadPlayerInfo(activity);
	}

	@After
	public void close() {
		// Runs after each test. Both tests call open first, so the controller is set.
		controller.pause().stop().destroy();
	}

	@Test
	public void debugMenuAddsGoldAndUnlocksEverything() {
		open();
		// The developer's switch: the page hides the menu at creation.
		ReflectionHelpers.callInstanceMethod(activity.mCurrentPage, "setDebugMenuVisible",
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
		PlayerInfo.Info player = PlayerInfo.getInstance();
		int gold = player.getGold();
		activity.findViewById(R.id.debug_add_money).performClick();
		// The add-money button adds exactly 100000000 gold.
		assertEquals(gold + 100000000, player.getGold());

		// The last sub-level of the last map has no save for a fresh player, so a save appearing
		// shows the unlock reached the end of the list.
		MapData last = LevelManager.getInstance().getMapList().get(LevelManager.getInstance().getMapList().size() - 1);
		int sub = last.getModels().get(last.getModels().size() - 1).getSubLevel();
		assertNull(LevelManager.getInstance().findModelSave(last.getId(), sub));
		activity.findViewById(R.id.debug_unlock_maps).performClick();
		assertNotNull(LevelManager.getInstance().findModelSave(last.getId(), sub));

		int car = Init.carList.size() - 1, hero = Init.personList.size() - 1;
		// The last car starts unavailable, so its availability after the click comes from the
		// unlock button.
		assertFalse(Util.isCarAvailable(car));
		activity.findViewById(R.id.debug_unlock_items).performClick();
		assertTrue(Util.isCarAvailable(car));
		assertTrue(player.findCharacterInfo(hero).isOwned());
		assertFalse(PlayerInfo.isItemLocked(EItemType.ECLAW));
	}

	@Test
	public void menuCameraPrefsOverrideTheCarPageCamera() throws InterruptedException {
		open();
		// camera_debug at 1 turns the overrides on. Only x of the stop position is set, so y is
		// expected at 18.1.
		activity.getSharedPreferences("menuCamera", 0).edit().putFloat("camera_debug", 1).putFloat("car_stop_pos_x", -40).commit();
		// False, so the selectCar tap leads to the car page rather than the dialog that
		// RaceStartTest meets when it is true.
		PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS = false;
		activity.getWindow().getDecorView().findViewWithTag("selectCar").performClick();
		// Waits up to 1.5 s of wall time, idling the looper and sleeping, because the page switch
		// runs on the wall clock.
		for (long end = System.currentTimeMillis() + 1500; activity.mCurPageId != EPAGE.PAGE_SELECT_CAR;) {
			assertTrue(System.currentTimeMillis() < end);
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(25));
			Thread.sleep(10);
		}
		// The renderer's mToPos field holds the position the camera override sets.
		SimpleVector to = ReflectionHelpers.getField(activity.m3DRenderer, "mToPos");
		assertEquals(-40f, to.x, 0f);
		assertEquals(18.1f, to.y, 0f);
	}
}
