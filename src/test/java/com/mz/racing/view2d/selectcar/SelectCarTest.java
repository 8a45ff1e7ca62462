/*
 * Opens the car page from the title page with the guide finished, and checks browsing, buying,
 * enhancing, renting, notices, ads, the update prompt and the garage's touch handling. The setup
 * waits until the page's mDisableOnClick clears so clicks register. The teardown stops the pages
 * and replaces Advertisement.tipsInfo, a static field that the ad test changes. Most checks read
 * PlayerInfo, GameInterface item stocks or Util's car availability after Pages.click on a tagged
 * view.
 */
package com.mz.racing.view2d.selectcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mz.advertisement.AdGoogle;
import com.mz.advertisement.Advertisement;
import com.mz.app.res.R;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.pay.Fee;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.Pages;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.dialog.AdTipsDialog;
import com.mz.racing.view2d.dialog.DialogEntry;
import com.mz.racing.view2d.dialog.DialogManager;
import com.mz.racing.view2d.dialog.GiftDialog;
import com.mz.racing.view2d.dialog.HintDialog;
import com.mz.racing.view2d.dialog.UpdateDialog;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The car page, reached from the title page's begin button. */
@RunWith(RobolectricTestRunner.class)
public class SelectCarTest {
	private MainActivity activity;
	private PlayerInfo.Info player;

	@Before
	public void openCarPage() {
		activity = Pages.start();
		player = PlayerInfo.getInstance();
		// The first boss race and the guide are both marked done before the page opens, unlike
		// GuideTest, which sets an early guide step here.
		player.IS_FIRST_CHALLGE_BOSS = false;
		player.mGuideProgress = 2000; // the new-player guide is over
		Pages.click("selectCar");
		Pages.waitForSwitch(activity);
		assertEquals(EPAGE.PAGE_SELECT_CAR, activity.mCurPageId);
		// the page takes clicks once it has been up for a second
		Pages.tickUntil(() -> !ReflectionHelpers.<Boolean>getField(activity.mCurrentPage, "mDisableOnClick"));
	}

	@After
	public void stop() {
		Pages.stop();
		Advertisement.tipsInfo = new Advertisement.TipsInfo();
	}

	@Test
	public void arrowsBrowseTheCars() {
		Pages.click("clickRight");
		assertEquals(1, player.CAR_ID);
		// Car 1 costs 3000, so the purchase test below leaves 2000 out of 5000 gold.
		assertEquals("x3000", ((TextView) activity.findViewById(R.id.cost_text)).getText().toString());
		Pages.idle(50);
		assertEquals(57, activity.findViewById(R.id.select_car_attri_length_center).getWidth()); // car 1's speed bar: (0 + 4) / 15 of 216 px
		Pages.click("clickLeft");
		assertEquals(0, player.CAR_ID);
	}

	@Test
	public void carBoughtWithGoldIsRentedAndNoticed() {
		player.setGold(5000);
		Pages.click("clickRight");
		Pages.click("next");
		assertTrue(Util.isCarAvailable(1));
		// Buying car 1 takes 5000 down to 2000 and makes it available; the hint dialog is checked
		// only after idling.
		assertEquals(2000, player.getGold());
		Pages.idle(100);
		assertTrue(ShadowDialog.getLatestDialog() instanceof HintDialog);
	}

	@Test
	public void carsThatCannotBeBoughtOfferAGiftPackOrAToast() {
		// Four right clicks reach car 4, where next offers a GiftDialog; two left clicks back
		// reach car 2, which is refused with a toast and stays unavailable.
		for (int i = 0; i < 4; i++) {
			Pages.click("clickRight");
		}
		Pages.click("next");
		assertTrue(ShadowDialog.getLatestDialog() instanceof GiftDialog);
		ShadowDialog.getLatestDialog().dismiss();
		Pages.click("clickLeft");
		Pages.click("clickLeft");
		Pages.click("next");
		assertEquals("Need more to unlock!", ShadowToast.getTextOfLatestToast());
		assertFalse(Util.isCarAvailable(2));
	}

	@Test
	public void shortOfGoldTheCarIsNotBought() {
		Pages.click("clickRight");
		Pages.click("next");
		assertFalse(Util.isCarAvailable(1));
		// A new player's 2000 gold is below car 1's price of 3000, so next leaves both gold and
		// availability unchanged.
		assertEquals(2000, player.getGold());
	}

	@Test
	public void enhanceUpgradesTheOwnedCarForGoldWithoutRenting() {
		PlayerInfo.Info.CarInfo car = player.findCarInfo(0);
		CarData data = Init.carList.get(0);
		int gold = player.getGold();
		car.setRentState(false); // as each race start leaves it
		Pages.click("streng");
		assertEquals(1, car.getLevel());
		assertEquals(0, GameInterface.getItemCount(EItemType.E_D_RENT_CARD));
		// The first upgrade costs level 0's accel value scaled by the motor-upgrade discount as a
		// percent. For example, a value of 1000 with a discount of 80 costs 800, and the int cast
		// drops any fraction.
		int cost = (int) (data.accelValues.get(0) * (GameInterface.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_MOTOR) / 100.0f));
		assertEquals(gold - cost, player.getGold());
		player.setGold(0);
		// With no gold the second enhance cannot pay, so the level stays at 1.
		Pages.click("streng");
		assertEquals(1, car.getLevel()); // the gold pack is not paid for
	}

	@Test
	public void enhanceRentsACarNotOwnedForOneRentCard() {
		// One rent card is added, so enhancing car 1, which is not owned, spends it and marks the
		// car bought.
		GameInterface.addItem(EItemType.E_D_RENT_CARD, 1, 0);
		Pages.click("clickRight");
		Pages.click("streng");
		assertTrue(Util.isCarBought(1));
		assertEquals(0, GameInterface.getItemCount(EItemType.E_D_RENT_CARD));
	}

	@Test
	public void enhanceReachesTheLastLevelThenStops() {
		int levels = Init.carList.get(0).accelValues.size();
		// The loop runs one click past the number of levels, so the last click checks that
		// enhancing stops at the top; six accel values give the label "Lv: 6 / 6".
		for (int i = 0; i <= levels; i++) {
			Pages.click("streng");
		}
		assertEquals(levels, player.findCarInfo(0).getLevel());
		assertEquals("Lv: 6 / 6", ((TextView) activity.findViewById(R.id.car_level_text)).getText().toString());
		assertFalse(activity.findViewById(R.id.car_streng_price).isShown()); // the last price goes with its hidden row
	}

	@Test
	public void carPageUnlocksTheCarOfAPassedLevel() {
		// After level 1 of map 1 gets three stars, a round trip to the map page and back lets the
		// car page unlock car 2.
		LevelManager.getInstance().findModelSave(1, 1).setStars(3);
		Pages.open(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_MAP);
		Pages.open(EPAGE.PAGE_SELECT_MAP, EPAGE.PAGE_SELECT_CAR);
		assertTrue(Util.isCarAvailable(2));
	}

	@Test
	public void continueOnAnOwnedCarOpensTheMapPage() {
		Pages.click("next");
		Pages.waitForSwitch(activity);
		assertEquals(EPAGE.PAGE_SELECT_MAP, activity.mCurPageId);
	}

	@Test
	public void backFromAnUnavailableCarRestoresTheEntryCar() {
		Pages.click("clickRight");
		Pages.click("back");
		Pages.waitForSwitch(activity);
		assertEquals(EPAGE.PAGE_MAIN, activity.mCurPageId);
		assertEquals(0, player.CAR_ID);
	}

	@Test
	public void watchedAdsPayGoldThroughANotice() {
		// A fresh TipsInfo counts no watched ads, so the first click only shows AdTipsDialog; with
		// watchedCount at 1 the next click pays 500 gold, followed by a hint after idling.
		Advertisement.tipsInfo = new Advertisement.TipsInfo();
		Pages.click("adbtn");
		assertTrue(ShadowDialog.getLatestDialog() instanceof AdTipsDialog);
		ShadowDialog.getLatestDialog().dismiss();
		Advertisement.tipsInfo.watchedCount = 1; // as the ad SDK counts a watched ad
		int gold = player.getGold();
		Pages.click("adbtn");
		assertEquals(gold + 500, player.getGold());
		Pages.idle(100);
		assertTrue(ShadowDialog.getLatestDialog() instanceof HintDialog);
	}

	@Test
	public void noticesShowOneByOneAndACarNoticeShowsThatCar() {
		// Two entries are queued. Dismissing the first, a car notice, switches the page to car 1
		// and opens the second, whose text reads Gold x500. Dismissing that leaves no dialog
		// showing.
		DialogManager.getInstance().register(new DialogEntry[] { new DialogEntry(Integer.valueOf(353), 1),
				new DialogEntry(Integer.valueOf(358), 500) });
		Pages.idle(100);
		HintDialog first = (HintDialog) ShadowDialog.getLatestDialog();
		first.findViewById(R.id.dialog_hint_dismiss).performClick();
		assertEquals(1, player.CAR_ID);
		HintDialog second = (HintDialog) ShadowDialog.getLatestDialog();
		assertFalse(first.isShowing());
		assertEquals("Gold x500", ((TextView) second.findViewById(R.id.dialog_hint_desc)).getText().toString());
		second.findViewById(R.id.dialog_hint_dismiss).performClick();
		Pages.idle(100);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The online config's update notice, applied on resume, is kept and prompts on the car page. */
	@Test
	public void updateNoticeOfTheOnlineConfigPromptsOnResume() throws Exception {
		// Within the try block onlineConfig supplies the given JSON. Pausing and resuming applies
		// it: the title is stored as update_info in the mz_fee_info preferences, and UpdateDialog
		// is shown.
		try (AutoCloseable config = Pages.onlineConfig("{\"title\":\"2.0\",\"dl_url\":\"http://dl\"}")) {
			new Instrumentation().callActivityOnPause(activity);
			new Instrumentation().callActivityOnResume(activity);
			assertEquals("2.0", activity.getSharedPreferences("mz_fee_info", Context.MODE_PRIVATE).getString("update_info", ""));
			assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
			assertEquals("http://dl", AdGoogle.info.url); // the link its button opens
		} finally {
			// Fee.feeInfo.updateInfo is static, so it is cleared even when an assert fails,
			// keeping the notice out of later tests.
			Fee.feeInfo.updateInfo = "";
		}
	}

	@Test
	public void dragTurnsTheGarageAndFlingShowsTheNextCar() {
		UI3DRenderer renderer = activity.m3DRenderer;
		float angle = renderer.getCameraAngleY();
		long t = SystemClock.uptimeMillis();
		// A 50 px drag turns the camera by 0.5; the release 350 px to the left of it then counts
		// as a fling that moves to car 1.
		touch(t, t, MotionEvent.ACTION_DOWN, 600);
		touch(t, t + 50, MotionEvent.ACTION_MOVE, 650);
		assertEquals(angle + 0.5f, renderer.getCameraAngleY(), 0.001f); // 100 px turn one radian
		touch(t, t + 100, MotionEvent.ACTION_UP, 300);
		assertEquals(1, player.CAR_ID);

		// The next model loads across later ticks, so the test ticks until m3DModelIndex is 1 and
		// a motor model exists, then compares its model name with car 1's record.
		Pages.tickUntil(() -> ReflectionHelpers.<Integer>getField(activity, "m3DModelIndex") == 1 && activity.getMotorModel() != null);
		assertEquals(Init.carList.get(1).modelName, activity.getMotorModel().m());
		View loading = activity.findViewById(R.id.bg_3d_loading);
		assertEquals(View.VISIBLE, loading.getVisibility());
		// The renderer's surface callbacks are driven by hand with an 800 by 480 surface, and
		// three frames are drawn; after idling, the loading image must be hidden.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		for (int i = 0; i < 3; i++) {
			renderer.onDrawFrame(null);
		}
		Pages.idle(50);
		assertEquals(View.INVISIBLE, loading.getVisibility()); // the new car's first frame hides the loading image
	}

	/**
	 * Every event keeps y at 200 and meta state 0, shares the gesture's down time, and goes
	 * through the activity's dispatchTouchEvent, which routes it to the garage.
	 */
	private void touch(long down, long at, int action, float x) {
		activity.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, 200, 0));
	}
}
