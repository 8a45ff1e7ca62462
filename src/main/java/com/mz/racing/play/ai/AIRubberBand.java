/*
 * Gives one car behind the player a temporary speed boost and then slows it back, using a per-car
 * state in boostState: 0 idle, 1 candidate, 2 boosted, 3 slowing, 4 recovering. update skips
 * everything while the first car has a BIGITEM buff. Otherwise, once the player's race position is
 * below carCount, applyCatchUp picks one random car behind the player and raises its max speed by
 * computeBoost. updateCars then moves each car through the later states on timers. When a boost
 * ends, catchUpApplied is cleared so another car can be picked.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.buff.Buff;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.data.GameSession;

public class AIRubberBand {
	private int[] boostState;
	private long[] phaseTimers;
	private long[] slowdownTimers;
	private int carCount;
	/**
	 * Taken from the selected car's index; computeBoost accepts 0 to 7 and throws for anything
	 * else.
	 */
	private int difficultyLevel;

	private ScoreComponent[] carScores;
	private ScoreComponent playerScore;
	private MoveComponent[] carMoves;
	private BuffComponent buffComponent;

	/**
	 * Set only when a car was actually boosted, so a search that finds no candidate retries on the
	 * next update.
	 */
	private boolean catchUpApplied;
	/**
	 * The player's max speed, read once at construction; every boost is a multiple of it.
	 */
	private float baseSpeed;

	public AIRubberBand(GameEntity[] civilians, GameEntity playerCar) {
		carCount = civilians.length;
		// At least one car is required, since the buff check reads the first car.
		Assertions.check(carCount > 0);
		carScores = new ScoreComponent[carCount];
		carMoves = new MoveComponent[carCount];
		boostState = new int[carCount];
		phaseTimers = new long[carCount];
		slowdownTimers = new long[carCount];
		for (int i = 0; i < carCount; i++) {
			carMoves[i] = (MoveComponent) (civilians[i]
					.getComponent(ComponentType.MOVE));
			carScores[i] = (ScoreComponent) (civilians[i]
					.getComponent(ComponentType.SCORE));
			boostState[i] = 0;
		}
		buffComponent = (BuffComponent) civilians[0]
				.getComponent(ComponentType.BUFF);
		readPlayerSpeed(playerCar);
		difficultyLevel = GameSession.getInstance().getPlayerData().getSelectedCar()
				.getIndex();
	}

	public void start() {
		resetAllCars();
	}

	public void reset() {
		catchUpApplied = false;
		// Fresh arrays drop all phase timers. start, by contrast, keeps the timers and
		// catchUpApplied and only resets the cars.
		phaseTimers = new long[carCount];
		slowdownTimers = new long[carCount];
		boostState = new int[carCount];
		resetAllCars();
	}

	public void resetAllCars() {
		for (int i = 0; i < carCount; i++) {
			resetCar(i);
		}
	}

	public void update(long interval) {
		if (buffComponent.hasBuffType(Buff.BuffType.BIGITEM)) {
			return;
		}

		if ((!catchUpApplied) && ((playerScore.racePosition < carCount))) {
			applyCatchUp();
		}
		updateCars(interval);
	}

	private void applyCatchUp() {
		int candid_nums = 0;
		for (int i = 0; i < carCount; i++) {
			// Every idle car with a greater position number than the player becomes a candidate.
			if ((this.boostState[i] == 0)
					&& (this.carScores[i].racePosition > this.playerScore.racePosition)){
				this.boostState[i] = 1;
				candid_nums += 1;
			}
		}
		if (candid_nums == 0) {
			return;
		}
		this.catchUpApplied = true;

		// A random k picks the k-th candidate in array order and the rest return to 0, e.g. with
		// candidates 1, 4 and 6, k 1 boosts car 4.
		int candid_index = MathUtil.random.nextInt(candid_nums);
		for (int i = 0, k = 0; i < this.carCount; i++) {
			if (this.boostState[i] != 1) {
				continue;
			}
			if (candid_index == k) {
				this.boostState[i] = 2;
				this.carMoves[i].setMaxSpeed(computeBoost(i));
			} else {
				this.boostState[i] = 0;
			}
			k++;
		}
	}

	private float computeBoost(int i) {
		float catchup_speed = 0.0f;
		// rank_diff is at least 1 for a picked car. Gaps of 1-2, 3-4 and 5-6 use 1.5, 2.0 and 2.5
		// minus the difficulty rate as the multiple of baseSpeed, and a multiple of 1.0 or less
		// becomes 1.1.
		int rank_diff = Math.abs(this.playerScore.racePosition
				- this.carScores[i].racePosition);
		float npcbady_rate = 0.0f;
		switch (this.difficultyLevel) {
		case 0:
		case 1:
			npcbady_rate = 0.0f;
			break;
		case 2:
		case 3:
			npcbady_rate = 0.3f;
			break;
		case 4:
		case 5:
			npcbady_rate = 0.6f;
			break;
		case 6:
		case 7:
			npcbady_rate = 1.2f;
			break;
		default:
			throw new RuntimeException("car index is error!");
		}

		// For example, level 4 (rate 0.6) with a gap of 3 gives 1.4 times baseSpeed, and level 6
		// (rate 1.2) with a gap of 1 gives 0.3, so 1.1 is used.
		if (rank_diff <= 2) {
			float speedrate = 1.5f - npcbady_rate;
			if (speedrate <= 1.0f)
				catchup_speed = this.baseSpeed * 1.1f;
			else
				catchup_speed = this.baseSpeed * speedrate;
		} else if ((rank_diff >= 3) && (rank_diff <= 4)) {
			float speedrate = 2.0f - npcbady_rate;
			if (speedrate <= 1.0f)
				catchup_speed = this.baseSpeed * 1.1f;
			else
				catchup_speed = this.baseSpeed * speedrate;
		} else if ((rank_diff >= 5) && (rank_diff <= 6)) {
			float speedrate = 2.5f - npcbady_rate;
			if (speedrate <= 1.0f)
				catchup_speed = this.baseSpeed * 1.1f;
			else
				catchup_speed = this.baseSpeed * speedrate;
		}

		return catchup_speed;
	}

	private void readPlayerSpeed(GameEntity playerCar) {
		ModelComponent playerModel = (ModelComponent) playerCar
				.getComponent(ComponentType.MODEL3D);
		// The move component is read through the model component, and baseSpeed is not refreshed
		// later.
		MoveComponent playerMove = (MoveComponent) playerModel
				.getComponent(ComponentType.MOVE);
		this.baseSpeed = playerMove.getMaxSpeed();
		playerScore = (ScoreComponent) playerCar
				.getComponent(ComponentType.SCORE);
	}

	private void resetCar(int i) {
		// This only lowers speed: a boosted max speed drops to the target speed, and a slower one
		// is kept.
		if (carMoves[i].getMaxSpeed() > carMoves[i].getTargetSpeed()) {
			carMoves[i].setMaxSpeed(carMoves[i].getTargetSpeed());
		}
		boostState[i] = 0;
	}

	private void updateCars(long interval) {
		for (int i = 0; i < carCount; i++) {
			switch (boostState[i]) {
			case 2:
				// The boost timer runs only while the car has a smaller position number than the
				// player, so the boost lasts until that has held for over 500 ms in total.
				if (playerScore.racePosition > carScores[i].racePosition) {
					phaseTimers[i] = (phaseTimers[i] + interval);
				}
				if (phaseTimers[i] > 500L) {
					boostState[i] = 3;
					phaseTimers[i] = 0L;
					// Leaving the boost cuts max speed by 10% and frees catchUpApplied for a new
					// pick.
					carMoves[i].setMaxSpeed(carMoves[i].getMaxSpeed() * 0.9f);
					catchUpApplied = false;
				}

				// A disabled car drops its boost at once through resetCar.
				if (carMoves[i].isEnabled()) {
					break;
				}
				resetCar(i);
				catchUpApplied = false;
				break;
			case 3:
				phaseTimers[i] += interval;
				slowdownTimers[i] += interval;
				// For 5000 ms the speed is cut by 10% each time slowdownTimers passes 500 ms. On
				// leaving, it is floored at half the target speed, e.g. 75 for a target of 150.
				if (phaseTimers[i] > 5000L) {
					boostState[i] = 4;
					if (carMoves[i].getMaxSpeed() < carMoves[i].getTargetSpeed() * 0.5f) {
						carMoves[i].setMaxSpeed(carMoves[i].getTargetSpeed() * 0.5f);
					}
					phaseTimers[i] = 0L;
					slowdownTimers[i] = 0L;
				} else {
					if (slowdownTimers[i] > 500L) {
						carMoves[i].setMaxSpeed(carMoves[i].getMaxSpeed() * 0.9f);
						slowdownTimers[i] = 0L;
					}
				}
				break;
			case 4:
				phaseTimers[i] += interval;

				// After 8000 ms of recovery the car returns to its target speed and can become a
				// candidate again.
				if (phaseTimers[i] > 8000L) {
					boostState[i] = 0;
					phaseTimers[i] = 0L;

					carMoves[i].setMaxSpeed(carMoves[i].getTargetSpeed());
				}

				break;
			}
		}
	}
}
