/*
 * Robolectric tests that drive the title page the way a player does. Before each test, Pages.start
 * gives a freshly started MainActivity, and after it Pages.stop tears it down. Tests press views
 * by tag through click and wait for page transitions through settle. They then check the
 * activity's page fields, the latest dialog, the next started intent and the PlayerInfo singleton.
 * That singleton is global state, so a test sets any flags it needs before the first click.
 */
package com.mz.racing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.Pages;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.view2d.dialog.VipDialog;
import com.mz.racing.view2d.init2d.PlayerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

/** The title page's begin button, settings panel and VIP dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
	/**
	 * Replaced before every test by the activity Pages.start returns, so no test sees another's
	 * page state.
	 */
	private MainActivity activity;

	@Before
	public void start() {
		activity = Pages.start();
	}

	@After
	public void stop() {
		Pages.stop();
	}

	@Test
	public void firstBossChallengeTalksThenRacesCarSeven() {
		// Set before the click so the begin button takes the first-boss path: an intro dialog
		// first, and no race until that dialog is dismissed.
		PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS = true;
		click("selectCar");
		TextView intro = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.first_text);
		assertTrue(intro.isShown());
		assertEquals(activity.getString(R.string.dialog_text_finalboss_1_1), intro.getText().toString());
		// Dismissing the intro is what launches the race: the activity finishes and its next
		// started intent names RaceActivity, with car 7 and person 0 chosen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dismiss).performClick();
		assertTrue(activity.isFinishing());
		Intent race = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(RaceActivity.class.getName(), race.getComponent().getClassName());
		assertEquals(7, PlayerInfo.getInstance().CAR_ID);
		assertEquals(0, PlayerInfo.getInstance().PERSON_ID);
	}

	@Test
	public void beginButtonOnlyFoldsTheSpreadSettings() {
		// Opens the settings panel first, so the begin click that follows only folds it. settle
		// then lets any pending switch run, which shows the page stayed PAGE_MAIN.
		click("setinterface_spread");
		click("selectCar");
		settle();
		assertEquals(EPAGE.PAGE_MAIN, activity.mCurPageId);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainpage_set_spread_light).getVisibility());
	}

	@Test
	public void settingsAreSwitchedAndShown() {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		boolean voice = info.isVoiceEnable;
		// Vibration starts off so the vibration click turns it on, and turning it on vibrates for
		// the 500 ms checked below.
		info.isVibEnable = false;
		// The control click flips the mode: a recorded 0 must become 1, and any other value must
		// become 0.
		int mode = info.OperationMode;
		click("setinterface_spread");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainpage_set_set_content).getVisibility());
		click("voice");
		click("control");
		click("vibration");
		assertEquals(!voice, info.isVoiceEnable);
		assertEquals(mode == 0 ? 1 : 0, info.OperationMode);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(500, Shadows.shadowOf(vibrator).getMilliseconds());
		// Dropping the in-memory PlayerInfo and loading it again shows that the voice and
		// vibration toggles survive a reload.
		PlayerInfo.reset();
		PlayerInfo.ensureLoaded(activity);
		assertEquals(!voice, PlayerInfo.getInstance().isVoiceEnable);
		assertTrue(PlayerInfo.getInstance().isVibEnable);

		click("option_about");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainpage_set_about_content).getVisibility());
		// Choosing About replaces the settings content: it becomes INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.mainpage_set_set_content).getVisibility());
		click("option_help");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainpage_set_help_content).getVisibility());
	}

	@Test
	public void vipDialogIsShownOnceBuiltAndLeadsToTheStore() {
		click("showVIP");
		// The dialog the click showed must be the same object the activity holds in mVIPDialog.
		VipDialog dialog = activity.mVIPDialog;
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.vip_pay_btn).performClick();
		// The pay button closes the dialog and switches to the gold store page; the switch is
		// checked only after waitForSwitch.
		settle();
		assertFalse(dialog.isShowing());
		assertEquals(EPAGE.PAGE_STORE_BUY_GOLDE, activity.mCurPageId);
	}

	/**
	 * Presses the view with this tag through Pages, so tests name views by tag instead of by id.
	 */
	private void click(String tag) {
		Pages.click(tag);
	}

	private void settle() {
		Pages.waitForSwitch(activity);
	}

	@Test
	public void leavingDuringAPageSwitchAndComingBackEndsTheSwitch() {
		// Starts a switch to map selection by hand, then runs main-looper tasks one by one until
		// mCurrentPage is null, so the pause and resume below land mid-switch. The switch must
		// still end on PAGE_SELECT_MAP.
		activity.onSwitch(EPAGE.PAGE_MAIN, EPAGE.PAGE_SELECT_MAP);
		while (activity.mCurrentPage != null)
			ShadowLooper.shadowMainLooper().runOneTask();
		Instrumentation host = ShadowInstrumentation.getInstrumentation();
		host.callActivityOnPause(activity);
		host.callActivityOnResume(activity);
		Pages.waitForSwitch(activity);
		assertEquals(EPAGE.PAGE_SELECT_MAP, activity.mCurPageId);
	}
}
