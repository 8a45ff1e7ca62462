/*
 * Each apply call adds one stack, capped by a stage-based maximum, and raises the player car's
 * speed in Init.carList by 5% per stack. The raise is applied to the speed already stored, so
 * repeated calls compound.
 */
package com.mz.racing.effect;

import com.mz.racing.play.Race;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class AccumulatingBoostEffect extends Effect {

	private int maxStacks = 0;
	private float growthRate = 0.05f;
	private int stacks = 0;

	@Override
	public void apply(Race race, int stage) {
		// Stages 1-2 allow 5 stacks and stage 3 allows 10. Any other stage leaves maxStacks at its
		// last value, which is 0 until a stage 1-3 call, so the clamp below holds stacks at 0.
		if (stage >= 1 && stage < 3) {
			maxStacks = 5;
		} else if (stage == 3) {
			maxStacks = 10;
		}

		stacks++;
		if (stacks > maxStacks)
			stacks = maxStacks;

		float speed = Init.carList.get(PlayerInfo.getInstance().CAR_ID).getSpeed();
		// Example at stage 1 on the third call: stacks = 3, so a speed of 100 becomes 100 + 100 ×
		// 0.05 × 3 = 115.
		speed += speed * growthRate * stacks;
		Init.carList.get(PlayerInfo.getInstance().CAR_ID).setSpeed(speed);
	}
}
