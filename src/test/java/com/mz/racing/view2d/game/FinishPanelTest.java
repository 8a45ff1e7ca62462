package com.mz.racing.view2d.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationState;
import com.mz.racing.play.Race;
import com.mz.racing.util.RaceRunner;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** J44-J47: the finish panel, its win and lose pages, and the way back to the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FinishPanelTest {
	private RaceRunner r;

	@After
	public void leave() {
		r.close();
	}

	private Intent menuStarted() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent next = Shadows.shadowOf(r.race).getNextStartedActivity();
		assertEquals("com.mz.racing.activity.MainActivity", next.getComponent().getClassName());
		assertTrue(r.race.isFinishing());
		return next;
	}

	/** J44: a won race adds the rolled gold, shows the win panel and sets the GAMEOVER conversation. */
	@Test
	public void wonRaceGrantsGoldAndShowsWinPanel() {
		r = new RaceRunner(1, 1);
		int gold = PlayerInfo.getInstance().getGold();
		assertTrue(r.finish());
		assertTrue(PlayerInfo.getInstance().getGold() > gold);
		assertTrue(r.race.findViewById(R.id.finish_sure_button).isShown());
		assertEquals(ConversationState.GAMEOVER, PlayerInfo.getInstance().mCurrentConState);
	}

	/** J45: a door opens a reward; taking the rewards goes back to the menu (msg 3403). */
	@Test
	public void winPanelDoorThenTakeGoesToMenu() {
		r = new RaceRunner(1, 1);
		assertTrue(r.finish());
		FinishPanel panel = GameViewManager.getInstance().startPanel;
		int left = panel.rewardCount;
		r.frames(600, () -> panel.throttleEnabled);
		r.race.findViewById(R.id.reward_item_fream_01).performClick();
		assertEquals(left - 1, panel.rewardCount);
		r.frames(300, () -> !panel.isAnimating);
		r.race.findViewById(R.id.finish_sure_button).performClick();
		r.frames(600, () -> r.race.isFinishing());
		assertEquals("toSelectMap", menuStarted().getStringExtra("fromMain"));
	}

	/** J45: a picked door opens on its reward, and the reward is saved at once. */
	@Test
	public void pickedDoorOpensAndItsRewardIsSaved() throws Exception {
		r = new RaceRunner(1, 1);
		assertTrue(r.finish());
		FinishPanel panel = GameViewManager.getInstance().startPanel;
		r.frames(600, () -> panel.throttleEnabled);
		Path save = r.race.getFileStreamPath("playerData").toPath();
		byte[] before = Files.readAllBytes(save);
		View door = r.race.findViewById(R.id.reward_item_fream_02);
		door.performClick();
		assertTrue(((TextView) door.findViewById(R.id.reward_num)).getText().toString().startsWith("x"));
		assertFalse(Arrays.equals(before, Files.readAllBytes(save)));
	}

	/** J46: the lose panel's sure button goes back to the menu. */
	@Test
	public void losePanelSureGoesToMenu() {
		r = new RaceRunner(1, 3);
		assertTrue(r.finish());
		View sure = r.race.findViewById(R.id.sure_button);
		sure.performClick();
		menuStarted();
	}

	/** J47: msg 3403 suggests the largest pending car on the car page and clears the list. */
	@Test
	public void backToMenuSuggestsPendingCar() {
		r = new RaceRunner(1, 1);
		assertTrue(r.frames(3000, () -> r.race().getCurrentState() == Race.State.START));
		GameInterface.getInstance().pendingCarIds = new int[] { 0, 3, 5 };
		LogHandler.handler.sendEmptyMessage(3403);
		Intent next = menuStarted();
		assertEquals("5", next.getStringExtra("suggest"));
		assertEquals(-1, GameInterface.getInstance().pendingCarIds[2]);
	}
}
