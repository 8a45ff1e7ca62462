/*
 * Starts the menu with the random-enemy flag set and opens the map page from the car page, which
 * shows a RandomEnemiesDialog and clears the flag. The challenge button stores the previous map in
 * Util.pendingMapId, switches MAP_ID to the offered map, finishes the menu and starts another
 * activity. A player with no gold still gets exactly one offer and pays nothing for it.
 */
package com.mz.racing.randomenemies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.mz.app.res.R;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.Pages;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** A pending random enemy is offered on the map page and its challenge launches the race. */
@RunWith(RobolectricTestRunner.class)
public class RandomEnemiesDialogTest {

	@After
	public void close() {
		// Stopping the pages after each test lets the next one start its own menu.
		Pages.stop();
	}

	@Test
	public void j28EncounterIsOfferedAndChallengeLaunchesItsRace() {
		MainActivity a = Pages.start();
		PlayerInfo.getInstance().addGold(1000);
		PlayerInfo.getInstance().mIsRandomEnimes = true;
		Pages.open(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_MAP);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RandomEnemiesDialog && dialog.isShowing());
		assertFalse(PlayerInfo.getInstance().mIsRandomEnimes);
		// The offer and the current map are read before the click, because the click replaces
		// MAP_ID.
		RandomEnemiesMapInfo offer = PlayerInfo.getInstance().mMapInfos.get(0);
		int mapId = PlayerInfo.getInstance().MAP_ID;
		dialog.findViewById(R.id.random_changle_button).performClick();
		assertEquals(mapId, Util.pendingMapId);
		assertEquals(offer.getMapId(), PlayerInfo.getInstance().MAP_ID);
		assertTrue(a.isFinishing());
		assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
	}

	@Test
	public void aNewOfferIsFreeForAPlayerWithoutGold() {
		MainActivity a = Pages.start();
		PlayerInfo.getInstance().setGold(0);
		PlayerInfo.getInstance().mIsRandomEnimes = true;
		Pages.open(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_MAP);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(1, PlayerInfo.getInstance().mMapInfos.size());
		dialog.findViewById(R.id.random_changle_button).performClick();
		// Gold is still 0 after the challenge, so this offer costs nothing.
		assertEquals(0, PlayerInfo.getInstance().getGold());
		assertTrue(a.isFinishing());
	}
}
