package com.mz.racing.scene.level;

import static org.junit.Assert.assertEquals;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceEnvironment;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J01/J29/J34-J41: level_def.xml and the race files it names give every race mode and boss. */
@RunWith(RobolectricTestRunner.class)
public class LevelDefTest {

	@Test
	public void levelsCoverEveryRaceModeAndBoss() {
		LevelManager.init();
		LevelManager levels = LevelManager.getInstance();
		levels.load(RuntimeEnvironment.getApplication());
		Set<Race.RaceType> types = EnumSet.noneOf(Race.RaceType.class);
		Set<String> bosses = new HashSet<String>();
		for (RaceEnvironment env : levels.raceCache.values()) {
			types.add(env.raceType);
			if (env.bossName != null) {
				bosses.add(env.bossName);
			}
		}
		assertEquals(EnumSet.allOf(Race.RaceType.class), types);
		assertEquals(new HashSet<String>(Arrays.asList("PrimaryBoss", "ThreeBoss", "FinalBoss")), bosses);
		// The first boss challenge plays map 0, level 0.
		assertEquals(Race.RaceType.BOSS_FIGHT, levels.getRaceType(0, 0));
		assertEquals("timeToDestroyGoldCarrier", levels.findModel(1, 4).getRaceTask().getTypeName());
		assertEquals(6, levels.findMap(2).getDoor());
	}

	/** J41: a level counts its last-listed task only; every task type is the one that counts somewhere. */
	@Test
	public void everyTaskTypeCountsAtALevel() {
		LevelManager.init();
		LevelManager levels = LevelManager.getInstance();
		levels.load(RuntimeEnvironment.getApplication());
		Set<Class<?>> counted = new HashSet<Class<?>>();
		for (MapData map : levels.getMapList()) {
			for (LevelModel model : map.getModels()) {
				counted.add(model.getRaceTask().getClass());
			}
		}
		assertEquals(18, counted.size()); // the task types TaskSystem.createTask knows
	}
}
