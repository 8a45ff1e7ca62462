/*
 * Builds the item, skill, player and level singletons and points the player at the highest
 * unlocked level of the first saved map. It then finishes AlwaysThreeTask three ways: as is,
 * forced to fail, and replayed with one star after a three-star run. Each test checks the stars on
 * that level's save and whether the next level now has a save, which is how an unlock shows here.
 */
package com.mz.racing.play.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.MapSave;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.skill.Skill;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A finished task saves its stars on the level; a pass unlocks the next level, a fail does not. */
@RunWith(RobolectricTestRunner.class)
public class RaceTaskSettleTest {
	/**
	 * map and sub name the level every test settles; sub starts at 0 and is raised to the highest
	 * model index saved for that map.
	 */
	private LevelManager levels;
	private int map, sub;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		Skill.initSkills();
		ItemManager.createInstance();
		ItemManager.getInstance().loadDefines(context);
		PlayerInfo.reset();
		PlayerInfo.ensureLoaded(context);
		LevelManager.init();
		levels = LevelManager.getInstance();
		levels.load(context);
		GameInterface.createInstance();
		GameInterface.getInstance().setRaceActivity(Robolectric.buildActivity(RaceActivity.class).get());
		SystemManager.createInstance();
		// The last unlocked level of the first unlocked map, whose successor is still locked.
		MapSave mapSave = PlayerInfo.getInstance().getMapSaves().get(0);
		map = mapSave.getMapId();
		// Taking the maximum over all saves picks the last unlocked level: saves with indices 1, 2
		// and 3 give sub = 3.
		for (ModelSave save : mapSave.getModelList())
			sub = Math.max(sub, save.getModelIndex());
		// The next level must be defined but have no save yet, or the unlock and no-unlock
		// assertions would prove nothing.
		assertNotNull(levels.findModel(map, sub + 1));
		assertNull(levels.findModelSave(map, sub + 1));
		// The task learns which level it settles from the player's current map and index.
		PlayerInfo.getInstance().MAP_ID = map;
		PlayerInfo.getInstance().MAP_ID_INDEX = sub;
	}

	@Test
	public void threeStarsAreSavedAndUnlockTheNextLevel() {
		RaceTask task = new AlwaysThreeTask();
		task.parse(null);
		task.finish();

		assertTrue(task.isPassed());
		assertTrue(task.isFinished());
		assertEquals(3, levels.findModelSave(map, sub).getStars());
		assertNotNull(levels.findModelSave(map, sub + 1));
	}

	@Test
	public void aFailedTaskSavesNoStarsAndUnlocksNothing() {
		RaceTask task = new AlwaysThreeTask();
		task.parse(null);
		// EInvalid overrides the three stars this task gives when left alone, as the first test
		// shows, turning the finish into a fail.
		task.setStar(LevelManager.EStar.EInvalid);
		task.finish();

		assertFalse(task.isPassed());
		assertEquals(0, levels.findModelSave(map, sub).getStars());
		assertNull(levels.findModelSave(map, sub + 1));
	}

	@Test
	public void aLowerReplayKeepsTheBestStars() {
		RaceTask best = new AlwaysThreeTask();
		best.parse(null);
		best.finish();
		// The index is set again so the replay settles the same level as the first run.
		PlayerInfo.getInstance().MAP_ID_INDEX = sub;
		RaceTask replay = new AlwaysThreeTask();
		replay.parse(null);
		replay.setStar(LevelManager.EStar.EOne);
		replay.finish();

		assertTrue(replay.isPassed());
		// The save keeps 3, not the replay's 1, so a lower result never lowers the stored stars.
		assertEquals(3, levels.findModelSave(map, sub).getStars());
	}
}
