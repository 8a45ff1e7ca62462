/*
 * Gold carrier tuned for the boss fight, with a faster gold boost and a larger fly scale, set the
 * same way by both constructors. Only about one hit in fifty reaches the base onHit. Speed comes
 * from the player's movement, and the direction is the owner's heading after c(-1) is applied in
 * the shared scratch vector.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.GoldCarrier;

public class BossFightGoldCarrier extends GoldCarrier {

    public BossFightGoldCarrier() {
        super();
        GOLD_BOOST_SPEED = 500;
        mFlayScale = 2.5f;
    }

    public BossFightGoldCarrier(Race.RaceType raceType) {
        super();
        GOLD_BOOST_SPEED = 500;
        mFlayScale = 2.5f;
    }

    @Override
    public void onHit(GameEntity hitCar) {
        // chance(0.02f) lets roughly 2 of every 100 hits through to the base handling.
        if (MathUtil.chance(0.02f)) {
            super.onHit(hitCar);
        }
    }

    @Override
    protected float getGoldScale() {
        return 5.0f;
    }

    @Override
    protected float getOwnerSpeed() {
        // The speed reported for the owner is the player's speed, not the boss car's own.
        return mPlayerMove.getSpeed();
    }

    @Override
    protected void setDirToTmp0() {
        mOwnerModel.heading(msTmpVec_0);
        msTmpVec_0.c(-1);
    }
}
