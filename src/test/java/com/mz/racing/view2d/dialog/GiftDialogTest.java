/*
 * Sets the soul gift as the pending post-race dialog and opens the map page from the car page,
 * where a GiftDialog must show. With payment made free, tapping the center price buys it, which
 * sets gift_payItem1 and closes the dialog.
 */
package com.mz.racing.view2d.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.mz.app.res.R;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.Pages;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.PlayerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The gift chosen after a race is offered on the next page and sold through the pay SDK. */
@RunWith(RobolectricTestRunner.class)
public class GiftDialogTest {

	@After
	public void close() {
		Pages.stop();
	}

	@Test
	public void j26GiftAfterARaceIsOfferedAndBought() {
		Pages.start();
		GameInterface.getInstance().dialogGift = GameInterface.EdialogGift.EDIALOG_SOUL;
		Pages.open(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_MAP);
		Dialog gift = ShadowDialog.getLatestDialog();
		assertTrue(gift instanceof GiftDialog && gift.isShowing());
		// Payment is made free before the click, so the purchase completes inside the test.
		Pages.payFree();
		gift.findViewById(R.id.gift_dialog_center_item_price).performClick();
		assertTrue(PlayerInfo.getInstance().gift_payItem1);
		assertFalse(gift.isShowing());
	}
}
