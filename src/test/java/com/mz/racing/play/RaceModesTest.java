package com.mz.racing.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.mz.app.res.R;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.util.RaceRunner;
import com.mz.racing.view2d.init2d.PlayerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J34-J41: each mode's finish rule ends the race and brings the finish panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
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

	private boolean won() {
		return r.race.findViewById(R.id.finish_sure_button) != null;
	}

	/** J34: the player's laps end the race; first across the line wins. */
	@Test
	public void normalRaceEndsAfterLaps() {
		finish(1, 1, Race.RaceType.NORMAL);
		assertTrue(won());
	}

	/** J35: the laps in time win the timing race. */
	@Test
	public void timingRaceEndsAfterLaps() {
		finish(1, 2, Race.RaceType.TIMING);
		assertTrue(won());
	}

	/** J36: a full span with no hit ends the demolition race, lost. */
	@Test
	public void demolitionRaceEndsAfterSpanWithoutHit() {
		finish(1, 3, Race.RaceType.DEMOLITION);
		assertTrue(r.race().getRaceContext().getRaceTime() >= 30000);
		assertNotNull(r.race.findViewById(R.id.sure_button));
	}

	/** J37: the intervals knock the rivals out until the race ends. */
	@Test
	public void eliminateRaceEndsAfterIntervals() {
		finish(1, 5, Race.RaceType.ELIMINATE);
		assertTrue(r.race().getRaceContext().getRaceTime() >= 3000);
	}

	/** J38: the gold race timer counts down the time limit and ends the race at 0. */
	@Test
	public void goldRaceEndsWhenTimerRunsOut() {
		finish(1, 4, Race.RaceType.GOLD);
		assertTrue(r.race().getRaceContext().getRaceTime() >= 60000);
	}

	/** J39: the boss fight opens with its conversation; tapped through, the fight's clock runs. */
	@Test
	public void bossFightRunsAfterIntroConversation() {
		r = new RaceRunner(1, 6);
		assertEquals(Race.RaceType.BOSS_FIGHT, r.race().getType());
		tapThroughConversation();
		assertTrue(r.frames(3000, () -> r.race().getRaceContext().getRaceTime() > 5000));
	}

	private void tapThroughConversation() {
		assertTrue(r.frames(3000, () -> conversation() != null));
		for (int i = 0; i < 20 && conversation() != null; i++) {
			conversation().findViewById(R.id.conv_root).performClick();
			r.frames(5, () -> false);
		}
	}

	private Dialog conversation() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.conv_root) != null ? d : null;
	}

	/** J41: the level's task gives the stars, saved for the level. */
	@Test
	public void taskStarsAreSavedOnFinish() {
		r = new RaceRunner(1, 1);
		ModelSave save = PlayerInfo.getInstance().getMapSaves().get(0).getModelSaves().get(0);
		save.setStars(0);
		assertTrue(r.finish());
		assertTrue(save.getStars() > 0);
	}
}
