package com.mz.racing.play;

import com.mz.jpctl.debug.DebugLog;
import com.mz.racing.play.task.TaskSystem;

import java.util.ArrayList;

/**
 * The current race's systems, one singleton per race (Race creates and destroys it). It passes the
 * race's phase changes on to every system and finds a system by its ESystemType.
 */
public class SystemManager {
	/** Shows a short race message; the race HUD has no text line of its own, so it is logged. */
	public static class Messenger {
		public void showMessage(String message) {
			DebugLog.log("Race", message);
		}
	}

	private static SystemManager instance;

	private final ArrayList<RaceSystem> systems = new ArrayList<RaceSystem>();
	private final Messenger messenger = new Messenger();
	private boolean win;

	public static void createInstance() {
		instance = new SystemManager();
	}

	public static void destroyInstance() {
		instance = null;
	}

	public static SystemManager getInstance() {
		return instance;
	}

	public void addSystem(RaceSystem system) {
		systems.add(system);
	}

	public void initSystems() {
		for (RaceSystem s : systems)
			s.onCreate();
	}

	/** The first system of the given type, or null. */
	public RaceSystem getSystem(ESystemType type) {
		for (RaceSystem s : systems) {
			if (s.getType() == type)
				return s;
		}
		return null;
	}

	public TaskSystem getTaskSystem() {
		return (TaskSystem) getSystem(ESystemType.ETaskSystem);
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public boolean isTrialMode() {
		return false;
	}

	public void setWin(boolean win) {
		this.win = win;
	}

	public void onPreStart() {
		for (RaceSystem s : systems)
			s.onPreStart();
	}

	public void onStart() {
		for (RaceSystem s : systems)
			s.onStart();
	}

	public void onFinishing() {
		for (RaceSystem s : systems)
			s.onFinishing();
	}

	public void onFinish() {
		for (RaceSystem s : systems)
			s.onFinished();
	}

	public void onRestart() {
		for (RaceSystem s : systems)
			s.reset();
	}

	public void onPause() {
		for (RaceSystem s : systems)
			s.onPause();
	}

	/** Systems need no resume hook: Race.update runs them again. */
	public void onResume() {
	}

	public void release() {
		for (RaceSystem s : systems)
			s.onRemoved();
	}

	public void stop() {
		for (RaceSystem s : systems)
			s.onQuit();
	}

	public void destroy() {
		for (RaceSystem s : systems)
			s.onDestroy();
		systems.clear();
	}
}
