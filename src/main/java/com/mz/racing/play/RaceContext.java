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
		public long time, elapsed, elapsedTime, remaining;
	}

	public final RaceRecord data = new RaceRecord();
	public final Stats stats = new Stats();
	public final TaskInfo taskInfo = new TaskInfo();
	/** timeInfo, timer and time are one clock under the names its readers use. */
	public final Timer timer = new Timer();
	public final Timer timeInfo = timer;
	public final Timer time = timer;

	private long raceTime;

	public long getRaceTime() {
		return raceTime;
	}

	public void setRaceTime(long t) {
		raceTime = t;
		data.elapsed = (int) t;
		data.elapsedTime = t;
		timer.time = timer.elapsed = timer.elapsedTime = t;
		taskInfo.raceTime = t;
		stats.raceTime = t;
	}

	public long getElapsedTime() {
		return raceTime;
	}

	public long getRemainingTime() {
		return timer.remaining;
	}

	public void setRemainingTime(long remaining) {
		timer.remaining = remaining;
	}

	/** The countdown clock the timing HUD shows: the remaining time. */
	public long getClock() {
		return timer.remaining;
	}

	public void setClock(long clock) {
		timer.remaining = clock;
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
