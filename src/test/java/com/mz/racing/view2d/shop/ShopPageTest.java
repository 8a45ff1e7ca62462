package com.mz.racing.view2d.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.Pages;
import com.mz.racing.view2d.init2d.PlayerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gold store sells its record/shop.xml items through the pay SDK. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {

	@After
	public void close() {
		Pages.stop();
	}

	@Test
	public void j24GoldIsGrantedOnlyWhenPaid() {
		Pages.start();
		Pages.open(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_STORE_BUY_GOLDE);
		int gold = PlayerInfo.getInstance().getGold();
		Pages.click("gold_6000");
		assertEquals(gold, PlayerInfo.getInstance().getGold());
		Pages.payFree();
		Pages.click("gold_6000");
		assertTrue(PlayerInfo.getInstance().getGold() > gold);
	}
}
