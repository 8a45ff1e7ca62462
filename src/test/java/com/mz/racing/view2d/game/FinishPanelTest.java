package com.mz.racing.view2d.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.play.ConversationState;
import com.mz.racing.play.Race;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.util.FrameClock;
import com.mz.racing.util.RaceRunner;
import com.mz.racing.view2d.dialog.KeepCardDialog;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Normal and demolition races to the finish panel, its win and lose pages, and the way back to the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = FrameClock.class)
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

	/** The shown panel's stars: EInvalid builds the lose panel, any other the win panel. */
	private LevelManager.EStar stars() {
		assertTrue(GameViewManager.getInstance().startPanel.getRootView().isShown());
		return ReflectionHelpers.getField(GameViewManager.getInstance().startPanel, "star");
	}

	/**
	 * The laps win the normal race; the task's stars are saved for the level, the rolled
	 * gold is added, the win panel shows with the picked item's icon and the GAMEOVER conversation is set;
	 * a door opens on its reward, saved at once; taking the rewards goes back to the menu (msg 3403).
	 */
	@Test
	public void winPanelDoorThenTakeGoesToMenu() throws Exception {
		r = new RaceRunner(1, 1);
		assertEquals(Race.RaceType.NORMAL, r.race().getType());
		ModelSave save = PlayerInfo.getInstance().getMapSaves().get(0).getModelSaves().get(0);
		save.setStars(0);
		int gold = PlayerInfo.getInstance().getGold();
		r.frames(8000, () -> r.race().getCurrentState() == Race.State.FINISHING);
		PlayerInfo.addPickedItem(PICKABLE_ITEM_TYPE.Thunder, 2);
		assertTrue(r.finish());
		assertEquals(LevelManager.EStar.EThree, stars());
		assertEquals(3, save.getStars());
		assertTrue(PlayerInfo.getInstance().getGold() > gold);
		assertEquals(ConversationState.GAMEOVER, PlayerInfo.getInstance().mCurrentConState);
		FinishPanel panel = GameViewManager.getInstance().startPanel;
		int left = panel.rewardCount;
		r.frames(600, () -> panel.throttleEnabled);
		assertNotNull(r.race.findViewById(R.id.finish_item_icon_02).findViewById(R.id.finish_item_texture).getBackground());
		byte[] saved = Files.readAllBytes(r.race.getFileStreamPath("playerData").toPath());
		View door = r.race.findViewById(R.id.reward_item_fream_01);
		door.performClick();
		assertEquals(left - 1, panel.rewardCount);
		assertTrue(((TextView) door.findViewById(R.id.reward_num)).getText().toString().startsWith("x"));
		assertFalse(((AnimationSet) door.findViewById(R.id.reward_item_high_door).getAnimation()).getAnimations().isEmpty()); // its doors slide open
		assertFalse(Arrays.equals(saved, Files.readAllBytes(r.race.getFileStreamPath("playerData").toPath())));
		r.frames(300, () -> !panel.isAnimating);
		r.race.findViewById(R.id.finish_sure_button).performClick();
		r.frames(600, () -> r.race.isFinishing());
		assertEquals("toSelectMap", menuStarted().getStringExtra("fromMain"));
	}

	/** A full span with no hit ends the demolition race, lost; the lose panel's sure button goes back to the menu. */
	@Test
	public void losePanelSureGoesToMenu() {
		r = new RaceRunner(1, 3);
		assertEquals(Race.RaceType.DEMOLITION, r.race().getType());
		assertTrue(r.finish());
		assertTrue(r.race().getRaceContext().getRaceTime() >= 30000);
		assertEquals(LevelManager.EStar.EInvalid, stars());
		View sure = r.race.findViewById(R.id.sure_button);
		sure.performClick();
		menuStarted();
	}

	/** On the long track a demolition race's player takes a pickup and, with no hit, loses: the lose panel offers the keep card, naming the picked item. */
	@Test
	public void lostRaceWithPickupOffersKeepCard() {
		r = new RaceRunner(3, 4);
		assertTrue(r.finish());
		assertEquals(LevelManager.EStar.EInvalid, stars());
		Dialog keep = ShadowDialog.getLatestDialog();
		assertTrue(keep instanceof KeepCardDialog);
		assertTrue(keep.isShowing());
		View slot = keep.findViewById(R.id.item_1_num).findViewById(R.id.keep_card_dialog_item_01); // one item: the odd panel
		assertTrue(((TextView) slot.findViewById(R.id.item_name)).getText().length() > 0);
		keep.findViewById(R.id.keep_card_dialog_close).performClick();
		assertFalse(keep.isShowing());
	}
}
