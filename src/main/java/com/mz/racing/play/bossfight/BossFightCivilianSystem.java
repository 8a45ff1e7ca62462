/*
 * Spawns the boss fight civilians one at a time while the fight is in its FREE_FIGHT stage. On
 * each update a countdown runs down. When it reaches zero, one random civilian whose model reports
 * g() as false is chosen, its entity's events are triggered, and it is placed at a random x ahead
 * of the camera and turned to face back along z. The countdown is then re-armed with a jittered
 * interval. The civilian model components and the boss AI are looked up lazily from the race data
 * on the first updates.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class BossFightCivilianSystem extends RaceSystem {

    /**
     * Distance along z ahead of the boss AI's cached camera position at which a civilian appears.
     */
    protected static final float APPEAR_DISTANCE = 2000f;
    /**
     * Base spawn interval. It is jittered by up to ±20%, so the next wait lies around 240 to 360.
     */
    protected static final long APPEAR_FREQUENCY = 300;

    /**
     * Starts at 0, so the first civilian appears on the first FREE_FIGHT update.
     */
    protected long mAppearTime;
    protected ArrayList<Integer> mCandidateCivilians;
    protected BossFightData mRaceData;
    protected ModelComponent[] mCivilianModels;

    protected BossAiBase mBossAi;

    public BossFightCivilianSystem(Race race) {
        super(race.getGameContext());
        mCandidateCivilians = new ArrayList<Integer>();
        mRaceData = (BossFightData) race.getRaceData();
    }

    @Override
    public void update(long deltaTime) {
        // Built once. If the race never created civilians, this stays null and no spawning
        // happens.
        if (mCivilianModels == null && mRaceData.getCivilians() != null) {
            mCivilianModels = new ModelComponent[mRaceData.getCivilians().length];
            GameEntity[] civilians = mRaceData.getCivilians();
            for (int i = 0; i < civilians.length; i++) {
                mCivilianModels[i] = (ModelComponent) civilians[i].getComponent(Component.ComponentType.MODEL3D);
            }
        }
        if (mBossAi == null) {
            mBossAi = (BossAiBase) mRaceData.bossCar.getComponent(Component.ComponentType.AI);
        }
        if (mCivilianModels != null
                && mRaceData.getCurrentStage() == BossFightData.FIGHT_STAGES.FREE_FIGHT) {
            if (mAppearTime > 0) {
                // Clamped at zero so that a large deltaTime cannot drive the countdown negative.
                mAppearTime = Math.max(0, mAppearTime - deltaTime);
            }
            // If no civilian is free, the countdown stays at 0 and the pick is tried again on the
            // next update.
            if (mAppearTime <= 0) {
                // Pick a random hidden civilian to spawn ahead of the camera
                mCandidateCivilians.clear();
                for (int i = 0; i < mCivilianModels.length; i++) {
                    if (!mCivilianModels[i].getObject3d().g()) {
                        mCandidateCivilians.add(i);
                    }
                }
                GameEntity civilianEntity = null;
                ModelComponent civilian = null;
                if (mCandidateCivilians.size() > 0) {
                    int index = MathUtil.randomInt(mCandidateCivilians.size()-1);
                    // The same candidate index selects both the model and its entity, because
                    // mCivilianModels was filled in getCivilians order.
                    civilian = mCivilianModels[mCandidateCivilians.get(index)];
                    civilianEntity = mRaceData.getCivilians()[mCandidateCivilians.get(index)];
                }
                if (civilian != null) {
                    // The civilian component listens on the entity's event triggers for its reset,
                    // which clears any earlier hit state.
                    civilianEntity.triggerEvents();
                    civilian.getObject3d().b(true);
                    SimpleVector position = BossAiBase.msTmpVec_0;
                    civilian.clearTranslation();
                    // x = (r - 0.5) * 550, so r = 0.9 gives 220; z is APPEAR_DISTANCE beyond the
                    // camera's z.
                    position.b((MathUtil.randomFloat() - 0.5f) * 550f, 0, mBossAi.getCachedCameraPos().z + APPEAR_DISTANCE);
                    civilian.translate(position);
                    civilian.clearRotation();
                    // A rotation of pi turns the car half a turn about Y, so it drives toward the
                    // camera.
                    civilian.rotateY(3.1415927f);
                    //head on!
                    civilian.getObject3d().a(true);
                    // Example: randomFloat 0.75 gives 300 + (0.25 * 0.4 * 300) = 300 + 30 = 330.
                    mAppearTime = APPEAR_FREQUENCY
                            + (long) ((MathUtil.randomFloat() - 0.5f) * 0.4f * APPEAR_FREQUENCY);
                }
            }
        }
    }
}
