/*
 * Runs map 3, level 1 in a real race through RaceRunner, whose frames steps up to a count of
 * frames until a condition holds. The test follows the static AIPoliceSystem.policeActive flag,
 * the suppressingBg view that shows the chase, and the task's progress text.
 */
package com.mz.racing.play.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mz.app.res.R;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.util.FrameClock;
import com.mz.racing.util.RaceRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Police chase in a real race. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = FrameClock.class)
public class PoliceChaseTest {
	private RaceRunner r;

	@After
	public void leave() {
		// Closes the race after each test, so no race carries over into the next.
		r.close();
	}

	/** The escapeCop level always calls the police: siren and chase bar; the player escapes, which the task counts. */
	@Test
	public void escapeCopLevelChaseStartsAndPlayerEscapes() {
		r = new RaceRunner(3, 1);
		// Waits up to 3000 frames for the countdown to end and the race to reach START.
		assertTrue(r.frames(3000, () -> r.race().getCurrentState() == Race.State.START));
		assertTrue(r.frames(1500, () -> AIPoliceSystem.policeActive));
		View bar = r.race.findViewById(R.id.suppressingBg);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The chase must end within 2000 frames while the race stays in START. The five extra
		// frames let the HUD hide the bar.
		assertTrue(r.frames(2000, () -> !AIPoliceSystem.policeActive));
		r.frames(5, () -> false);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(Race.State.START, r.race().getCurrentState());
		// The task progress reads "1" once the escape is counted.
		assertEquals("1", SystemManager.getInstance().getTaskSystem().getTask().getProgressText());
	}
}
