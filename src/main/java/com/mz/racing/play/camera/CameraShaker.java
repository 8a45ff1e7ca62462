/*
 * Shakes the race camera through small random angles, triggered by one-shot flags and values on
 * the player car's EffectComponent. Each update reads and clears those flags, runs down separate
 * hit and blast timers, and hands the strength to applyShake.
 */
package com.mz.racing.play.camera;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.camera.CameraController;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class CameraShaker {
    private float shakeScale = 3f;

    private CameraController camera;
    private float hitShakeTime = -1f;
    private float blastShakeTime = -1f;

    private EffectComponent effect;

    public CameraShaker(CameraController camera, RaceScene rd) {
        this.camera = camera;
        this.effect = (EffectComponent) rd.playerCar.getComponent(Component.ComponentType.EFFECT);
    }

    public void update(float elapsedMs) {
        // The vector is shared and is reset to (1,1,1) every frame, because the branches below
        // rescale it.
        SimpleVector axis = Util.vectorK;
        axis.set(1, 1, 1);

        if (this.effect.repeatCount == 2) {
            applyShake(2f, axis);
        }

        if (this.effect.currentIndex == 2) {
            applyShake(8f, axis);
        }

        // Each flag is cleared once it is read, so setting it once starts exactly one shake.
        if (this.effect.paused) {
            this.hitShakeTime = 800f;
            this.effect.paused = false;
        }

        if (this.effect.reversed) {
            axis.c(this.effect.speed);
            axis.x *= 0.5f;
            this.effect.reversed = false;
            applyShake(5f, axis);
        }

        if (this.effect.hidden) {
            this.blastShakeTime = this.effect.offsetY;
            this.effect.hidden = false;
        }

        if (this.hitShakeTime > 0f) {
            // The strength falls with the remaining time: 800 ms gives 800 * 0.00875 = 7, and 400
            // ms gives 3.5.
            applyShake(this.hitShakeTime * 0.00875f, axis);
            this.hitShakeTime -= elapsedMs;
        }

        if (this.blastShakeTime > 0f) {
            axis.y = 0.5f;
            this.blastShakeTime -= elapsedMs;

            // The blast timer runs down during a hit shake but only shakes after the hit shake
            // ends. Example: with offsetY 1000 and offsetX 6, a 16 ms frame gives 984 * 0.006 =
            // 5.904.
            if (hitShakeTime <= 0f)
                applyShake(this.blastShakeTime * (this.effect.offsetX / this.effect.offsetY), axis);
        }
    }

    public void reset() {
        this.hitShakeTime = -1f;
        this.blastShakeTime = -1f;
    }

    private void applyShake(float amount, SimpleVector axis) {
        // Only acts in FOLLOW view; each axis gets the amount times a fresh (random - 0.5), scaled
        // by that axis component and converted from degrees to radians.
        if (camera.getViewMode() == CameraController.ViewModeType.FOLLOW) {
            float rotAmount = amount * (MathUtil.randomFloat() - 0.5f);
            camera.getCamera().c((float) Math.toRadians(rotAmount * axis.x));
            rotAmount = amount * (MathUtil.randomFloat() - 0.5f);
            camera.getCamera().d((float) Math.toRadians(rotAmount * axis.y));
            rotAmount = amount * (MathUtil.randomFloat() - 0.5f);
            camera.getCamera().e((float) Math.toRadians(rotAmount * axis.z));
        }
    }
}
