/*
 * Decides whether and when the race's police car chases the player, then drives its AIPoliceMoving
 * on every update. onStart rolls once against the environment's policeLevel to allow police,
 * except in the escapeCop task, where police is always allowed and the chase count is unlimited.
 * update requests a chase only when police is allowed, chases remain, the mover is waiting and
 * shouldSpawnCop agrees. The mover then starts the chase after its own wait. The static
 * policeActive is shared with AIPoliceMoving, which sets and clears it.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.data.PoliceCar;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.task.RaceTask;

public class AIPoliceSystem extends RaceSystem {
	public static boolean policeActive = false;

	private GameEntity policeCar;
	private GameEntity playerCar;
	private ScoreComponent playerScore;

	private int initialChaseCount = 1;
	private int chaseCountdown;
	private PoliceCar raceSettings;
	private boolean policeEnabled;
	private boolean copCanChase;
	private long cooldownTimer;
	private int retryCount;
	private RaceTask gameMode;
	
	private AIPoliceMoving policeMoving;
	private float policeChance;

	public AIPoliceSystem(NormalRace normalRace) {
		super(normalRace.getGameContext());
		policeActive = false;
		policeCar = normalRace.getNormalRaceData().policeCar;
		playerCar = normalRace.getNormalRaceData().playerCar;
		playerScore = (ScoreComponent) playerCar
				.getComponent(ComponentType.SCORE);
		raceSettings = normalRace.getNormalRaceData().getPoliceData();
		gameMode = GameInterface.getInstance().getCurrentLevelConfig()
				.getTask();
		boolean escapeMode = false;
		if (gameMode.getTypeName().equals("escapeCop")) {
			DebugLog.log("KLM", "Cop escape Mode!!!!");
			// Integer.MAX_VALUE marks an unlimited chase count: update never lowers it, and
			// onStart always enables police for it.
			initialChaseCount = Integer.MAX_VALUE;
			escapeMode = true;
		}
		GameEntity[] entities = { policeCar };
		policeMoving = new AIPoliceMoving(normalRace, entities, raceSettings,
				escapeMode);
		policeChance = normalRace.getNormalRaceData().env.policeLevel;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (initialChaseCount == Integer.MAX_VALUE) {
			policeEnabled = true;
		} else {
			// For example, with policeLevel 0.3 a roll of 0.2 allows police for the whole race and
			// a roll of 0.5 forbids it.
			policeEnabled = MathUtil.randomFloat() < policeChance;
		}
		DebugLog.log("KLM", "OnStart - Random result, allow police :"
				+ policeEnabled);
		copCanChase = false;
		cooldownTimer = 0;
		retryCount = 0;
		chaseCountdown = initialChaseCount;
		policeMoving.pause();
	}

	@Override
	protected void onPreStart() {
		super.onPreStart();
		copCanChase = false;
		cooldownTimer = 0;
		retryCount = 0;
		chaseCountdown = initialChaseCount;
		policeMoving.resume();
	}

	@Override
	protected void onQuit() {
	}

	@Override
	public void reset() {
		super.reset();
		copCanChase = false;
		chaseCountdown = initialChaseCount;
		cooldownTimer = 0;
		retryCount = 0;
		policeMoving.reset2();
	}

	@Override
	public void update(long interval) {
		if (policeEnabled && (chaseCountdown > 0) && policeMoving.isWaiting()
				&& shouldSpawnCop(interval)) {
			if (chaseCountdown != Integer.MAX_VALUE) {
				chaseCountdown--;
			}
			policeMoving.setPoliceRequested(true);
		}

		policeMoving.update(interval);
		// The police entity's timed triggers run on every update, whether or not a chase is on.
		policeCar.triggerTimed(interval);
	}

	private boolean shouldSpawnCop(float interval) {
		// Past the security time the player is eligible. Otherwise a lead over getStickNeckOut
		// qualifies, and anything else clears eligibility.
		if (playerScore.getTotalTime() > raceSettings.getSecurityTime()) {
			copCanChase = true;
		} else if (playerScore.getLeadTime() > raceSettings.getStickNeckOut()) {
			// a large lead calls the cop at once, without the cooldown roll
			copCanChase = true;
			return copCanChase;
		} else {
			copCanChase = false;
		}

		// The cooldown gate applies only while chaseCountdown is 1, the last allowed chase; the
		// unlimited escapeCop count never reaches it.
		if ((copCanChase) && (this.chaseCountdown == 1)) {
			// cooldownTimer runs down by interval and, once negative, is refilled with 8000 ms
			// plus randomInt(4) seconds while retryCount grows by randomInt(100). A total over 90
			// lets the chase start; otherwise it is halved. For example, 60 plus 40 gives 100 and
			// passes, while 30 plus 40 gives 70 and drops to 35.
			if (cooldownTimer < 0) {
				cooldownTimer = (8000 + MathUtil.randomInt(4) * 1000);
				retryCount += MathUtil.randomInt(100);
				if (retryCount > 90) {
					copCanChase = true;
				} else {
					retryCount /= 2;
					copCanChase = false;
				}
			} else {
				cooldownTimer -= interval;
				copCanChase = false;
			}
		}

		return copCanChase;
	}
}
