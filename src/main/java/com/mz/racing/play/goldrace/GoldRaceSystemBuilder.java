/*
 * Assembles the gold race systems in a fixed sequence. Gold race versions replace items, results,
 * the 2D view (the timer) and player movement, and a civilian spawner, road, controller and task
 * system are added. Building constructs a GoldRaceController, which spends a gold race ticket.
 * ConversationSystem is initialised before the ending system is added.
 */
package com.mz.racing.play.goldrace;

import com.mz.racing.play.CarAnimationSystem;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.ItemSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.RaceSystemBuilder;
import com.mz.racing.play.task.TaskSystem;

public class GoldRaceSystemBuilder extends RaceSystemBuilder {

    @Override
    protected void build(Race race) {
	add(buildControllSystem(race));
	add(buildPlayerMovementSystem(race));
	add(buildGameObjectSystem(race));
	add(new CarAnimationSystem(race));
	add(buildReportSystem(race));
	add(buildCollisionSystem(race));
	add(buildItemSystem(race));
	add(buildCharacterSkillSystem(race));
	add(buildBuffSystem(race));
	add(buildView2DSystem(race));
	add(buildResultSystem(race));
	add(buildParticleSystem(race));
	add(buildCameraSystem(race));
	add(buildCharacterAttriSystem(race));
	add(buildCarSpecialSystem(race));
	add(buildControllerSystem(race));
	add(buildSupportSystem(race));
	add(buildRoadSystem(race));
	ConversationSystem.ensureInit();
	add(buildEndingSystem(race));
    }

    @Override
    protected RaceSystem buildItemSystem(Race race) {
	return new ItemSystem(race);
    }

    @Override
    protected RaceSystem buildResultSystem(Race race) {
	return new GoldRaceResultSystem(race);
    }

    @Override
    protected RaceSystem buildView2DSystem(Race race) {
	// The race must be a GoldRaceMatch or this cast fails.
	return new GoldRaceTimerSystem((GoldRaceMatch) race);
    }

    @Override
    protected RaceSystem buildPlayerMovementSystem(Race race) {
	return new GoldRaceComCar(race);
    }

    protected RaceSystem buildSupportSystem(Race race) {
	return new GoldRaceCivilianSpawner(race);
    }

    protected RaceSystem buildRoadSystem(Race race) {
	return new GoldRaceRoadSystem(race);
    }

    /**
     * Separate from buildControllSystem, which is added first.
     */
    protected RaceSystem buildControllerSystem(Race race) {
	return new GoldRaceController(race);
    }

    protected RaceSystem buildEndingSystem(Race race) {
	return new TaskSystem(race);
    }
}
