package com.mz.racing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.math.MathUtil;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.FrameClock;
import com.mz.racing.util.RaceRunner;
import com.threed.jpct.SimpleVector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowKeyCharacterMap;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the device for the game: starts MainActivity as the home screen does, then runs the steps
 * of -Dplay ("step;step;..." or "@file", one step a line): tap:NAME (id name, tag or text of a shown
 * view), back, fling:left|right, tilt:X,Y,Z (accelerometer), frames:N (GL frames), wait:MS,
 * type:TEXT, hold:NAME,MS, pinch:in|out, dial:CODE (secret code). After each step it prints the
 * screen and writes target/play/NN.png. The app's data folder is kept in target/play-data (or
 * -Dplay.data) between runs; a System.exit of the game ends the run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = { FrameClock.class, GameLauncher.DeviceKeys.class })
public class GameLauncher {
	private static final long FRAME_MS = 16;

	/**
	 * The device's key map: a letter key without shift matches the small letter first (the host's
	 * map matches the capital), so a typed text keeps its case.
	 */
	@Implements(KeyCharacterMap.class)
	public static class DeviceKeys extends ShadowKeyCharacterMap {
		@Implementation
		protected static char nativeGetMatch(long ptr, int keyCode, char[] chars, int metaState) {
			char c = nativeGetCharacter(ptr, keyCode, metaState);
			return c != 0 && new String(chars).indexOf(c) >= 0 ? c : ShadowKeyCharacterMap.nativeGetMatch(ptr, keyCode, chars, metaState);
		}
	}

	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<ActivityController<? extends Activity>>();
	private final IdentityHashMap<GLSurfaceView.Renderer, Boolean> mSurfaces = new IdentityHashMap<GLSurfaceView.Renderer, Boolean>();
	private final IdentityHashMap<View, View> mSurfaceViews = new IdentityHashMap<View, View>();
	private final ExecutorService mGlThread = Executors.newSingleThreadExecutor(r -> {
		FrameClock.sGlThread = new Thread(r, "GLThread");
		FrameClock.sGlThread.setDaemon(true);
		return FrameClock.sGlThread;
	});
	private Sensor mAccelerometer;
	private float[] mTilt = { 0f, 0f, SensorManager.GRAVITY_EARTH };
	private final Canvas mScratch = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
	private int mShot;
	private volatile RuntimeException mCrash;
	private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<String, ServiceController<? extends Service>>();
	private int mStartId;
	private volatile AppExit mExit;

	/** System.exit of the game: on a device its process ends; here the run ends. */
	static final class AppExit extends Error {
		AppExit(int status) {
			super("System.exit(" + status + ")");
		}
	}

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
		// The device's storage: the app's data folder (files, preferences) as the last run left it.
		File kept = new File(System.getProperty("play.data", "target/play-data"));
		copyTree(kept, app.getDataDir());
		SecurityManager security = System.getSecurityManager();
		System.setSecurityManager(exitGuard());
		MathUtil.random.setSeed(1); // the game's dice fall the same on every run, as its clock does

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
				if (mExit != null) {
					throw mExit;
				}
				show(step);
			}
		} catch (Throwable e) {
			if (mExit == null) {
				throw e;
			}
			show(mExit.getMessage());
			System.out.println("the app has ended");
		} finally {
			System.setSecurityManager(security);
			mGlThread.shutdownNow();
			Thread.setDefaultUncaughtExceptionHandler(null);
			ReflectionHelpers.callStaticMethod(getClass().getClassLoader(), "android.app.QueuedWork", "waitToFinish");
			copyTree(app.getDataDir(), kept);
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
				drawScreen(mScratch);
			}
			break;
		case "wait":
			pass(Long.parseLong(arg));
			break;
		case "type":
			type(arg);
			break;
		case "hold":
			hold(arg.substring(0, arg.lastIndexOf(',')).trim(), Long.parseLong(arg.substring(arg.lastIndexOf(',') + 1).trim()));
			break;
		case "pinch":
			pinch(arg.equals("out"));
			break;
		case "dial":
			dial(arg);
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
	 * Time passes on the device: its clock moves for all threads (FrameClock), at about real speed.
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
			FrameClock.settle();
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
	 * Keys of a keyboard for each character of the text, to the focused view of the top window. With
	 * no view focused, the first shown text field takes the focus first (as a finger on it would).
	 */
	private void type(String text) {
		if (topWindow().getCurrentFocus() == null) {
			View field = firstField(topWindow().getDecorView());
			if (field == null) {
				throw new IllegalArgumentException("no text field to type into");
			}
			field.requestFocus();
		}
		for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
			top().dispatchKeyEvent(e);
		}
	}

	private static View firstField(View v) {
		if (v instanceof EditText && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && v.isShown() && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = firstField(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * A finger on the centre of the shown view NAME of the top window, held while the GL loop runs
	 * its frames for MS of device time, then lifted from the same window. In a race it prints the
	 * player's car (x: across the road) before and after.
	 */
	private void hold(String name, long ms) throws Throwable {
		View view = find(topWindow().getDecorView(), name);
		if (view == null) {
			throw new IllegalArgumentException("no shown view named " + name);
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		String before = playerCar();
		long down = SystemClock.uptimeMillis();
		Window.Callback window = top();
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		while (SystemClock.uptimeMillis() - down < ms && !mStack.isEmpty()) {
			frame();
			settle();
		}
		window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		if (before != null) {
			System.out.println("player car: " + before + " -> " + playerCar());
		}
	}

	private static String playerCar() {
		if (GameInterface.getInstance().getRace() == null || GameInterface.getInstance().getRace().getRaceData() == null) {
			return null;
		}
		SimpleVector p = ((ModelComponent) GameInterface.getInstance().getRace().getRaceData().playerCar
				.getComponent(Component.ComponentType.MODEL3D)).position(new SimpleVector());
		return String.format("x=%.2f z=%.2f", p.x, p.z);
	}

	/**
	 * Two fingers on the middle of the screen moving apart (out) or together (in), then lifted. On
	 * the main page it prints the garage camera's distance before and after.
	 */
	private void pinch(boolean out) {
		View root = topWindow().getDecorView();
		float cx = root.getWidth() / 2f, cy = root.getHeight() / 2f;
		Activity a = mStack.get(mStack.size() - 1).get();
		MainActivity main = a instanceof MainActivity && ((MainActivity) a).m3DRenderer != null ? (MainActivity) a : null;
		float before = main != null ? main.m3DRenderer.getCameraDistance() : 0;
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 8; i++) {
			float d = out ? 40 + 20 * i : 200 - 20 * i;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
					: i == 7 ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			int fingers = i == 0 || i == 8 ? 1 : 2;
			MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
			for (int f = 0; f < fingers; f++) {
				props[f] = new MotionEvent.PointerProperties();
				props[f].id = f;
				props[f].toolType = MotionEvent.TOOL_TYPE_FINGER;
				coords[f] = new MotionEvent.PointerCoords();
				coords[f].x = f == 0 ? cx - d : cx + d;
				coords[f].y = cy;
				coords[f].pressure = 1;
				coords[f].size = 1;
			}
			top().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fingers, props, coords, 0, 0, 1, 1, 0, 0,
					InputDevice.SOURCE_TOUCHSCREEN, 0));
			pass(FRAME_MS);
		}
		if (main != null) {
			System.out.println("garage camera distance: " + before + " -> " + main.m3DRenderer.getCameraDistance());
		}
	}

	/**
	 * The dialer's secret code: its broadcast goes to each receiver that the manifest declares for
	 * it, as the device's package manager finds them.
	 */
	private void dial(String code) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://" + code));
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		System.out.println("dial " + code + ": " + receivers.size() + " receiver(s)");
		for (ResolveInfo r : receivers) {
			BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance();
			receiver.onReceive(app, new Intent(intent).setClassName(r.activityInfo.packageName, r.activityInfo.name));
		}
	}

	/**
	 * The device's activity manager for services: a started service is created once and gets each
	 * start; stopped (by stopService or stopSelf) it is destroyed.
	 */
	private void services() {
		Intent i;
		while ((i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = i.getComponent().getClassName();
			ServiceController<? extends Service> c = mServices.get(name);
			if (c == null) {
				try {
					c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create();
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
				mServices.put(name, c);
				System.out.println("service created: " + name);
			}
			c.withIntent(i).startCommand(0, ++mStartId);
		}
		while ((i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			stopService(i.getComponent().getClassName());
		}
		for (String name : new ArrayList<String>(mServices.keySet())) {
			if (Shadows.shadowOf(mServices.get(name).get()).isStoppedBySelf()) {
				stopService(name);
			}
		}
	}

	private void stopService(String name) {
		ServiceController<? extends Service> c = mServices.remove(name);
		if (c != null) {
			c.destroy();
			System.out.println("service destroyed: " + name);
		}
	}

	/**
	 * Only the launcher may end the JVM: a System.exit of the game sets mExit and throws AppExit
	 * instead (a SecurityManager, allowed on Java 17).
	 */
	private SecurityManager exitGuard() {
		return new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				StackTraceElement[] stack = new Throwable().getStackTrace();
				for (int i = stack.length - 2; i > 0; i--) {
					if (stack[i].getMethodName().equals("exit") && stack[i].getClassName().startsWith("java.lang.")) {
						if (stack[i + 1].getClassName().startsWith(GameLauncher.class.getName())) {
							return;
						}
						break;
					}
				}
				throw mExit = new AppExit(status);
			}
		};
	}

	/** Copies the files under from into to (both folders), replacing what is there. */
	private static void copyTree(File from, File to) throws IOException {
		if (!from.isDirectory()) {
			return;
		}
		Path src = from.toPath();
		try (Stream<Path> paths = Files.walk(src)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path target = to.toPath().resolve(src.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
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
		services();
	}

	/**
	 * The display draws the foreground activity at the clock's time, as a device does each frame: a
	 * draw at time 0 would pin a just-started view animation to its first frame.
	 */
	private void drawScreen(Canvas canvas) {
		if (mStack.isEmpty()) {
			return;
		}
		View decor = mStack.get(mStack.size() - 1).get().getWindow().getDecorView();
		ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		decor.draw(canvas);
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
		drawScreen(canvas);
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
