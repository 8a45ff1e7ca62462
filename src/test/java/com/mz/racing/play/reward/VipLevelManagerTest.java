package com.mz.racing.play.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mz.racing.main.AppInitializer;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** J51: each payment adds to the total paid and grants every VIP level newly reached, once. */
@RunWith(RobolectricTestRunner.class)
public class VipLevelManagerTest {
	private Activity activity;

	@Before
	public void newPlayer() {
		ReflectionHelpers.setStaticField(AppInitializer.class, "initDone", false);
		PlayerInfo.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppInitializer.initGame(activity);
	}

	@Test
	public void reachingVipTwoGrantsLevelsOneAndTwoAndSaves() {
		int thunder = GameInterface.getItemCount(EItemType.ETHUNDER);
		assertFalse(PlayerInfo.getInstance().isUnlocked(4));

		VipLevelManager.getInstance().rechargeAndUpgrade(10);

		assertEquals(2, GameInterface.getCoins());
		assertEquals(30, GameInterface.getKeys());
		assertEquals(thunder + 10, GameInterface.getItemCount(EItemType.ETHUNDER));
		assertTrue(PlayerInfo.getInstance().findCharacterInfo(1).isBuyable());
		assertTrue(PlayerInfo.getInstance().isUnlocked(4));
		Map<Object, Integer> notices = ReflectionHelpers.getField(com.mz.racing.view2d.dialog.DialogManager.getInstance(), "pendingHints");
		assertEquals(Integer.valueOf(2), notices.get(363));
		PlayerInfo.reset();
		PlayerInfo.ensureLoaded(activity);
		assertEquals(2, GameInterface.getCoins());
		assertEquals(10, GameInterface.getGems());
	}

	@Test
	public void levelsAlreadyHeldAreNotGrantedAgain() {
		int thunder = GameInterface.getItemCount(EItemType.ETHUNDER);
		VipLevelManager.getInstance().rechargeAndUpgrade(5);
		VipLevelManager.getInstance().rechargeAndUpgrade(0);
		VipLevelManager.getInstance().rechargeAndUpgrade(4);
		assertEquals(1, GameInterface.getCoins());
		assertEquals(9, GameInterface.getGems());
		assertEquals(thunder + 5, GameInterface.getItemCount(EItemType.ETHUNDER));

		VipLevelManager.getInstance().rechargeAndUpgrade(1);
		assertEquals(2, GameInterface.getCoins());
		assertEquals(thunder + 10, GameInterface.getItemCount(EItemType.ETHUNDER));
	}
}
