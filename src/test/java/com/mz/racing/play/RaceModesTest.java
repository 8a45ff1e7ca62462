package com.mz.racing.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mz.jpctl.entity.Component;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.util.FrameClock;
import com.mz.racing.util.RaceRunner;
import com.mz.racing.view2d.game.FinishPanel;
import com.mz.racing.view2d.game.GameViewManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Each mode's finish rule ends the race and brings the finish panel (the other modes: FinishPanelTest, RaceRescueTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = FrameClock.class)
public class RaceModesTest {
	private RaceRunner r;

	@After
	public void leave() {
		r.close();
	}

	private RaceRunner finish(int map, int index, Race.RaceType type) {
		r = new RaceRunner(map, index);
		assertEquals(type, r.race().getType());
		assertTrue(r.finish());
		return r;
	}

	/** The shown finish panel's stars: EInvalid builds the lose panel, any other the win panel. */
	private LevelManager.EStar stars() {
		FinishPanel panel = GameViewManager.getInstance().startPanel;
		assertTrue(panel.getRootView().isShown());
		return ReflectionHelpers.getField(panel, "star");
	}

	/** The laps in time win the timing race, whose player car is built as a normal race's (with the prize). */
	@Test
	public void timingRaceEndsAfterLaps() {
		finish(1, 2, Race.RaceType.TIMING);
		assertNotNull(r.race().getRaceData().playerCar.getComponent(Component.ComponentType.PRIZE));
		assertEquals(LevelManager.EStar.EThree, stars());
	}

	/** The intervals knock the rivals out until the race ends. */
	@Test
	public void eliminateRaceEndsAfterIntervals() {
		finish(1, 5, Race.RaceType.ELIMINATE);
		assertTrue(r.race().getRaceContext().getRaceTime() >= 3000);
	}

	/** The gold race timer counts down the time limit and ends the race at 0; its player car has no prize. */
	@Test
	public void goldRaceEndsWhenTimerRunsOut() {
		finish(1, 4, Race.RaceType.GOLD);
		assertNull(r.race().getRaceData().playerCar.getComponent(Component.ComponentType.PRIZE));
		assertTrue(r.race().getRaceContext().getRaceTime() >= 60000);
	}
}
