package com.mz.racing.play;

import com.mz.jpctl.entity.Component;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.state.RaceRecord;

/**
 * The running race's clocks and counters. setRaceTime keeps every copy of the race time that the
 * systems and tasks read in step; the remaining time is what countdown modes publish.
 */
public class RaceContext {
	public static class TaskInfo {
		public int deadFlag;
		public long raceTime;
	}

	public static class Stats {
		public int goldHitCount;
		public long raceTime;
	}

	public static class Timer {
		public long time, remaining;
	}

	public final RaceRecord data = new RaceRecord();
	public final Stats stats = new Stats();
	public final TaskInfo taskInfo = new TaskInfo();
	public final Timer timer = new Timer();

	private long raceTime;

	public long getRaceTime() {
		return raceTime;
	}

	public void setRaceTime(long t) {
		raceTime = t;
		data.elapsed = (int) t;
		data.elapsedTime = t;
		timer.time = t;
		taskInfo.raceTime = t;
		stats.raceTime = t;
	}

	public long getRemainingTime() {
		return timer.remaining;
	}

	public void setRemainingTime(long remaining) {
		timer.remaining = remaining;
	}

	public void resetTimer() {
		setRaceTime(0L);
		timer.remaining = 0L;
	}

	/** The player's current combo chain. */
	public long getCombo() {
		return ((ScoreComponent) GameInterface.getInstance().getRace().getRaceData().playerCar
				.getComponent(Component.ComponentType.SCORE)).getComboCount();
	}
}
