/*
 * Moves one civilian car during the boss fight and makes it crash when hit. Three trigger
 * listeners on the owning entity route timed triggers to onUpdate, update triggers to onHit, and
 * event triggers to reset; destroy removes them again. onUpdate looks up the race data, both
 * models and the boss AI on its first call, so the race must have its player and boss built before
 * the first tick. onHit spawns an explosion and starts a wipeout animation only once. reset clears
 * that state so the same civilian can be spawned again.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.ai.NpcFlyInAnimation;
import com.mz.racing.play.components.RaceComponentBase;
import com.threed.jpct.SimpleVector;

public class BossFightCivilianComponent extends RaceComponentBase {

    /**
     * Speed in units per 1000 units of deltaTime: onUpdate scales deltaTime by 0.001, so a
     * deltaTime of 16 moves the car 1.6 units.
     */
    protected static final float MOVE_SPEED = 100f;

    protected static final long DEAD_LINE = 100;

    protected BossFightData mRaceData;
    protected ModelComponent mPlayerModel;
    protected ModelComponent mMyModel;
    protected BossAiBase mBossAi;
    protected NpcFlyInAnimation mAIWipeout;
    /**
     * Set on the first hit and cleared only by reset, so repeated hits on one spawned civilian
     * give a single explosion and wipeout.
     */
    protected boolean mbIsHit;

    protected TriggerListener mOnHitListener = null;
    protected TriggerListener mOnUpdateListener = null;
    protected TriggerListener mOnResetListener = null;

    @Override
    public void destroy() {
        super.destroy();
        if (mGameEntity != null) {
            mGameEntity.getUpdateTriggers().remove(mOnHitListener);
            mGameEntity.getTimedTriggers().remove(mOnUpdateListener);
            mGameEntity.getEventTriggers().remove(mOnResetListener);
        }
    }

    @Override
    protected void onAddedToGameEntity(final GameEntity gameEntity) {
        super.onAddedToGameEntity(gameEntity);

        // The timed trigger must pass a Long as data, because the listener unboxes it without a
        // check.
        mOnUpdateListener = new TriggerListener(this) {

            @Override
            public void onTriggered(Object data) {
                ((BossFightCivilianComponent) mOwner).onUpdate(((Long) data).longValue());
            }
        };

        // The data is cast straight to GameEntity, so this trigger must pass the car that hit the
        // civilian.
        mOnHitListener = new TriggerListener(this) {

            @Override
            public void onTriggered(Object data) {
                ((BossFightCivilianComponent) mOwner).onHit((GameEntity) data);
            }
        };

        mOnResetListener = new TriggerListener(this) {

            @Override
            public void onTriggered(Object data) {
                ((BossFightCivilianComponent) mOwner).reset();
            }
        };

        gameEntity.getTimedTriggers().add(mOnUpdateListener);
        gameEntity.getUpdateTriggers().add(mOnHitListener);
        gameEntity.getEventTriggers().add(mOnResetListener);
    }

    /**
     * Resolves each cached reference only while it is still null, so these lookups cost nothing
     * after the first tick.
     */
    protected void onUpdate(long deltaTime) {
        if (mRaceData == null) {
            mRaceData = (BossFightData) GameInterface.getInstance().getRace().getRaceData();
        }
        if (mMyModel == null) {
            mMyModel = (ModelComponent) mGameEntity.getComponent(Component.ComponentType.MODEL3D);
        }
        if (mPlayerModel == null) {
            mPlayerModel = (ModelComponent) mRaceData.playerCar
                    .getComponent(Component.ComponentType.MODEL3D);
        }
        if (mBossAi == null) {
            mBossAi = (BossAiBase) mRaceData.bossCar.getComponent(Component.ComponentType.AI);
        }
        // Shared static scratch vector of BossAiBase: its contents are overwritten here and must
        // not be kept across calls.
        SimpleVector position = BossAiBase.msTmpVec_0;
        // The wipeout exists only after a hit, and it is advanced before the step below on each
        // tick.
        if (mAIWipeout != null) {
            mAIWipeout.update(deltaTime);
        }
        // Moving and the behind-camera test run only while g() on the object returns true.
        if (mMyModel.getObject3d().g()) {
            mMyModel.getObject3d().b(position);

            // Example: deltaTime 33 gives 33 * 0.001 * 100 = 3.3 units this tick.
            float speed = deltaTime * 0.001f * MOVE_SPEED;
            // The z value read into position is lowered by the same step, so the camera test uses
            // this tick's step and not last tick's place.
            position.z -= speed;
            mMyModel.getObject3d().a(0, 0, speed);
            // Hide the civilian once it has passed behind the camera
            if (position.z < mBossAi.getCachedCameraPos().z - 100) {
                mMyModel.getObject3d().b(false);
            }
        }
    }

    protected void onHit(GameEntity hitCar) {
        //First time we've been hit, spawn explosion.
        if (!mbIsHit) {
            ParticleManager.getInstance().spawn(mMyModel.getObject3d(), "explode");
            mbIsHit = true;

            // Built once and reused by later hits until reset drops it.
            if (mAIWipeout == null) {
                mAIWipeout = new BossFightAiWipeout(GameInterface.getInstance().getRace(), mGameEntity);
            }
            // onReset has to run before beginState so each wipeout starts from its initial state.
            mAIWipeout.onReset();
            mAIWipeout.beginState();
        }
    }

    @Override
    public void reset() {
        super.reset();

        // Clearing the flag lets the next hit on a respawned civilian explode again.
        mbIsHit = false;

        //Hide Model
        mMyModel.getObject3d().b(false);

        // Dropping the wipeout stops onUpdate from advancing it, and the next onHit builds a new
        // one.
        if (mAIWipeout != null) {
            mAIWipeout = null;
        }
    }
}
