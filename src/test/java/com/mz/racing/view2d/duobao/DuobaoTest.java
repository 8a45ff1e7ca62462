/*
 * Opens the Duobao page from the car page with the player's gold emptied and spins the lottery.
 * Wealth adds gold to the gear and armor counts, so a prize of any of these three shows as growth.
 * The first spin costs nothing and wins a prize, after which the price reads 500; with no gold,
 * the next click leaves the button clickable and the price unchanged. Forcing drawRound to 2 gives
 * a 500-gold spin the player can't pay; afterwards the spin sound must not be playing, and back
 * returns to the car page.
 */
package com.mz.racing.view2d.duobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.Pages;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The Duobao lottery draws a prize, then charges the next round by DrawCost. */
@RunWith(RobolectricTestRunner.class)
public class DuobaoTest {

	@After
	public void close() {
		Pages.stop();
	}

	private static int wealth() {
		return PlayerInfo.getInstance().getGold() + GameInterface.getItemCount(EItemType.EGEAR)
				+ GameInterface.getItemCount(EItemType.EARMOR);
	}

	@Test
	public void j27FirstRoundWinsASpecialPrizeThenTheNextCostsGold() {
		MainActivity a = Pages.start();
		// Adding minus the current gold empties it: 1200 plus -1200 leaves 0.
		PlayerInfo.getInstance().addGold(-PlayerInfo.getInstance().getGold());
		Pages.open(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_DUOBAO);
		final View start = a.findViewById(R.id.start);
		int before = wealth();
		start.performClick();
		// The test waits for start to be clickable again, which marks the end of the draw.
		Pages.tickUntil(() -> start.isClickable());
		assertTrue(wealth() > before);
		TextView price = (TextView) a.findViewById(R.id.duobao_gold);
		assertEquals("500", price.getText().toString());
		PlayerInfo.getInstance().addGold(-PlayerInfo.getInstance().getGold());
		start.performClick();
		// With no gold the click does not start a draw, so the button stays clickable.
		assertTrue(start.isClickable());
		assertEquals("500", price.getText().toString());
	}

	@Test
	public void j27AfterAnUnpaidChargeTheSpinSoundStopsAndBackLeaves() {
		MainActivity a = Pages.start();
		PlayerInfo.getInstance().addGold(-PlayerInfo.getInstance().getGold());
		Pages.open(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_DUOBAO);
		ReflectionHelpers.setField(a.mCurrentPage, "drawRound", 2); // a round that costs 500
		Pages.click("start");
		// The running sound's resource id must be absent from the sound manager's mStreams map.
		assertFalse(ReflectionHelpers.<Map<Integer, Integer>>getField(SoundManager.getInstance(), "mStreams")
				.containsKey(R.raw.voice_duobao_running));
		a.onBackPressed();
		// The page change completes before the current page id is checked.
		Pages.waitForSwitch(a);
		assertEquals(EPAGE.PAGE_SELECT_CAR, a.mCurPageId);
	}
}
