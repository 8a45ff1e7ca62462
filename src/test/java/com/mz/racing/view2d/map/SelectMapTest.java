/*
 * Opens the select-map page through Pages and checks browsing levels, picking a map, the gold
 * race's ticket payment and the double-reward level. The open helper unlocks levels 2 up to the
 * given count on map 1 before the page is built, so the strip of level views shows those unlocks.
 * Each test ends with Pages.stop.
 */
package com.mz.racing.view2d.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.Pages;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.dialog.DoubleRewardDialog;
import com.mz.racing.view2d.init2d.PlayerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The select-map page, driven through MainActivity's clicks and ticks (an ordinary level: SelectItemTest). */
@RunWith(RobolectricTestRunner.class)
public class SelectMapTest {
	private MainActivity mActivity;

	/**
	 * For example, open(3) unlocks levels 2 and 3 of map 1 and then switches from the car page to
	 * the map page.
	 */
	private void open(int levels) {
		mActivity = Pages.start();
		for (int i = 2; i <= levels; i++) {
			LevelManager.getInstance().unlockModel(1, i);
		}
		Pages.open(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_MAP);
	}

	@After
	public void close() {
		Pages.stop();
	}

	@Test
	public void j15BrowseLevelsAndChapters() {
		open(3);
		ViewGroup strip = (ViewGroup) mActivity.findViewById(R.id.map_center_container);
		// With three levels unlocked the strip has four children; the level views sit at indices 1
		// to 3, which is how the double-mark checks below read them.
		assertEquals(4, strip.getChildCount());
		Pages.click("onClickMapModel_2");
		assertEquals(2, PlayerInfo.getInstance().MAP_ID_INDEX);
		assertEquals("100", ((TextView) mActivity.findViewById(R.id.TextView204)).getText().toString());
	}

	/** Map 3's level list is drawn, so its first level (the police chase) can be picked. */
	@Test
	public void j40MapThreeListsItsLevels() {
		mActivity = Pages.start();
		// Map 3 is unlocked and chosen before the page opens, so the page draws map 3's levels
		// rather than map 1's; the strip then has two children.
		LevelManager.getInstance().unlockMap(3);
		PlayerInfo.getInstance().MAP_ID = 3;
		Pages.open(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_MAP);
		assertEquals(2, ((ViewGroup) mActivity.findViewById(R.id.map_center_container)).getChildCount());
		Pages.click("onClickMapModel_1");
		assertEquals(1, PlayerInfo.getInstance().MAP_ID_INDEX);
	}

	@Test
	public void j15NoLevelIsMarkedDoubleBeforeARewardLevelIsPicked() {
		open(3);
		ViewGroup strip = (ViewGroup) mActivity.findViewById(R.id.map_center_container);
		for (int i = 1; i <= 3; i++) {
			assertEquals(View.INVISIBLE, strip.getChildAt(i).findViewById(R.id.level_double).getVisibility());
		}
	}

	@Test
	public void j16GoldRaceWithoutTicketAsksPay68() {
		open(4);
		PlayerInfo.getInstance().mIsFirstGoldRace = false;
		// Adding minus the current count empties the ticket stock, so the gold race has no ticket
		// to spend.
		GameInterface.addItem(EItemType.EGOLDEN_RACE_TICKET, -GameInterface.getItemCount(EItemType.EGOLDEN_RACE_TICKET), 0);
		Pages.click("onClickMapModel_4");
		// Without a ticket, next stays on the map page and the stock stays at zero; once
		// Pages.payFree is set, the same click grants one ticket and the page then switches to
		// tasks and tools.
		Pages.click("next");
		assertEquals(EPAGE.PAGE_SELECT_MAP, mActivity.mCurPageId);
		assertEquals(0, GameInterface.getItemCount(EItemType.EGOLDEN_RACE_TICKET));
		Pages.payFree();
		Pages.click("next");
		assertEquals(1, GameInterface.getItemCount(EItemType.EGOLDEN_RACE_TICKET));
		Pages.waitForSwitch(mActivity);
		assertEquals(EPAGE.PAGE_TASKS_AND_TOOLS, mActivity.mCurPageId);
	}

	@Test
	public void j17HourlyRewardPicksAPassedLevel() {
		mActivity = Pages.start();
		LevelManager.getInstance().findModelSave(1, 1).setStars(1);
		// The last reward time is set 7200 seconds, that is two hours, back, and level 1 of map 1
		// holds a star. On opening, that passed level is chosen as the reward level: the dialog
		// shows and the level_double mark at strip index 1 turns visible.
		PlayerInfo.getInstance().mLastRewardDate = System.currentTimeMillis() / 1000 - 7200;
		Pages.open(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_MAP);
		assertEquals(1, PlayerInfo.getInstance().mRewardMapId);
		assertEquals(1, PlayerInfo.getInstance().mRewardMapModelIndex);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DoubleRewardDialog);
		ViewGroup firstLevel = (ViewGroup) ((ViewGroup) mActivity.findViewById(R.id.map_center_container)).getChildAt(1);
		assertEquals(View.VISIBLE, firstLevel.findViewById(R.id.level_double).getVisibility());
	}

	@Test
	public void j17NewPlayerGetsARewardLevelAsSoonAsALevelIsPassed() {
		open(1);
		assertFalse(ShadowDialog.getLatestDialog() instanceof DoubleRewardDialog);
		LevelManager.getInstance().findModelSave(1, 1).setStars(3);
		// The level is passed after the page is already open, so the page's ticks are run until
		// the reward dialog appears.
		Pages.tickUntil(() -> ShadowDialog.getLatestDialog() instanceof DoubleRewardDialog);
		assertEquals(1, PlayerInfo.getInstance().mRewardMapModelIndex);
	}
}
