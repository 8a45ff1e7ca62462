/*
 * Drives MainActivity through the new-player guide. Each test sets mGuideProgress to a step,
 * clicks tagged views, and checks the guide dialog, tutorial overlays, progress values and next
 * page that follow. The open helper builds the activity with the choreographer paused, reloads the
 * player, marks the first boss race done and enters the car page. settle then spins the main
 * looper until that page is ready. Both click and settle advance the looper, so posted work runs
 * between steps.
 */
package com.mz.racing.view2d.selectcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.resource.Res;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.view2d.dialog.GuideDialog;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The new-player guide steps across the menu pages. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	private void click(String tag) {
		// Views are looked up by tag across the whole decor view, so the page's buttons are
		// reached by the tags set on them.
		activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
		// With the choreographer paused, a pending layout holds the queue until time moves on.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
	}

	/** Runs the update ticks, which count wall-clock time, until the page is up and takes clicks. */
	private void settle(EPAGE page) throws InterruptedException {
		// The loop stops only once the current page is the one wanted, the activity's mState reads
		// EDEFAULT and the page's mDisableOnClick is false; the assert fails it after ten seconds.
		for (long end = System.currentTimeMillis() + 10000; activity.mCurPageId != page
				|| !"EDEFAULT".equals(String.valueOf((Object) ReflectionHelpers.getField(activity, "mState")))
				|| (Boolean) ReflectionHelpers.getField(activity.mCurrentPage, "mDisableOnClick");) {
			assertTrue(page + " not ready", System.currentTimeMillis() < end);
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(25));
			// The sleep lets real time pass between idles, as the ticks count wall-clock time.
			Thread.sleep(10);
		}
	}

	private void open(int step) throws InterruptedException {
		Res.init(RuntimeEnvironment.getApplication());
		// The choreographer stays paused for the whole test, which is why click idles the looper
		// for 50 ms after each click.
		ShadowChoreographer.setPaused(true);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		Init.reloadPlayerInfo(activity);
		// The new player after the first boss race.
		PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS = false;
		// The step chosen decides which guide dialog the car page shows: step 4 opens the car
		// tutorial, and step 9 opens the duobao variant.
		PlayerInfo.getInstance().mGuideProgress = step;
		click("selectCar");
		settle(EPAGE.PAGE_SELECT_CAR);
	}

	@After
	public void close() {
		// Pausing, stopping and destroying the activity ends it after every test, since open
		// builds a new one each time.
		controller.pause().stop().destroy();
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void guideLeadsFromTheCarPageToTheToolsPage() throws InterruptedException {
		open(4);
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof GuideDialog && guide.isShowing());
		guide.findViewById(R.id.ok).performClick();
		assertTrue(shown(R.id.select_car_tutorial_1));
		click("next");
		// Progress moves to 101 when leaving the car page and to 301 after the map pick. The last
		// click only records PAGE_TASKS_AND_TOOLS in mNextPage, which is read without waiting for
		// the switch.
		assertEquals(101, PlayerInfo.getInstance().mGuideProgress);
		settle(EPAGE.PAGE_SELECT_MAP);
		assertTrue(shown(R.id.select_map_tutorial_2));
		click("onClickMapModel_1");
		assertTrue(shown(R.id.select_map_tutorial_3));
		click("next");
		assertEquals(301, PlayerInfo.getInstance().mGuideProgress);
		assertEquals(EPAGE.PAGE_TASKS_AND_TOOLS, ReflectionHelpers.getField(activity, "mNextPage"));
	}

	@Test
	public void cancelOnTheFirstGuideDialogSkipsTheGuide() throws InterruptedException {
		open(4);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		// Cancel jumps progress to 2000, the value SelectCarTest uses for a finished guide, and
		// marks the first weapon guide done.
		assertEquals(2000, PlayerInfo.getInstance().mGuideProgress);
		assertTrue(PlayerInfo.getInstance().mGuideProgress_Weapon1);
		assertTrue(shown(R.id.select_car_tutorial_right));
	}

	@Test
	public void stepNineLeadsToTheDuobaoPage() throws InterruptedException {
		open(9);
		Dialog guide = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, guide.findViewById(R.id.dialog_guid_duobao).getVisibility());
		guide.findViewById(R.id.ok).performClick();
		assertTrue(shown(R.id.select_car_tutorial_duobao));
		click("duobao");
		// Clicking duobao sets progress to 501 and queues the duobao page as mNextPage.
		assertEquals(501, PlayerInfo.getInstance().mGuideProgress);
		assertEquals(EPAGE.PAGE_DUOBAO, ReflectionHelpers.getField(activity, "mNextPage"));
	}
}
