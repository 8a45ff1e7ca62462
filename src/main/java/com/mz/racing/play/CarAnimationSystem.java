package com.mz.racing.play;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.util.ModelLoader;

public class CarAnimationSystem extends RaceSystem {
	private ComAnimationController playerAnimator;
	private ComAnimationController[] npcAnimators;

	/**
	 * Joint names passed to ModelLoader.updateJoints; update rebuilds them if the field is ever
	 * null.
	 */
	private String[] animationNames;

	private ModelComponent playerModel;
	private ModelComponent[] npcModels;
	private MoveComponent playerMover;
	private MoveComponent[] npcMovers;

	/**
	 * Starts false, so NPC joints stay untouched until the pre-start phase begins.
	 */
	private boolean preStarted = false;

	public CarAnimationSystem(Race race) {
		super(race.getGameContext());

		animationNames = new String[2];
		animationNames[0] = "Before_luntai_jt";
		animationNames[1] = "After_luntai_jt";
		// Initialize with main car and animator.
		GameEntity playerCar = race.getRaceData().playerCar;

		GameEntity[] ncps = race.getRaceData().npcCars;
		// With no NPC cars, all three NPC arrays stay null, and update, reset and onDestroy check
		// for that.
		if (ncps != null) {
			npcAnimators = new ComAnimationController[ncps.length];
			for (int i = 0; i < ncps.length; i++) {
				npcAnimators[i] = (ComAnimationController) ncps[i]
						.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
			}

			npcModels = new ModelComponent[ncps.length];
			for (int i = 0; i < ncps.length; i++) {
				npcModels[i] = (ModelComponent) ncps[i]
						.getComponent(Component.ComponentType.MODEL3D);
			}

			// The three NPC arrays are parallel: index i refers to the same car in each.
			npcMovers = new MoveComponent[npcModels.length];
			for (int i = 0; i < ncps.length; i++) {
				npcMovers[i] = (MoveComponent) ncps[i]
						.getComponent(Component.ComponentType.MOVE);
			}
		}

		playerAnimator = (ComAnimationController) playerCar
				.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);

		playerModel = (ModelComponent) playerCar
				.getComponent(Component.ComponentType.MODEL3D);

		playerMover = (MoveComponent) playerCar
				.getComponent(Component.ComponentType.MOVE);
		if (playerAnimator == null) {
			System.out
					.println("Error, not init ComAnimationController for player, please ask Alex, thanks!");
		}
	}

	@Override
	public void update(long deltaTime) {
		playerAnimator.update(deltaTime);
		if (npcAnimators != null) {
			for (int i = 0; i < npcAnimators.length; i++) {
				// A car without an animation controller leaves a null slot, which is skipped here.
				if (npcAnimators[i] != null) {
					npcAnimators[i].update(deltaTime);
				}
			}
		}

		if (animationNames == null) {
			animationNames = new String[2];
			animationNames[0] = "Before_luntai_jt";
			animationNames[1] = "After_luntai_jt";
		}
		ModelLoader.updateJoints(deltaTime, playerModel, playerMover,
				animationNames);
		if (preStarted) {
			if (npcModels != null && npcMovers != null) {
				// Relies on npcMovers having the same length as npcModels, which the constructor
				// guarantees.
				for (int i = 0; i < npcModels.length; i++) {
					ModelLoader.updateJoints(deltaTime,
							npcModels[i], npcMovers[i], animationNames);
				}
			}
		}
	}

	@Override
	public void reset() {
		playerAnimator.reset();
		if (npcAnimators != null) {
			for (int i = 0; i < npcAnimators.length; i++) {
				if (npcAnimators[i] != null) {
					npcAnimators[i].reset();
				}
			}
		}
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		// Also runs in STOP, so animators keep ticking after the race stops.
		return (Race.State.STOP == state)
				|| (Race.State.START == state)
				|| (Race.State.FINISHING == state)
				|| (state == Race.State.PRESTART);
	}

	@Override
	protected void onStart() {
		preStarted = false;
	}

	@Override
	protected void onPreStart() {
		preStarted = true;
	}

	@Override
	protected void onFinishing() {
		if (playerAnimator != null) {
			TaskSystem taskSystem = SystemManager.getInstance().getTaskSystem();
			if (taskSystem != null) {
				// The win state is set only when a task system exists and its star rating is
				// valid; resetBody runs either way.
				if (taskSystem.getStar() != LevelManager.EStar.EInvalid) {
					playerAnimator.setState(ComAnimationController.EMotoState.EWIN);
				}
			}
			playerAnimator.resetBody();
		}
	}

	@Override
	public void onDestroy() {
		playerAnimator.destroy();
		if (npcAnimators != null) {
			for (int i = 0; i < npcAnimators.length; i++) {
				if (npcAnimators[i] != null) {
					npcAnimators[i].destroy();
				}
			}
		}
	}
}
