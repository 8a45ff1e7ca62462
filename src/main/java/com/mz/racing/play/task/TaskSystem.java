/*
 * Runs the current level's task through a race: onPreStart fetches the task from the level config,
 * binds it to the race and restarts it, and update forwards each frame while the race is starting
 * or finishing. onFinishing and onFinished turn the task's star into the reward flag, the saved
 * stars and a completed or failed report. With no task, the level counts as a three-star success.
 * createTask maps the type names used in level configs to new task objects.
 */
package com.mz.racing.play.task;

import com.mz.jpctl.debug.DebugLog;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.play.data.RaceSetup;
import com.mz.racing.report.ReportEvents;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.user.UserReporter;

public class TaskSystem extends RaceSystem {

	/**
	 * Built once in the constructor and used for both the begin report and the result report.
	 */
	protected String reportId;

	protected Race race;
	protected RaceTask task;

	/**
	 * When set, this is used as the failure reason in place of the task's description; reset
	 * clears it.
	 */
	protected String failReason;

	protected boolean finished;

	/**
	 * While true, getStar reports no star, whatever the task's star is.
	 */
	protected boolean suspended;

	public RaceTask getTask() {
		return task;
	}

	public RaceSetup getRaceSetup() {
		return GameSession.getInstance().getRaceSetup();
	}

	public TaskSystem(Race race) {
		super(race.getGameContext());
		this.race = race;
		suspended = false;
		reportId = ReportHelper.currentRaceDescription();
	}

	@Override
	public void reset() {
		super.reset();

		// The task and reportId are kept across reset; onPreStart replaces the task.
		finished = false;
		suspended = false;

		failReason = null;
	}

	@Override
	public ESystemType getType() {
		return getSystemType();
	}

	public static ESystemType getSystemType() {
		return ESystemType.ETaskSystem;
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		return ((state == Race.State.START) || (state == Race.State.FINISHING));
	}

	@Override
	protected void onFinishing() {
		super.onFinishing();

		finished = true;
		
		if (task != null) {
			// Any star counts as success; only EInvalid marks failure.
			PlayerInfo.getInstance().mRewardMapSuccess = task.getStar() == EStar.EInvalid ? false : true;	
		} else {
			PlayerInfo.getInstance().mRewardMapSuccess = true;
		}

	}

	@Override
	protected void onPreStart() {
		task = GameInterface.getInstance().getCurrentLevelConfig().getTask();

		if (task != null) {
			// bind comes first so the task already holds the race when restart runs.
			task.bind(race);
			task.restart();
		}

		DebugLog.log("Report", reportId + " begin.");
		UserReporter.reportBegin(reportId);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onPreStart runs again whenever task is still null, including for a level with no task,
		// and that also repeats the begin report.
		if (task == null) {
			onPreStart();
		}
	}

	@Override
	public void update(long timeDelta) {
		if (task != null)
			task.update(timeDelta);
	}

	public void pauseTask() {
		// Forwards to the task's addHit; does nothing when there is no task.
		if (task != null)
			task.addHit();
	}

	@Override
	protected void onFinished() {
		if (task != null) {
			task.finish();
		} else {
			// Without a task, the level is saved with three stars and finished directly.
			GameInterface.getInstance().getCurrentModelSave().saveStars(3);
			GameInterface.getInstance().getCurrentLevelConfig().finishLevel();
		}

		reportResult();
	}

	@Override
	public void onDestroy() {
		if (task != null)
			task.release();
	}

	protected void reportResult() {
		// A missing task counts as completed; the extra report is sent only when the garage is
		// loaded.
		if (task == null || task.isPassed()) {
			DebugLog.log("XZhJ", reportId + " completed.");
			UserReporter.reportCompleted(reportId);

			if (Util.isGarageLoaded())
				ReportHelper.sendReport(getGameContext().getContext(), new ReportEvents.RandomEncounterReport("Completed"));
		} else {
			UserReporter.reportFailed(reportId, failReason != null ? failReason : task.getDescription());

			if (Util.isGarageLoaded())
				ReportHelper.sendReport(getGameContext().getContext(), new ReportEvents.RandomEncounterReport("Failed"));
		}
	}

	/**
	 * 创建一个Task
	 */
	public static ParsableTask createTask(String typeName) {
		// Matching is exact, so a name with surrounding spaces or different case throws; each call
		// returns a new, unparsed task that the caller must parse.
		ParsableTask parsable = null;
		if (typeName == null || typeName.equals(""))
			throw new RuntimeException("当前关卡Task名字为空");

		RaceTask task = null;
		if (typeName.equals("timeToDestroy")) {
			task = new DestroyVehicleTask();
		} else if (typeName.equals("timeToDestroyGoldCarrier")) {
			task = new GoldCarrierTask();
		} else if (typeName.equals("timeToFinish")) {
			task = new FinishTask();
		} else if (typeName.equals("timeToKill")) {
			task = new KillTask();
		} else if (typeName.equals("timeInCombo")) {
			task = new ComboTask();
		} else if (typeName.equals("timeToComboAccrued")) {
			task = new ComboAccruedTask();
		} else if (typeName.equals("timeToGetCoin")) {
			task = new CoinTask();
		} else if (typeName.equals("timeToSurvive")) {
			task = new SurviveTask();
		} else if (typeName.equals("timeToFly")) {
			task = new FlyTask();
		} else if (typeName.equals("byRanking")) {
			task = new RankTask();
		} else if (typeName.equals("byRankingOne")) {
			task = new LoseTask();
		} else if (typeName.equals("byEliminate")) {
			task = new EliminateTask();
		} else if (typeName.equals("beingHit")) {
			task = new BeingHitTask();
		} else if (typeName.equals("alwaysThree")) {
			task = new AlwaysThreeTask();
		} else if (typeName.equals("escapeCop")) {
			task = new EscapeCopTask();
		} else if (typeName.equals("avoidCollisions")) {
			task = new AvoidCollisionsTask();
		} else if (typeName.equals("breakShield")) {
			task = new BreakShieldTask();
		} else if (typeName.equals("killBoss")) {
			task = new KillBossTask();
		} else {
			throw new RuntimeException("未找到合适Task(确认名字首尾不包含空格):" + typeName);
		}

		parsable = task;

		return parsable;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	public boolean isSuspended() {
		return suspended;
	}

	public EStar getStar() {
		// Suspension takes priority over the task, and no task means three stars.
		if (suspended)
			return EStar.EInvalid;
		else if (task != null)
			return task.getStar();
		
		return EStar.EThree;
		
	}

}
