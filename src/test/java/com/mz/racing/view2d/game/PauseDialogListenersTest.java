package com.mz.racing.view2d.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.view2d.dialog.GamePauseDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sun.misc.Unsafe;

/** J33: the pause dialog's Continue resumes the race (msg 3401) and Again restarts it (msg 3402). */
@RunWith(RobolectricTestRunner.class)
public class PauseDialogListenersTest {
	private GameViewManager manager;

	@Before
	public void pausedRace() throws Exception {
		SoundManager.init(RuntimeEnvironment.getApplication());
		LogHandler.handler = new Handler(Looper.getMainLooper());
		java.lang.reflect.Field f = Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		manager = (GameViewManager) ((Unsafe) f.get(null)).allocateInstance(GameViewManager.class);
		manager.exitDialog = new GamePauseDialog(Robolectric.buildActivity(RaceActivity.class).get());
		manager.exitDialogBuilder = new GamePauseDialog.PauseDialogBuilder();
	}

	@Test
	public void continueResumes() {
		new ContinueListener(manager).onClick(null);
		assertTrue(LogHandler.handler.hasMessages(3401));
		assertFalse(LogHandler.handler.hasMessages(3402));
	}

	@Test
	public void againRestarts() {
		new AgainListener(manager).onClick(null);
		assertTrue(LogHandler.handler.hasMessages(3402));
	}
}
