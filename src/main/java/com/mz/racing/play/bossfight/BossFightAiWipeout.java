/*
 * NPC fly-in animation tuned to a fly time of 1000, a height of 100 and a horizontal travel of
 * 100. It starts at STATUS 1, and its drop step only calls b(false) on mObj3D when one exists.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.ai.NpcFlyInAnimation;

public class BossFightAiWipeout extends NpcFlyInAnimation {

    public BossFightAiWipeout(Race aRace, GameEntity aGameEntity) {
        super(aRace, aGameEntity);

        FLY_TIME = 1000;
        FLY_HEIGHT = 100;
        // 飞行过程中的前后移动距离
        FLY_HORIZONTAL = 100;
    }

    @Override
    public void beginState() {
        STATUS = 1;
    }

    @Override
    protected void drop(long pDtMs) {
        if (mObj3D != null) {
            mObj3D.b(false);
        }
    }

}
