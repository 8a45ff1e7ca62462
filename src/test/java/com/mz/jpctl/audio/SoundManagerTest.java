/*
 * Robolectric test of SoundManager with its SoundPool reached through the Robolectric shadow. A
 * sound asked for by raw id counts as loaded as soon as load is called, but it only plays once the
 * pool reports it loaded.
 */
package com.mz.jpctl.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.mz.app.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

	@Test
	public void soundsLoadAndPlayByRawIdOnceLoadingIsDone() {
		SoundManager.init(RuntimeEnvironment.getApplication());
		SoundManager sounds = SoundManager.getInstance();
		// mPool is private, so the test reads it by reflection to get the shadow that records
		// loads and plays.
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(sounds, "mPool"));

		// As in RaceScene: sound off while the race's sounds load.
		sounds.enabled = false;
		sounds.load(R.raw.one);
		// isLoaded is already true right after load, before the pool has reported completion.
		assertTrue(sounds.isLoaded(R.raw.one));
		sounds.playSound(R.raw.one);
		// The pool has not reported the load yet, so the play request produces no sound.
		assertFalse(pool.wasResourcePlayed(R.raw.one));

		// Simulates SoundPool's load-complete callback with success.
		pool.notifyResourceLoaded(R.raw.one, true);
		sounds.playSound(R.raw.one);
		// The same request now plays, even though enabled is still false.
		assertTrue(pool.wasResourcePlayed(R.raw.one));
	}
}
