/*
 * Starts the performance overlay service by hand and checks three things: it adds one window, the
 * window shows figures, and the service stops itself on the close request. A second test drives
 * the assist-drive dialog's back key with some fields empty and then with all fields filled.
 * Robolectric does not run started services, so the test builds the service from the intent
 * DebugWindow recorded. RealSleep makes the overlay's update loop wait in real time. await idles
 * the main looper between short real sleeps until the text or the window list reaches the expected
 * state.
 */
package com.mz.racing.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.jpctl.components.Renderer;
import com.mz.jpctl.util.LogHandler;
import com.mz.jpctl.util.ThreadUtil;
import com.mz.racing.play.PlayerRaceCar;
import com.mz.racing.play.SystemManager;
import com.threed.jpct.Config;
import com.threed.jpct.World;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The overlay services and the assist-drive tuning dialog. */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

	/** The device's sleep: Robolectric's SystemClock.sleep only moves its clock, and the overlay loop would spin. */
	@Implements(ThreadUtil.class)
	public static class RealSleep {
		@Implementation
		protected static void sleep(long ms) throws InterruptedException {
			Thread.sleep(ms);
		}
	}

	/**
	 * Polls every 20 ms for up to 5 s of wall time and fails with "timed out" after that. Each
	 * round idles the main looper so posted UI updates run.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	@org.robolectric.annotation.Config(shadows = RealSleep.class)
	public void performanceOverlayShowsFiguresUntilClosed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PerformanceProfilingWindow.world = new World(); // as the race's first frame sets them
		PerformanceProfilingWindow.gameController = new Renderer();
		DebugWindow.enableDebugWindow(app, PerformanceProfilingWindow.class);
		Intent open = Shadows.shadowOf(app).getNextStartedService();
		// Resolving the intent shows the service is declared in the manifest, not only started.
		assertNotNull(app.getPackageManager().resolveService(open, 0));
		PerformanceProfilingWindow window = Robolectric.buildService(PerformanceProfilingWindow.class, open).create().startCommand(0, 1).get();
		final ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		// Exactly one view means the service added one overlay window.
		assertEquals(1, wm.getViews().size());
		final TextView objects = (TextView) wm.getViews().get(0).findViewById(R.id.performance_1);
		// A new World holds no objects, so the object line reads its label followed by 0.
		await(() -> objects.getText().toString().equals(app.getString(R.string.total_object3ds) + "0"));

		DebugWindow.disableDebugWindow(app, PerformanceProfilingWindow.class);
		Intent close = Shadows.shadowOf(app).getNextStartedService();
		// The close intent is delivered with start id 2, as a second start would be.
		window.onStartCommand(close, 0, 2);
		assertTrue(Shadows.shadowOf(window).isStoppedBySelf());
		// Window removal may follow the stop, so it is awaited rather than checked at once.
		await(() -> wm.getViews().isEmpty());
	}

	@Test
	public void assistDriveBackAppliesValuesOnlyWhenFilled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SystemManager.createInstance();
		Handler handler = new Handler(Looper.getMainLooper());
		LogHandler.handler = handler;
		// Saves the static tuning values so the finally block can restore them for later tests.
		float power = PlayerRaceCar.getAssistDrivePower(), angle = PlayerRaceCar.getAssistDriveAngle(), far = Config.n;
		AssistDriveDialog dialog = new AssistDriveDialog(activity);
		dialog.show();
		((EditText) dialog.findViewById(R.id.editText1)).setText("0.2");
		((EditText) dialog.findViewById(R.id.editText2)).setText("1.5");
		((EditText) dialog.findViewById(R.id.editTextFarPlane)).setText("800");
		// The editText3 and editText4 fields are still empty, so back keeps the dialog open and
		// the power stays unchanged.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		assertEquals(power, PlayerRaceCar.getAssistDrivePower(), 0f);

		((EditText) dialog.findViewById(R.id.editText3)).setText("-");
		((EditText) dialog.findViewById(R.id.editText4)).setText("30");
		// Every field now has text ("-" counts as filled here), so back applies the values and
		// closes the dialog.
		dialog.onBackPressed();
		try {
			assertFalse(dialog.isShowing());
			assertEquals(0.2f, PlayerRaceCar.getAssistDrivePower(), 0f);
			assertEquals(1.5f, PlayerRaceCar.getAssistDriveAngle(), 0f);
			assertEquals(800f, Config.n, 0f);
			// Closing the dialog posts message 3401 to LogHandler.handler. AppTest sees the same
			// code when an ad closes.
			assertTrue(handler.hasMessages(3401));
		} finally {
			// Runs even when an assertion fails, so the changed statics, the handler and the
			// SystemManager instance do not leak into other tests.
			PlayerRaceCar.setAssistDriveParams(power, angle, 0);
			Config.n = far;
			LogHandler.handler = null;
			SystemManager.destroyInstance();
		}
	}
}
