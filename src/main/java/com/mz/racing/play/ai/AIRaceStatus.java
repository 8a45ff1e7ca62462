/*
 * Holds the score and move components of the NPC cars and the player's score, together with a
 * rubber band reference and an active flag.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.components.ScoreComponent;

public class AIRaceStatus {
	private AIRubberBand rubberBand;
	/**
	 * inactive starts false, so isActive is true from construction; activate sets it false again.
	 */
	private boolean inactive;
	private int carCount;
	private ScoreComponent[] carScores;
	private ScoreComponent playerScore;
	private MoveComponent[] carMoves;

	public AIRaceStatus(GameEntity[] npcCars, GameEntity playerCar,
			AIRubberBand rubberBand) {
		this.rubberBand = rubberBand;
		carCount = npcCars.length;
		carScores = new ScoreComponent[carCount];
		carMoves = new MoveComponent[carCount];
		for (int i = 0; i < carCount; i++) {
			carScores[i] = (ScoreComponent) npcCars[i]
					.getComponent(ComponentType.SCORE);
			carMoves[i] = (MoveComponent) npcCars[i]
					.getComponent(ComponentType.MOVE);
		}
		playerScore = (ScoreComponent) playerCar
				.getComponent(ComponentType.SCORE);
	}

	public boolean isActive() {
		return !inactive;
	}

	public void activate() {
		inactive = false;
	}
}
