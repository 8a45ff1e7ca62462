package com.mz.racing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.RaceRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the device for the game: starts MainActivity as the home screen does, then runs the steps
 * of -Dplay ("step;step;..." or "@file", one step a line): tap:NAME (id name, tag or text of a shown
 * view), back, fling:left|right, tilt:X,Y,Z (accelerometer), frames:N (GL frames), wait:MS. After
 * each step it prints the screen and writes target/play/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameLauncher.DeviceClock.class)
public class GameLauncher {
	private static final long FRAME_MS = 16;
	private static volatile Thread sGlThread;

	/**
	 * The device clock moves with the launcher's time and the GL thread's frame pacing. A sleep on
	 * any other thread takes real time, as on a device, instead of moving the clock.
	 */
	@Implements(SystemClock.class)
	public static class DeviceClock extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long ms) {
			if (Looper.myLooper() == Looper.getMainLooper() || Thread.currentThread() == sGlThread) {
				ShadowPausedSystemClock.sleep(ms);
				return;
			}
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<ActivityController<? extends Activity>>();
	private final IdentityHashMap<GLSurfaceView.Renderer, Boolean> mSurfaces = new IdentityHashMap<GLSurfaceView.Renderer, Boolean>();
	private final IdentityHashMap<View, View> mSurfaceViews = new IdentityHashMap<View, View>();
	private final ExecutorService mGlThread = Executors.newSingleThreadExecutor(r -> {
		sGlThread = new Thread(r, "GLThread");
		sGlThread.setDaemon(true);
		return sGlThread;
	});
	private Sensor mAccelerometer;
	private float[] mTilt = { 0f, 0f, SensorManager.GRAVITY_EARTH };
	private int mShot;
	private volatile RuntimeException mCrash;

	@Test
	public void play() throws Throwable {
		Application app = RuntimeEnvironment.getApplication();
		// As on a device, an exception that no thread catches ends the app.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> mCrash = new RuntimeException("FATAL EXCEPTION in thread " + t.getName(), e));
		// The display: a frame each FRAME_MS of the clock, so view animations advance only as time passes.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS));
		// The device's hardware: an accelerometer.
		mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Shadows.shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(mAccelerometer);
		new File("target/play").mkdirs();

		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mStack.add(Robolectric.buildActivity(MainActivity.class, launch).setup());
			settle();
			show("start");
			String play = System.getProperty("play", "");
			if (play.startsWith("@")) {
				play = new String(Files.readAllBytes(Paths.get(play.substring(1))), "UTF-8");
			}
			for (String step : play.split("[;\n]")) {
				step = step.trim();
				if (step.isEmpty() || step.startsWith("#")) {
					continue;
				}
				if (mStack.isEmpty()) {
					System.out.println("(the app has ended; left over: " + step + ")");
					break;
				}
				step(step);
				settle();
				show(step);
			}
		} finally {
			mGlThread.shutdownNow();
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
	}

	private void step(String step) throws Throwable {
		String[] s = step.split(":", 2);
		String arg = s.length > 1 ? s[1].trim() : "";
		switch (s[0].trim()) {
		case "tap":
		case "tap?":
			tap(arg, s[0].trim().equals("tap?"));
			break;
		case "back":
			long t = SystemClock.uptimeMillis();
			top().dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
			top().dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
			break;
		case "fling":
			View root = topWindow().getDecorView();
			float w = root.getWidth(), y = root.getHeight() / 2f;
			float from = arg.equals("left") ? w * 0.75f : w * 0.25f, to = w - from;
			long down = SystemClock.uptimeMillis();
			for (int i = 0; i < 7; i++) {
				int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
				top().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, from + (to - from) * i / 6, y, 0));
				pass(10);
			}
			break;
		case "tilt":
			String[] v = arg.split(",");
			mTilt = new float[] { Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]) };
			sendTilt();
			break;
		case "frames":
			for (int i = Integer.parseInt(arg); i > 0 && !mStack.isEmpty(); i--) {
				frame();
				settle();
			}
			break;
		case "wait":
			pass(Long.parseLong(arg));
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + step);
		}
	}

	/**
	 * A finger on the screen at the centre of the first shown view of the names ("A|B": whichever
	 * shows) in the top window (an open dialog takes the touch): DOWN and UP go to the window's
	 * decor view at that point, as a device delivers them. The step fails, naming what took the
	 * touch, when the view did not get it (covered, off-screen or of size zero). With none shown,
	 * "tap?" does nothing (a hint that may not come).
	 */
	private void tap(String names, boolean ifShown) {
		View decor = topWindow().getDecorView();
		View view = null;
		for (String name : names.split("\\|")) {
			if ((view = find(decor, name.trim())) != null) {
				break;
			}
		}
		if (view == null) {
			if (ifShown) {
				return;
			}
			throw new IllegalArgumentException("no shown view named " + names);
		}
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			throw new IllegalStateException("tap:" + names + ": " + describe(view) + " has size " + view.getWidth() + "x" + view.getHeight());
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		if (x < 0 || y < 0 || x >= decor.getWidth() || y >= decor.getHeight()) {
			throw new IllegalStateException("tap:" + names + ": " + describe(view) + " centre (" + x + "," + y + ") is off the screen");
		}
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		down.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		boolean taken = decor.dispatchTouchEvent(down);
		// The view that took the press: the end of the chain of touch targets from the decor view.
		View taker = taken ? decor : null;
		while (taker instanceof ViewGroup) {
			Object target = ReflectionHelpers.getField(taker, "mFirstTouchTarget");
			if (target == null) {
				break;
			}
			taker = ReflectionHelpers.getField(target, "child");
		}
		// The press reaches a view when each view from the decor down to it lies under the finger.
		boolean reached = true;
		for (View v = view; v != decor && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			v.getLocationInWindow(at);
			reached &= x >= at[0] && y >= at[1] && x < at[0] + v.getWidth() && y < at[1] + v.getHeight();
		}
		if (taker == null ? !reached : !(isWithin(taker, view) || isWithin(view, taker) && reached)) {
			throw new IllegalStateException("tap:" + names + ": the touch at (" + x + "," + y + ") for " + describe(view)
					+ " went to " + (taker == null ? "no view" : describe(taker)));
		}
		pass(50);
		MotionEvent up = MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
		up.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		decor.dispatchTouchEvent(up);
	}

	/** Whether v is inner or one of its ancestors. */
	private static boolean isWithin(View v, View inner) {
		for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v == inner) {
				return true;
			}
		}
		return false;
	}

	private static String describe(View v) {
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		return v.getClass().getSimpleName() + (v.getId() != View.NO_ID ? " id=" + idName(v) : "")
				+ (v.getTag() != null ? " tag=" + v.getTag() : "") + (text != null && text.length() > 0 ? " text=" + text : "");
	}

	/** One frame of the GL thread for each shown GL view of the foreground activity. */
	private void frame() throws Throwable {
		sendTilt();
		List<GLSurfaceView> views = glViews();
		try {
			mGlThread.submit(() -> draw(views)).get();
		} catch (ExecutionException e) {
			throw e.getCause();
		}
	}

	private List<GLSurfaceView> glViews() {
		List<GLSurfaceView> views = new ArrayList<GLSurfaceView>();
		if (!mStack.isEmpty()) {
			collect(mStack.get(mStack.size() - 1).get().getWindow().getDecorView(), views);
		}
		return views;
	}

	/** On the GL thread: a new surface first gets created and sized, then every surface draws. */
	private Void draw(List<GLSurfaceView> views) {
		for (GLSurfaceView view : views) {
			GLSurfaceView.Renderer r = ReflectionHelpers.getField(view, "mRenderer");
			if (r == null) {
				continue;
			}
			GL10 gl = null;
			if (mSurfaces.put(r, Boolean.TRUE) == null) {
				r.onSurfaceCreated(gl, null);
				r.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
			}
			r.onDrawFrame(gl);
		}
		return null;
	}

	/**
	 * Time passes on the device: its clock for the main thread, real time for its other threads.
	 * While the main thread waits for the GL thread (as RaceActivity does), the GL loop runs on.
	 */
	private void pass(long ms) {
		Thread main = Thread.currentThread();
		List<GLSurfaceView> views = glViews();
		AtomicBoolean done = new AtomicBoolean();
		Future<?> gl = mGlThread.submit(() -> {
			while (!done.get()) {
				if (main.getState() == Thread.State.WAITING || main.getState() == Thread.State.BLOCKED) {
					try {
						draw(views);
					} catch (Throwable e) {
						// The main thread waits for this thread, so the app cannot go on.
						e.printStackTrace();
						System.exit(1);
					}
				}
				Thread.sleep(2);
			}
			return null;
		});
		for (long left = ms; left > 0; left -= FRAME_MS) {
			long d = Math.min(FRAME_MS, left);
			try {
				Thread.sleep(d);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(d));
		}
		done.set(true);
		try {
			gl.get();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void sendTilt() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Shadows.shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mAccelerometer)
				.setValues(mTilt.clone()).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	/**
	 * A display frame passes (so new windows are laid out and take keys), then the device's
	 * activity manager starts what was started and ends what finished.
	 */
	private void settle() {
		pass(FRAME_MS);
		if (!mStack.isEmpty()) {
			RaceRunner.createSurfaces(mStack.get(mStack.size() - 1).get().getWindow().getDecorView(), mSurfaceViews);
		}
		if (mCrash != null) {
			throw mCrash;
		}
		Intent next;
		while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			ActivityController<? extends Activity> old = mStack.get(mStack.size() - 1);
			old.pause();
			Class<? extends Activity> cls;
			try {
				cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			mStack.add(Robolectric.buildActivity(cls, next).setup());
			old.stop();
			if (old.get().isFinishing()) {
				old.destroy();
				mStack.remove(old);
			}
			pass(FRAME_MS);
		}
		for (int i = mStack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = mStack.get(i);
			if (c.get().isFinishing()) {
				boolean wasTop = i == mStack.size() - 1;
				if (wasTop) {
					c.pause().stop();
				}
				c.destroy();
				mStack.remove(i);
				if (wasTop && !mStack.isEmpty()) {
					mStack.get(mStack.size() - 1).restart().resume();
				}
				ShadowLooper.idleMainLooper();
			}
		}
	}

	private void show(String step) throws Exception {
		System.out.println("== " + step + "  (clock " + SystemClock.uptimeMillis() + " ms)");
		if (mStack.isEmpty()) {
			System.out.println("activity: (none)");
			return;
		}
		Activity a = mStack.get(mStack.size() - 1).get();
		System.out.println("activity: " + a.getClass().getSimpleName()
				+ (a instanceof MainActivity ? "  page: " + ((MainActivity) a).mCurPageId : "")
				+ (a instanceof RaceActivity && GameInterface.getInstance().getRace() != null
						? "  race: " + GameInterface.getInstance().getRace().getCurrentState() : ""));
		View decor = a.getWindow().getDecorView();
		print(decor);
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		decor.draw(canvas);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				View dv = d.getWindow().getDecorView();
				System.out.println("dialog: " + d.getClass().getName());
				print(dv);
				canvas.save();
				canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
				dv.draw(canvas);
				canvas.restore();
			}
		}
		File png = new File("target/play", String.format("%02d.png", mShot++));
		FileOutputStream out = new FileOutputStream(png);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("png: " + png.getPath());
	}

	private void print(View v) {
		if (!v.isShown()) {
			return;
		}
		String id = v.getId() == View.NO_ID ? null : idName(v);
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		if (id != null || v.getTag() != null || (text != null && text.length() > 0)) {
			System.out.println("  " + v.getClass().getSimpleName() + (id != null ? " id=" + id : "")
					+ (v.getTag() != null ? " tag=" + v.getTag() : "")
					+ (text != null && text.length() > 0 ? " text=" + text.toString().replace("\n", "\\n") : ""));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private static String idName(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return Integer.toString(v.getId());
		}
	}

	private static View find(View v, String name) {
		if (!v.isShown()) {
			return null;
		}
		if ((v.getId() != View.NO_ID && name.equals(idName(v))) || (v.getTag() != null && name.equals(v.getTag().toString()))
				|| (v instanceof TextView && name.equals(((TextView) v).getText().toString()))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(View v, List<GLSurfaceView> out) {
		if (v instanceof GLSurfaceView && v.isShown()) {
			out.add((GLSurfaceView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The top window: the latest shown dialog, else the foreground activity. */
	private Window topWindow() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i).getWindow();
			}
		}
		return mStack.get(mStack.size() - 1).get().getWindow();
	}

	private Window.Callback top() {
		return topWindow().getCallback();
	}
}
