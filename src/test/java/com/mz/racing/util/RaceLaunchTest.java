/*
 * Launches map 1, level 1 through RaceRunner on an 800x480 landscape screen, with FrameClock
 * shadowing SystemClock. It then runs frames until the race reaches START and checks that the game
 * view manager exists.
 */
package com.mz.racing.util;

import static org.junit.Assert.assertTrue;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.game.GameViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = FrameClock.class)
public class RaceLaunchTest {
	/** The race loads, the HUD comes up, the countdown runs and the race starts. */
	@Test
	public void launchRaceLoadsAndStartsAfterCountdown() {
		RaceRunner r = new RaceRunner(1, 1);
		// 3000 frames of 16 ms give about 48 seconds of game time for loading and the countdown.
		assertTrue(r.frames(3000, () -> GameInterface.getInstance().getRace().getCurrentState() == Race.State.START));
		assertTrue(GameViewManager.hasInstance());
		r.close();
	}
}
