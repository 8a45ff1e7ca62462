/*
 * Assembles the systems that run a boss-fight race by overriding the factory hooks of
 * RaceSystemBuilder and adding each product in a fixed sequence inside build. The general race
 * systems come first, then the task and result pair, effects and camera, character and car
 * systems, and finally the boss-fight-specific ones. A single TaskSystem instance is shared
 * between the task slot and BossFightResultSystem. build never calls buildResultSystem, so its
 * null return is not passed to add.
 */
package com.mz.racing.play.bossfight;

import com.mz.racing.play.CarAnimationSystem;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.RaceSystemBuilder;
import com.mz.racing.play.SensorControlSystem;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * 负责管理boss战的系统的建立
 */
public class BossFightSystemFactory extends RaceSystemBuilder {

    @Override
    protected void build(Race race) {
        add(buildControllSystem(race));
        add(buildPlayerMovementSystem(race));
        add(buildGameObjectSystem(race));
        add(new CarAnimationSystem(race));
        add(buildReportSystem(race));

        add(buildCollisionSystem(race));
        add(buildItemSystem(race));
        add(buildBuffSystem(race));

        add(buildView2DSystem(race));
        // Kept in a local so that the very same instance can be handed to BossFightResultSystem on
        // the next line.
        TaskSystem taskSystem = new TaskSystem(race);
        add(taskSystem);
        add(new BossFightResultSystem(race, taskSystem));

        add(buildParticleSystem(race));
        add(buildCameraSystem(race));

        add(buildCharacterAttriSystem(race));
        add(buildCharacterSkillSystem(race));
        add(buildCarSpecialSystem(race));

        add(buidBossFightSystem(race));
        add(buildBossFightNpcSystem(race));
        add(buildRoadSystem(race));
        add(buidBossFightItemsSystem(race));
        // A static initialisation call made during build, after the boss-fight systems are added
        // and before the stage camera system.
        ConversationSystem.ensureInit();
        add(buildBossStageCameraSystem(race));
    }

    @Override
    protected RaceSystem buildResultSystem(Race race) {
        return null;
    }

    @Override
    protected RaceSystem buildView2DSystem(Race race) {
        return new BossFightView2DSystem(race);
    }

    @Override
    protected RaceSystem buildControllSystem(Race race) {
        // The operation mode is read from the PlayerInfo singleton once, when the system is built.
        return new SensorControlSystem(race, PlayerInfo.getInstance().OperationMode);
    }

    @Override
    protected RaceSystem buildPlayerMovementSystem(Race race) {
        return new BossFightPlayerMovementSystem(race);
    }

    /**
     * These boss hooks are protected, so a subclass can replace one boss-fight system without
     * rewriting build.
     */
    protected RaceSystem buidBossFightSystem(Race race){
        return new BossFightSystem(race);
    }

    protected RaceSystem buildBossFightNpcSystem(Race race){
        return new BossFightCivilianSystem(race);
    }

    protected RaceSystem buildRoadSystem(Race race){
        return new BossFightRoadSystem(race);
    }

    protected RaceSystem buidBossFightItemsSystem(Race race){
        return new BossFightItemsSystem(race);
    }

    protected RaceSystem buildBossStageCameraSystem(Race race){
        return new BossStageCameraSystem(race);
    }
}
