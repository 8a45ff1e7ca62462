package com.mz.racing.play.goldrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceEnvironment;
import com.mz.racing.play.RaceScene;
import com.threed.jpct.Object3D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J38: the gold race counts its time limit down and ends when it runs out; a restart refills it. */
@RunWith(RobolectricTestRunner.class)
public class GoldRaceTimerTest {

	@Test
	public void theRaceEndsWhenTheTimeLimitRunsOut() {
		LogHandler.handler = new Handler(Looper.getMainLooper());
		GameContext context = new GameContext();
		RaceEnvironment env = new RaceEnvironment();
		env.timeLimit = 1000;
		RaceScene scene = new RaceScene(env, null, null) {
			@Override
			public Object3D[] getBar() {
				return null;
			}

			@Override
			public boolean isFirstPlay() {
				return false;
			}
		};
		scene.playerCar = GameEntity.create("player", context);
		Race race = new Race(scene, null) {
		};
		race.setGameContext(context);
		GoldRaceTimerSystem timer = new GoldRaceTimerSystem(race);
		GoldRaceResultSystem result = new GoldRaceResultSystem(race);

		timer.update(600);
		assertFalse(result.isFinishing(600));
		timer.update(400);
		assertTrue(result.isFinishing(400));
		timer.reset();
		assertEquals(1000, race.getRaceContext().getRemainingTime());
	}
}
