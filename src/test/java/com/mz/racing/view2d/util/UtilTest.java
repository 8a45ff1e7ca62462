package com.mz.racing.view2d.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.mz.racing.play.Race;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.skill.Skill;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Msg 3406: "next level" moves the player on from the level just won. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Before
	public void newPlayerAndLevels() {
		Context context = RuntimeEnvironment.getApplication();
		Skill.initSkills();
		ItemManager.createInstance();
		ItemManager.getInstance().loadDefines(context);
		PlayerInfo.reset();
		PlayerInfo.ensureLoaded(context);
		LevelManager.init();
		LevelManager.getInstance().load(context);
	}

	@Test
	public void advanceMapGoesToTheNextLevelOfTheSameMap() {
		PlayerInfo.getInstance().MAP_ID = 1;
		PlayerInfo.getInstance().MAP_ID_INDEX = 1;

		assertEquals(0, Util.advanceMap());
		assertEquals(1, PlayerInfo.getInstance().MAP_ID);
		assertEquals(2, PlayerInfo.getInstance().MAP_ID_INDEX);
	}

	@Test
	public void afterTheLastLevelTheNextMapIsRefusedWithoutItsSave() {
		PlayerInfo.getInstance().MAP_ID = 1;
		PlayerInfo.getInstance().MAP_ID_INDEX = 6;

		assertEquals(-1, Util.advanceMap());
		assertEquals(2, PlayerInfo.getInstance().MAP_ID);
		assertEquals(1, PlayerInfo.getInstance().MAP_ID_INDEX);
	}

	@Test
	public void noRewardStageWhenOnlyABossFightIsPassed() throws Exception {
		assertEquals(Race.RaceType.BOSS_FIGHT, LevelManager.getInstance().getRaceType(1, 6));
		ModelSave boss = new ModelSave(6);
		boss.setStars(1);
		PlayerInfo.getInstance().getMapSaves().get(0).getModelList().clear();
		PlayerInfo.getInstance().getMapSaves().get(0).getModelList().add(boss);

		assertFalse(CompletableFuture.supplyAsync(() -> Util.tryGiveReward(null)).get(20, TimeUnit.SECONDS));
	}
}
