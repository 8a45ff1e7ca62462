/*
 * Carries race HUD updates from the calling thread to LogHandler.handler. Each post method lazily
 * creates one task for its kind, writes its arguments into that task's public fields, then posts
 * that same object. The handler later runs the task, whose run method passes the fields to
 * GameViewManager only when an instance exists. One object per kind is reused, and its fields are
 * read at run time rather than post time. A second post of a kind before the first one runs
 * therefore overwrites the values the first run will see.
 */
package com.mz.racing.util;

import com.mz.jpctl.util.LogHandler;

/**
 * <p>
 * 消息发送类，在指定的Handler中处理事件。
 * </p>
 * 
 */
public class MessagePoster {

	// Cached task instances, reused for every post.
	protected static PostedTask stateTask = null;
	protected static PostedTask refreshTask = null;
	protected static PostedTask taskTextTask = null;
	protected static PostedTask hintTask = null;
	protected static PostedTask countdownTask = null;
	protected static PostedTask currentRoundTask = null;
	protected static PostedTask eliminatedTask = null;
	protected static PostedTask itemCountTask = null;
	protected static PostedTask settingChangedTask = null;
	protected static PostedTask raceProgressTask = null;
	protected static PostedTask raceMissionTask = null;
	protected static PostedTask timeFlashTask = null;
	protected static PostedTask levelTask = null;
	protected static PostedTask speedDisplayTask = null;
	protected static PostedTask hudTimeTask = null;
	protected static PostedTask lapCountTask = null;
	protected static PostedTask gearTask = null;
	protected static PostedTask timeTask = null;

	/**
	 * Payload shared by every task kind: each subclass reads only the fields its post method
	 * writes, so unset fields keep their defaults or whatever an earlier post left. The base run
	 * does nothing.
	 */
	public static class PostedTask implements Runnable {
		public boolean enabled;
		public int count;
		public int index;
		public float scale;
		public boolean visible;
		public long timestamp;
		public String name;
		public float ratio;

		@Override
		public void run() {
		}
	}

	public static void postState(int count, boolean enabled) {
		if (null == stateTask) {
			stateTask = new StateTask();
		}
		stateTask.count = count;
		stateTask.enabled = enabled;

		LogHandler.handler.post(stateTask);
	}

	public static void postRefresh() {
		if (null == refreshTask) {
			refreshTask = new RefreshTask();
		}
		// RefreshTask carries no payload; every post asks the view manager for restartRace.
		LogHandler.handler.post(refreshTask);
	}

	public static void postTaskText(String name) {
		if (null == taskTextTask) {
			taskTextTask = new TaskTextTask();
		}
		// name is stored as given, including null.
		taskTextTask.name = name;
		LogHandler.handler.post(taskTextTask);
	}

	public static void postCountdown(int count) {
		if (null == countdownTask) {
			countdownTask = new CountdownTask();
		}
		countdownTask.count = count;
		LogHandler.handler.post(countdownTask);
	}

	public static void postCurrentRound(int count) {
		if (null == currentRoundTask) {
			currentRoundTask = new CurrentRoundTask();
		}
		currentRoundTask.count = count;
		LogHandler.handler.post(currentRoundTask);
	}

	public static void postEliminated(int count) {
		if (null == eliminatedTask) {
			eliminatedTask = new EliminatedTask();
		}
		eliminatedTask.count = count;
		// Runs 200 ms later. A postEliminated call made in that window also overwrites count for the
		// run still pending.
		LogHandler.handler.postDelayed(eliminatedTask, 200);
	}

	public static void postItemCount(int count) {
		if (null == itemCountTask) {
			itemCountTask = new ItemCountTask();
		}
		itemCountTask.count = count;
		LogHandler.handler.post(itemCountTask);
	}

	public static void postSettingChanged(boolean enabled, boolean visible) {
		if (null == settingChangedTask) {
			settingChangedTask = new SettingChangedTask();
		}
		settingChangedTask.enabled = enabled;
		settingChangedTask.visible = visible;
		LogHandler.handler.post(settingChangedTask);
	}

	public static void postTimeFlash(boolean enabled, float ratio) {
		if (null == timeFlashTask) {
			timeFlashTask = new TimeFlashTask();
		}
		// TimeFlashTask hands both enabled and ratio to updateTimeFlash.
		timeFlashTask.enabled = enabled;
		timeFlashTask.ratio = ratio;
		LogHandler.handler.post(timeFlashTask);
	}

	public static void postRaceProgress(float scale, int count) {
		if (null == raceProgressTask) {
			raceProgressTask = new RaceProgressTask();
		}
		// RaceProgressTask reads scale and count together in updateRaceProgress.
		raceProgressTask.scale = scale;
		raceProgressTask.count = count;
		LogHandler.handler.post(raceProgressTask);
	}

	public static void postRaceMission(int count, int index) {
		if (null == raceMissionTask) {
			raceMissionTask = new RaceMissionTask();
		}
		raceMissionTask.count = count;
		raceMissionTask.index = index;
		LogHandler.handler.post(raceMissionTask);
	}

	public static void postLevel(int count) {
		if (null == levelTask) {
			// LevelTask passes the count to GameViewManager.onTick.
			levelTask = new LevelTask();
		}
		levelTask.count = count;
		LogHandler.handler.post(levelTask);
	}

	public static void postSpeedDisplay(int count) {
		if (null == speedDisplayTask) {
			speedDisplayTask = new SpeedDisplayTask();
		}
		speedDisplayTask.count = count;
		LogHandler.handler.post(speedDisplayTask);
	}

	public static void postHudTime(long timestamp, int count) {
		if (null == hudTimeTask) {
			hudTimeTask = new HudTimeTask();
		}
		// Both fields are written before posting, so the run reads a matching timestamp and count
		// unless another postHudTime call intervenes.
		hudTimeTask.timestamp = timestamp;
		hudTimeTask.count = count;
		LogHandler.handler.post(hudTimeTask);
	}

	public static void postLapCount(int count) {
		if (null == lapCountTask) {
			// The lap count travels through SpeedTask, whose run calls
			// GameViewManager.setLapCount; SpeedDisplayTask is the one that calls showSpeed.
			lapCountTask = new SpeedTask();
		}
		lapCountTask.count = count;
		LogHandler.handler.post(lapCountTask);
	}

	public static void postGear(int count) {
		if (null == gearTask) {
			// GearTask delivers this count through GameViewManager.onEvent.
			gearTask = new GearTask();
		}
		gearTask.count = count;
		LogHandler.handler.post(gearTask);
	}

	public static void postTime(long timestamp) {
		if (null == timeTask) {
			timeTask = new TimeTask();
		}
		// Only timestamp is written; TimeTask reads nothing else.
		timeTask.timestamp = timestamp;
		LogHandler.handler.post(timeTask);
	}

}
