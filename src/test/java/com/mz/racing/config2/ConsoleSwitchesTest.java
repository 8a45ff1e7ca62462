/*
 * Runs short races through RaceRunner with one Console debug switch turned on per test and checks
 * that switch's effect on the race. turnOn sets the system property and then installs a new
 * Console. allOff closes the race, clears all three properties and installs a fresh Console, so
 * later tests run with every switch off. FrameClock is shadowed for the whole class, and the
 * screen is fixed at 800x480 landscape mdpi, whose centre the tap test uses.
 */
package com.mz.racing.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.jpctl.context.GameController;
import com.mz.jpctl.entity.Component;
import com.mz.racing.debug.DebugToolsTest;
import com.mz.racing.debug.MemProfilingWindow;
import com.mz.racing.debug.PerformanceProfilingWindow;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.util.FrameClock;
import com.mz.racing.util.RaceRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The debug switches of config2/Console, each turned on by its system property, change the race as meant. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = FrameClock.class)
public class ConsoleSwitchesTest {
	/**
	 * The current test's race. allOff closes it, and a test that closes it itself sets it to null
	 * so it is not closed twice.
	 */
	private RaceRunner r;

	private static void turnOn(String name) {
		System.setProperty(name, "true");
		// The new Console is built after the property is set, so it is created with the switch on.
		Console.setInstance(new Console());
	}

	@After
	public void allOff() {
		if (r != null) {
			r.close();
		}
		System.clearProperty("mz.enablePerformanceDebugWindow");
		System.clearProperty("mz.allRaceSetTo1Circle");
		System.clearProperty("mz.canTouchPause");
		Console.setInstance(new Console());
	}

	/** A normal race of two laps ends after the player's first. */
	@Test
	public void oneLapEndsTheNormalRaceAfterOneLap() {
		turnOn("mz.allRaceSetTo1Circle");
		r = new RaceRunner(1, 1);
		assertTrue(r.finish());
		// A waypoint index of 1 on the player's score component means one lap was counted when the
		// race finished.
		ScoreComponent player = (ScoreComponent) r.race().getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
		assertEquals(1, player.getWayPointIndex());
	}

	/** A tap on the race view pauses the running race. */
	@Test
	public void tapOnTheRaceViewPauses() {
		turnOn("mz.canTouchPause");
		r = new RaceRunner(1, 1);
		// Runs up to 3000 frames until the race reaches START, so the tap lands on a running race.
		assertTrue(r.frames(3000, () -> r.race().getCurrentState() == Race.State.START));
		View view = r.race.findViewById(R.id.view_3d);
		long t = SystemClock.uptimeMillis();
		// (400, 240) is the centre of the 800x480 mdpi screen set by the class Config, where dp
		// equal pixels.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 240, 0));
		// A few frames between down and up let the race see the press before the release.
		r.frames(3, () -> false);
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 400, 240, 0));
		r.frames(3, () -> false);
		assertEquals(GameController.GameState.PAUSE, r.race.getGameContext().getGameController().getState());
	}

	/** The performance and heap windows open with the race, show their figures and close when the race ends. */
	@Test
	@Config(shadows = DebugToolsTest.RealSleep.class)
	public void debugWindowsShowFiguresUntilTheRaceEnds() {
		turnOn("mz.enablePerformanceDebugWindow");
		r = new RaceRunner(1, 1);
		assertTrue(r.frames(3000, () -> r.race().getCurrentState() == Race.State.START));
		Application app = RuntimeEnvironment.getApplication();
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		PerformanceProfilingWindow window = Robolectric.buildService(PerformanceProfilingWindow.class,
				Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
		// The last view held by the window manager is the overlay this service just added, so the
		// last index picks it.
		TextView triangles = (TextView) wm.getViews().get(wm.getViews().size() - 1).findViewById(R.id.performance_4);
		MemProfilingWindow heap = Robolectric.buildService(MemProfilingWindow.class,
				Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
		TextView free = (TextView) wm.getViews().get(wm.getViews().size() - 1).findViewById(R.id.mem_1);
		// The triangle count must be a positive number without a leading zero after its label, and
		// the free-memory text must begin with its label. Up to 200 frames are run for both to
		// appear.
		assertTrue(r.frames(200, () -> triangles.getText().toString().matches(app.getString(R.string.total_trigles) + "[1-9][0-9]*")
				&& free.getText().toString().startsWith(app.getString(R.string.mem_system_free))));

		r.close();
		r = null;
		// Once the race is closed, the next started intents are the close requests. Delivering
		// them with start id 2 makes each service stop itself.
		window.onStartCommand(Shadows.shadowOf(app).getNextStartedService(), 0, 2);
		heap.onStartCommand(Shadows.shadowOf(app).getNextStartedService(), 0, 2);
		assertTrue(Shadows.shadowOf(window).isStoppedBySelf());
		assertTrue(Shadows.shadowOf(heap).isStoppedBySelf());
	}
}
