package com.mz.racing.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mz.app.res.R;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** From the garage: the race launch frees the garage models only once nothing turns them. */
@RunWith(RobolectricTestRunner.class)
public class RaceStartTest {
	/** The garage's 3D thread, which turns the garage models, has ended when the launch frees them. */
	@Test
	public void raceLaunchStopsTheGarageThreadFirst() {
		ShadowChoreographer.setPaused(true);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		Thread garage = ReflectionHelpers.getStaticField(MainActivity.class, "mThread");
		assertTrue(garage.isAlive());
		PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS = true;
		main.getWindow().getDecorView().findViewWithTag("selectCar").performClick();
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dismiss).performClick();
		assertTrue(main.isFinishing());
		assertFalse(garage.isAlive());
		controller.pause().stop().destroy();
	}
}
