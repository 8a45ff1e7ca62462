/*
 * Drives the main page's exit tag through Pages and checks the exit dialog's two buttons against a
 * recording pay SDK factory. The test swaps Fee's static paySdkFactory for one whose exit only
 * stores the offered callback, so the real exit path never runs. stop puts the saved factory back
 * before Pages tears the activity down. Gold is set to a marker value before confirming and read
 * again after PlayerInfo.reset, which shows that the confirm path saved the player.
 */
package com.mz.racing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.mz.app.res.R;
import com.mz.pay.Fee;
import com.mz.pay.PaySdkFactory;
import com.mz.racing.view2d.dialog.ExitGameDialog;
import com.mz.racing.view2d.init2d.PlayerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The exit tag asks first; cancel only closes, confirm saves and hands over to the pay SDK's exit. */
@RunWith(RobolectricTestRunner.class)
public class ExitGameTest {
	/**
	 * The factory Fee held before the swap. It must be read before the replacement is written,
	 * because stop writes this value back.
	 */
	private PaySdkFactory sdk;

	/**
	 * Clicks the view tagged exit and returns the dialog it opened. Fails unless the newest dialog
	 * is a showing ExitGameDialog.
	 */
	private static Dialog tapExit() {
		Pages.click("exit");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExitGameDialog && dialog.isShowing());
		return dialog;
	}

	@After
	public void stop() {
		// Restores the pay factory before Pages.stop destroys the activity.
		ReflectionHelpers.setStaticField(Fee.class, "paySdkFactory", sdk);
		Pages.stop();
	}

	@Test
	public void confirmSavesAndCallsTheSdkExit() {
		MainActivity main = Pages.start();
		// A one-element array, so the anonymous factory can record the callback it is offered.
		final Fee.ExitCallBack[] offered = new Fee.ExitCallBack[1];
		sdk = ReflectionHelpers.getStaticField(Fee.class, "paySdkFactory");
		// The SDK's exit would run doExit and System.exit: keep its callback instead.
		ReflectionHelpers.setStaticField(Fee.class, "paySdkFactory", new PaySdkFactory() {
			public Fee create(Activity activity) {
				return null;
			}

			public void exit(Activity activity, Fee.ExitCallBack exit) {
				offered[0] = exit;
			}
		});
		Dialog dialog = tapExit();
		dialog.findViewById(R.id.exit_game_no_btn).performClick();
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog without reaching the SDK, so no callback was offered.
		assertNull(offered[0]);

		PlayerInfo.getInstance().setGold(4321);
		dialog = tapExit();
		dialog.findViewById(R.id.exit_game_sure_btn).performClick();
		assertFalse(dialog.isShowing());
		assertNotNull(offered[0]);
		assertTrue(ShadowLog.getLogsForTag("report").stream().anyMatch(l -> l.msg.startsWith("event Gift")));
		PlayerInfo.reset();
		// Reloading from storage after reset proves that 4321 was written out, not only held in
		// memory.
		PlayerInfo.ensureLoaded(main);
		assertEquals(4321, PlayerInfo.getInstance().getGold());
	}
}
