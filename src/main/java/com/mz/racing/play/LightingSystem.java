/*
 * Switches the player car's lighting each frame depending on whether the car is near any path
 * point of the normal race. Near a point, the light position is driven by the car's total speed;
 * otherwise a directional light is used. The player's move and model components are cached at
 * construction and destroyed on teardown.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class LightingSystem extends RaceSystem {
    private MoveComponent moveComp;
    private ModelComponent modelComp;
    private SimpleVector tempPosition;
    private NormalRaceData normalRace;
    private int lightCount;

    public LightingSystem(NormalRace gameContext) {
        super(gameContext.getGameContext());
        GameEntity playerCar = gameContext.getNormalRaceData().playerCar;
        this.moveComp = (MoveComponent) playerCar.getComponent(Component.ComponentType.MOVE);
        this.modelComp = (ModelComponent) playerCar.getComponent(Component.ComponentType.MODEL3D);
        this.normalRace = gameContext.getNormalRaceData();
        // The path count is read once here and bounds the loop in updateLights.
        this.lightCount = normalRace.getPaths().length;
    }

    @Override
    public void update(long dt) {
        updateLights();
    }

    @Override
    public void reset() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        modelComp.destroy();
        moveComp.destroy();
    }

    private void updateLights() {
        SimpleVector position = modelComp.position(Util.vectorB);
        float distance;
        boolean near = false;
        for (int i = 0; i < lightCount; i++) {
            tempPosition = normalRace.paths[i].getVector();

            distance = position.h(tempPosition);
            // The value from h is scaled by 0.01 before the test, so a raw value of 2500 becomes
            // 25 and counts as near. The loop stops at the first path within 30.
            distance = distance * 0.01F;
            if (distance <= 30.0F) {
                near = true;
                break;
            }
        }
        if (near) {
            this.modelComp.updateLightPos(moveComp.getTotalSpeed());
        } else {
            this.modelComp.updateDirectionLight();
        }
    }

}
