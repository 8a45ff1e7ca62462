/*
 * Tests ParticleManager with a bare Race: an anonymous subclass built with nulls, given a
 * GameContext that wraps the application. init binds the singleton to that race. The test spawns
 * effects by template name, steps time with update in milliseconds, and checks that a finished
 * effect is handed out again.
 */
package com.mz.racing.play;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mz.jpctl.context.GameContext;
import com.mz.racing.play.particle.ParticleEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A one-shot particle effect ends after its template's duration and is reused from the pool. */
@RunWith(RobolectricTestRunner.class)
public class ParticleManagerTest {

	@Test
	public void finishedEffectsGoBackToThePool() {
		// The GameContext carries the application context that the race passes on to
		// ParticleManager.init.
		GameContext context = new GameContext();
		context.setContext(RuntimeEnvironment.getApplication());
		Race race = new Race(null, null) {
		};
		race.setGameContext(context);
		ParticleManager.init(race);
		ParticleManager particles = ParticleManager.getInstance();

		// An unknown template name yields null rather than an effect.
		assertNull(particles.spawn(null, "no_such_effect"));
		// clow.xml: one run of 500 ms, no loop.
		ParticleEffect hit = particles.spawn(null, "clow");
		// After 499 ms of a 500 ms run the effect is still running; one more millisecond reaches
		// 500 and finishes it.
		particles.update(499);
		assertFalse(hit.isFinished());
		particles.update(1);
		assertTrue(hit.isFinished());
		// The update after it finishes returns the effect to the pool, so the next spawn of "clow"
		// gives back the same object, no longer finished.
		particles.update(1);
		assertSame(hit, particles.spawn(null, "clow"));
		assertFalse(hit.isFinished());
		// Releases the manager after the test.
		particles.onDestroy();
	}
}
