/*
 * Drives the gift-pack page from the car page and checks that pack 1 sells only once. A click
 * while payment is still pending leaves the pack unbought. After Pages.payFree the same click buys
 * it and adds car 2, and the pack's row moves to the end of the list. A further click on that row
 * is refused with a toast.
 */
package com.mz.racing.view2d.luck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.mz.app.res.R;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.Pages;
import com.mz.racing.view2d.init2d.PlayerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The gift-pack page sells packs 1-10; one-time packs are sold once. */
@RunWith(RobolectricTestRunner.class)
public class LuckPageTest {
	private MainActivity mActivity;

	@After
	public void close() {
		Pages.stop();
	}

	private ViewGroup rows() {
		return (ViewGroup) mActivity.findViewById(R.id.luck_item_container);
	}

	/**
	 * Each row of luck_item_container has a buy button tagged with its pack number, so tag 1 finds
	 * pack 1 wherever its row sits.
	 */
	private View buyButton(int row) {
		return rows().getChildAt(row).findViewById(R.id.luck_item_button);
	}

	@Test
	public void j25PackOneIsSoldOnceAndMovesToTheEnd() {
		mActivity = Pages.start();
		Pages.open(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_LUCK);
		assertEquals(1, buyButton(0).getTag());
		buyButton(0).performClick();
		assertFalse(PlayerInfo.getInstance().gift_payItem1);
		Pages.payFree();
		buyButton(0).performClick();
		assertTrue(PlayerInfo.getInstance().gift_payItem1);
		assertTrue(PlayerInfo.getInstance().findCarInfo(2) != null);
		// After the purchase, the last row is read to show the sold pack has moved to the end.
		View moved = buyButton(rows().getChildCount() - 1);
		assertEquals(1, moved.getTag());
		moved.performClick();
		assertEquals("You already have!", ShadowToast.getTextOfLatestToast());
	}
}
