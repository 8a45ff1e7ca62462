package com.mz.racing.view2d.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.context.GameController.GameState;
import com.mz.racing.util.FrameClock;
import com.mz.racing.util.RaceRunner;
import com.mz.racing.view2d.dialog.GamePauseGuideDialog;
import com.mz.racing.view2d.init2d.PlayerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** In a started race, the pause dialog's Again restarts it; the pause guide (gv 1) holds it until continue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = FrameClock.class)
public class PauseDialogListenersTest {
	private RaceRunner r;

	@After
	public void leave() {
		r.close();
	}

	private GameState state() {
		return r.race.getGameContext().getGameController().getState();
	}

	private View shown(int id) {
		View v = r.race.findViewById(id);
		return v != null && v.isShown() ? v : null;
	}

	/** Again restarts the race from its start (msg 3402). */
	@Test
	public void againRestartsTheRace() {
		r = new RaceRunner(1, 1);
		assertTrue(r.frames(3000, () -> r.race().getRaceContext().getRaceTime() > 3000));
		r.race.onBackPressed();
		GameViewManager.getInstance().exitDialog.findViewById(R.id.dialog_game_again).performClick();
		r.frames(10, () -> false);
		assertTrue(r.race().getRaceContext().getRaceTime() < 1000);
		assertTrue(r.frames(3000, () -> r.race().getRaceContext().getRaceTime() > 1000));
	}

	/** A new player's race hints at the pause button; tapped (gv 1), the pause guide pauses the race until its continue. */
	@Test
	public void pauseHintOpensThePauseGuideUntilContinue() {
		r = new RaceRunner(1, 3); // a demolition race: it runs long enough for the guide's later steps
		PlayerInfo.getInstance().mGuideProgress = 203; // the weapon guides are done
		assertTrue(r.frames(3000, () -> shown(R.id.guide_left_item) != null));
		shown(R.id.guide_left_item).performClick();
		assertTrue(r.frames(600, () -> shown(R.id.boss_guide_game_pause) != null));
		shown(R.id.boss_guide_game_pause).performClick();
		r.frames(5, () -> false);
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof GamePauseGuideDialog && guide.isShowing());
		assertEquals(GameState.PAUSE, state());
		guide.findViewById(R.id.dialog_game_pause_guide).performClick();
		guide.findViewById(R.id.game_guide_dialog_game_continue).performClick();
		r.frames(10, () -> false);
		assertFalse(guide.isShowing());
		assertEquals(GameState.RUNNING, state());
	}
}
