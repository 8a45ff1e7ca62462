/*
 * Registers one code worth 5000 gold on a test server whose URL goes into SdkConfig.serverUrl,
 * then types codes into the menu's exchange dialog. A valid code adds its gold and closes the
 * dialog, and a later exchange of it is polled until it returns -3. The input keeps only letters
 * and digits. Wrong tries are counted in the "tries" preferences, and after three of them even a
 * valid code is refused until LastTryTime is over half an hour old.
 */
package com.mz.racing.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.Pages;
import com.mz.racing.config2.SdkConfig;
import com.mz.racing.view2d.init2d.PlayerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Codes typed into the exchange dialog: redeemed, refused, counted and locked out. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeDialogTest {
	private GameServerStandIn server;
	private MainActivity activity;
	private AlertDialog dialog;

	@Before
	public void setUp() throws Exception {
		server = new GameServerStandIn();
		server.addCode("AB12CD34", "{\"gold\":5000}");
		SdkConfig.serverUrl = server.getUrl();
		activity = Pages.start();
	}

	@After
	public void tearDown() {
		server.stop();
		Pages.stop();
	}

	@Test
	public void codeIsRedeemedAndReportedUsed() throws Exception {
		int gold = PlayerInfo.getInstance().getGold();
		submit("AB12CD34");

		assertEquals(gold + 5000, PlayerInfo.getInstance().getGold());
		assertFalse(dialog.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.mz.racing.view2d.dialog.ExchangeDialog);
		String again = null;
		for (int i = 0; i < 50 && !"-3".equals(again); i++) { // the usage report runs on its own thread
			Thread.sleep(50);
			// Each poll is a fresh exchange of the same code; 50 polls 50 ms apart give the report
			// about 2.5 seconds to land.
			again = new ExchangeApi().exchange(activity.getPackageName(), "1", "AB12CD34");
		}
		assertEquals("-3", again);
	}

	@Test
	public void onlyLettersAndDigitsAreTyped() {
		submit("");
		EditText input = (EditText) Shadows.shadowOf(dialog).getView();
		// filter is called as the input would call it, over all 7 source characters; '-', ' ' and
		// '_' are dropped, leaving aZ9x.
		CharSequence kept = ((CodeKeyListener) input.getKeyListener()).filter("aZ-9 _x", 0, 7, new android.text.SpannableStringBuilder(), 0, 0);
		assertEquals("aZ9x", kept.toString());
	}

	@Test
	public void threeWrongTriesLockForHalfAnHour() {
		// SHORT is refused with a toast, and the dialog stays open for the next try.
		submit("SHORT");
		assertEquals("Invalid code, please try again.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		submit("ZZ99ZZ99");
		submit("ZZ99ZZ98");
		// The fourth entry is the valid code, yet the lockout toast shows, since three wrong codes
		// came before it.
		submit("AB12CD34");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You've entered the wrong code3times"));

		// Moving LastTryTime back 31 minutes, one past the 30-minute lock, lets the valid code
		// through and resets TryTimes to 0.
		prefs().edit().putLong("LastTryTime", System.currentTimeMillis() - 31 * 60 * 1000).commit();
		int gold = PlayerInfo.getInstance().getGold();
		submit("AB12CD34");
		assertEquals(gold + 5000, PlayerInfo.getInstance().getGold());
		assertEquals(0, prefs().getInt("TryTimes", -1));
	}

	private void submit(String code) {
		// A dialog is opened only when none is showing, since a redeemed code closes it.
		if (dialog == null || !dialog.isShowing()) {
			Pages.click("option_exchange");
			dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		}
		((EditText) Shadows.shadowOf(dialog).getView()).setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click is given 50 ms to post its progress dialog; if one shows, ticking continues
		// until it is dismissed, so the result is in before any assertion.
		Pages.idle(50);
		Dialog progress = ShadowDialog.getLatestDialog();
		if (progress instanceof ProgressDialog) { // the request runs on a background thread
			Pages.tickUntil(() -> !progress.isShowing());
		}
	}

	/**
	 * TryTimes and LastTryTime are read from this private preferences file.
	 */
	private android.content.SharedPreferences prefs() {
		return activity.getSharedPreferences("tries", Context.MODE_PRIVATE);
	}
}
