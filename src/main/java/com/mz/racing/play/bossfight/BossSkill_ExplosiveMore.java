/*
 * Variant that fires 50 missiles from the launchers in turn at a zone with a random fixed x
 * center, 100 units ahead of the cached camera z. Damage goes to the first car inside a rectangle
 * the size of the marker. onInit sets the count, marker name and static values before
 * super.onInit, because the base allocates arrays and clones models from them.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.RaceScene;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class BossSkill_ExplosiveMore extends BossSkill_Explosive {
    /**
     * 命中区域的宽度和长度
     */
    protected float mHitWidth;
    protected float mHitLength;

    /**
     * x轴的中央
     */
    protected float mTargetCenter;

    @Override
    public void onInit(RaceScene pRaceScene) {
        NUM_MISSILES = 50;
        mTargetObjName = "boss_missile_more_tishi";;

        // These statics are shared with the base class, so from here on every BossSkill_Explosive
        // uses the wider offsets and a FORWARD_PLAYER of 50.
        HIT_POINT_OFFSET_X = 150.0f;
        HIT_POINT_OFFSET_Z = 10.0f;
        FORWARD_PLAYER = 50.0f;
        HIT_RADIUS = 50F;

        super.onInit(pRaceScene);

        // The hit rectangle is the marker's getWidth by its getLength.
        mHitWidth = getWidth(mTarget);
        mHitLength = getLength(mTarget);
    }

    @Override
    protected int getLauncherId(int id) {
        // Missiles cycle through the launchers by index, so missile 6 uses launcher 2.
        return id % NUM_LAUNCHERS;
    }

    @Override
    public void use() {
        // super.use runs one update with the previous center, so the new center is set and the
        // marker placed right after it.
        super.use();
        setTargetCenter();
        setTargetPos(false, 0);

    }

    protected void setTargetCenter() {
        // randomInt(2) returning 0 gives -137.5, and returning 1 gives 0.
        mTargetCenter = (MathUtil.randomInt(2) + -1.0f) * 137.5F;
    }

    @Override
    protected SimpleVector setTargetPos(boolean pTargeting, long pTimeMillis) {
        SimpleVector vec = BossAiBase.msTmpVec_0;
        mTarget.b(vec);
        mTarget.A();
        // Only x and z are set; pTargeting and the player are ignored, and the marker follows the
        // camera with a 100 unit lead.
        vec.x = mTargetCenter;
        vec.z = mBossAi.getCachedCameraPos().z + 100.0F;
        mTarget.a(vec);
        return vec;
    }

    @Override
    protected void checkCollision(SimpleVector pTargetPos, long pTimeMillis) {

        if (mCanHurt) {
            //判断敌人是否有在范围内.
            isHitAnyCarSquare(pTargetPos, mHitWidth, mHitLength);
        }
    }

    protected GameEntity isHitNpcSquare(SimpleVector pMissilePos, float pWidth, float pLength) {

        // NPC models are matched to mRaceData.npcCars by index; the first car inside the rectangle
        // is triggered and returned.
        ModelComponent[] models = mBossAi.getNpcModels();

        if (models != null) {
            for (int i = 0; i < models.length; i++) {
                if (isInSquare(models[i].getObject3d().b(Util.sTmpPos), pMissilePos, pWidth, pLength)) {
                    mRaceData.npcCars[i].triggerUpdate(mBoss);
                    return mRaceData.npcCars[i];
                }
            }
        }
        return null;
    }

    protected GameEntity isHitAnyCarSquare(SimpleVector pMissilePos, float pWidth, float pLength) {
        GameEntity car = isHitNpcSquare(pMissilePos, pWidth, pLength);

        // The player is checked only when no NPC was hit, so at most one car is triggered per
        // call.
        if (car == null) {
            car = isHitPlayerSquare(pMissilePos, pWidth, pLength);
        }

        return car;
    }

    protected GameEntity isHitPlayerSquare(SimpleVector pMissilePos, float pWidth, float pLength) {
        GameEntity car = null;
        if (isInSquare(mBossAi.getCachedPlayerPos(), pMissilePos, pWidth, pLength)) {
            mRaceData.playerCar.triggerUpdate(mBoss);
            car = mRaceData.playerCar;
        }
        return car;
    }

    protected boolean isInSquare(SimpleVector pCarPos, SimpleVector pMissilePos,
                                 float pWidth, float pLength) {
        // Bounds are strict: with missile x 0 and width 100, a car counts only if its x is
        // strictly between -50 and 50, and the same holds on z with the length.
        float xOff = pMissilePos.x + pWidth * 0.5f;
        float xOff1 = pMissilePos.x - pWidth * 0.5f;
        float zOff = pMissilePos.z + pLength * 0.5f;
        float zOff1 = pMissilePos.z - pLength * 0.5f;

        return (xOff > pCarPos.x) && (xOff1 < pCarPos.x)
                && (zOff > pCarPos.z) && (zOff1 < pCarPos.z);
    }
}
