/*
 * Tests VipLevelManager.rechargeAndUpgrade against a freshly initialised game. Each test starts
 * from a reset PlayerInfo and reruns AppInitializer.initGame, then reads coins, gems and item
 * counts through GameInterface after each payment.
 */
package com.mz.racing.play.reward;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mz.racing.main.AppInitializer;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.init2d.PlayerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Each payment adds to the total paid and grants every VIP level newly reached, once (a payment's first VIP levels: AppTest). */
@RunWith(RobolectricTestRunner.class)
public class VipLevelManagerTest {
	private Activity activity;

	@Before
	public void newPlayer() {
		// Clearing initDone makes initGame run in full again for every test, on the PlayerInfo
		// just reset.
		ReflectionHelpers.setStaticField(AppInitializer.class, "initDone", false);
		PlayerInfo.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppInitializer.initGame(activity);
	}

	@Test
	public void levelsAlreadyHeldAreNotGrantedAgain() {
		int thunder = GameInterface.getItemCount(EItemType.ETHUNDER);
		// Three payments of 5, 0 and 4 make 9 paid in all, and the 0 payment adds nothing.
		// Afterwards the player holds 1 coin, 9 gems and 5 more thunder items than at the start.
		VipLevelManager.getInstance().rechargeAndUpgrade(5);
		VipLevelManager.getInstance().rechargeAndUpgrade(0);
		VipLevelManager.getInstance().rechargeAndUpgrade(4);
		assertEquals(1, GameInterface.getCoins());
		assertEquals(9, GameInterface.getGems());
		assertEquals(thunder + 5, GameInterface.getItemCount(EItemType.ETHUNDER));

		// One more unit makes 10 in total. It adds only 1 coin and another 5 thunder items, so the
		// levels already granted are not granted again.
		VipLevelManager.getInstance().rechargeAndUpgrade(1);
		assertEquals(2, GameInterface.getCoins());
		assertEquals(thunder + 10, GameInterface.getItemCount(EItemType.ETHUNDER));
	}
}
