/*
 * Animates the coins and pickups of one BossItemComponent on every timed tick; the parameter
 * carries the elapsed milliseconds as a Long. Each tick first re-reads the player position into
 * anchorPosition and lifts it by 10 in y and 30 in z. Coins and pickups then move along eased
 * paths tied to that anchor, and each pays out when its timer runs out. The ready and pickupActive
 * flags mark that something is still in play: each pass clears them, and any live object sets them
 * again, so the pass after the last object finishes ends the phase. Any exception is printed and
 * that tick is dropped.
 */
package com.mz.racing.play.components;

import android.os.Message;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.view2d.game.GameViewManager;

class BossItemTickHandler extends TriggerListener {

    final BossItemComponent owner;

    BossItemTickHandler(BossItemComponent owner, Object parent) {
        super(parent);
        this.owner = owner;
    }

    @Override
    public void onTriggered(Object param) {
        long msDelta;
        float factor = 0, fdist;
        try {
            // The player fields are filled lazily because ticks start at attachment, possibly
            // before startRace or startPickups has set them.
            if (owner.playerEntity == null) {
                owner.playerEntity = GameInterface.getInstance().getRace().getRaceData().playerCar;
            }
            if (owner.playerModel == null) {
                owner.playerModel = (ModelComponent) owner.playerEntity
                        .getComponent(Component.ComponentType.MODEL3D);
            }
            if (owner.playerMove == null) {
                owner.playerMove = (MoveComponent) owner.playerEntity
                        .getComponent(Component.ComponentType.MOVE);
            }
            owner.playerModel.position(BossItemComponent.anchorPosition);
            // The anchor is recomputed on every tick, even when nothing is running, so it always
            // follows the player.
            BossItemComponent.anchorPosition.y += 10;
            BossItemComponent.anchorPosition.z += 30;
            if (owner.running) {

                // If ready is false here, no coin had a non-zero z on the previous pass. The else
                // branch then ends the coin phase once and sends message 26.
                if (owner.ready) {
                    owner.ready = false;
                    msDelta = (Long) param;
                    // factor is the tick length in seconds; 16 ms gives 0.016.
                    factor = msDelta * 0.001f;
                    // rotationAxis is built from (0, 0, 1), the player's speed and factor, and is
                    // later passed to offsetVector.l for every coin in range.
                    BossItemComponent.rotationAxis.b(0, 0, 1.0f);
                    BossItemComponent.rotationAxis.c(owner.playerMove.getSpeed());
                    BossItemComponent.rotationAxis.c(factor);
                    for (int i = 0; i < owner.coinObjects.length; i++) {
                        for (int j = 0; j < owner.coinObjects[i].length; j++) {
                            owner.coinObjects[i][j]
                                    .b(BossItemComponent.coinPosition);
                            // A coin advances only when its z is no more than 300 beyond the
                            // anchor's z. Coins whose z reads exactly 0.0 count as gone and are
                            // skipped.
                            if (BossItemComponent.coinPosition.z <= BossItemComponent.anchorPosition.z + 300
                                    && BossItemComponent.coinPosition.z != 0.0f) {
                                if (owner.coinTimers[i][j] < 1000) {
                                    owner.coinTimers[i][j] += msDelta;
                                    // fdist runs from 0 to 1 over the first 1000 ms. Its cube is
                                    // passed to offsetVector.c, so the factor starts small and
                                    // rises steeply; at 500 ms it is 0.125.
                                    fdist = owner.coinTimers[i][j] / 1000.0f;

                                    BossItemComponent.offsetVector
                                            .b(BossItemComponent.anchorPosition);
                                    BossItemComponent.offsetVector
                                            .m(BossItemComponent.coinPosition);
                                    BossItemComponent.offsetVector.c(fdist * (fdist
                                            * fdist));
                                    BossItemComponent.offsetVector
                                            .l(BossItemComponent.rotationAxis);
                                    owner.coinObjects[i][j]
                                            .a(BossItemComponent.offsetVector);
                                    owner.coinObjects[i][j].c(12.5664f * factor);
                                } else {
                                    // At 1000 ms the coin is collected: particles spawn on the
                                    // player model and the gold sound plays.
                                    ParticleManager.getInstance().spawn(owner.playerModel.getObject3d(), "gold");
                                    SoundManager.getInstance().playSound(
                                            R.raw.voice_collect_gold);
                                    owner.coinObjects[i][j].b(false);
                                    owner.coinObjects[i][j].w().a();
                                }
                            } else {
                                owner.coinObjects[i][j].c(12.5664f * factor);
                            }
                            // Any coin still at a non-zero z keeps the coin phase alive for one
                            // more pass.
                            if (BossItemComponent.coinPosition.z != 0.0f) {
                                owner.ready = true;
                            }
                        }
                    }
                } else {
                    owner.running = false;
                    Message msg = Message.obtain();
                    msg.what = 26;
                    GameViewManager.getInstance().handler.sendMessage(msg);
                }

            }
            // Uses the same one-pass lag: pickupActive is cleared here and is restored only by a
            // pickup that is still in flight.
            if (owner.pickupActive) {
                owner.pickupActive = false;

                msDelta = (Long) param;
                factor = 0.001f * msDelta;
                BossItemComponent.upAxis.b(0, 0, 1.0f);
                // upAxis is (0, 0, 1) with the player speed applied. rotationAxis is rebuilt from
                // it for each pickup, together with factor.
                BossItemComponent.upAxis.c(owner.playerMove.getSpeed() * 1.0f);

                for (int i = 0; i < owner.pickupCount; i++) {
                    owner.pickupObjects[i]
                            .b(BossItemComponent.pickupPosition);
                    owner.pickupTimers[i] += msDelta;
                    // Each target's z stays 50 beyond the anchor, so the targets move with the
                    // player while their x and y stay as startPickups set them.
                    owner.pickupTargets[i].z = BossItemComponent.anchorPosition.z + 50;
                    BossItemComponent.rotationAxis.b(BossItemComponent.upAxis);
                    BossItemComponent.rotationAxis.c(factor);
                    // A pickup that reaches 2000 ms with a non-zero z pays out and does not set
                    // pickupActive again.
                    if (owner.pickupTimers[i] >= 2000
                            && BossItemComponent.pickupPosition.z != 0.0f) {

                        owner.pickupObjects[i].b(false);
                        owner.pickupObjects[i].f(1.5f);
                        owner.pickupObjects[i].w()
                                .a();
                        {
                            Message msg = Message.obtain();
                            msg.what = 27;
                            // chooseItemType runs while arg1 is built and sets owner.itemType,
                            // which addPickable reads below. If it finds no name, the previous
                            // itemType is passed again.
                            msg.arg1 = owner.chooseItemType();
                            msg.arg2 = owner.getRewardLevel();
                            GameViewManager.getInstance().handler
                                    .sendMessage(msg);
                            GameInterface.addPickable(owner.itemType, msg.arg2);
                        }
                    } else {
                        if (BossItemComponent.pickupPosition.z != 0.0f) {
                            owner.pickupActive = true;
                        }
                        // Phase one runs from 0 to 1000 ms and uses the cube of timer/1000 with
                        // the pickup's own target as the reference point.
                        if (owner.pickupTimers[i] <= 1000
                                && BossItemComponent.pickupPosition.z != 0.0f) {
                            fdist = owner.pickupTimers[i] / 1000.0f;
                            BossItemComponent.offsetVector
                                    .b(owner.pickupTargets[i]);
                            BossItemComponent.offsetVector
                                    .m(BossItemComponent.pickupPosition);
                            BossItemComponent.offsetVector.c(fdist * (fdist * fdist));
                            BossItemComponent.offsetVector
                                    .l(BossItemComponent.rotationAxis);
                            owner.pickupObjects[i].c(6.2832f * factor);
                            owner.pickupObjects[i]
                                    .a(BossItemComponent.offsetVector);

                        } else if (owner.pickupTimers[i] > 1000
                                && BossItemComponent.pickupPosition.z != 0.0f) {
                            // Phase two runs from 1000 to 2000 ms. The cubic factor restarts from
                            // the timer minus 1000 and uses the anchor instead of the target; for
                            // example, 1500 ms gives 0.125.
                            fdist = (owner.pickupTimers[i] - 1000) / 1000.0f;
                            BossItemComponent.offsetVector
                                    .b(BossItemComponent.anchorPosition);
                            BossItemComponent.offsetVector
                                    .m(BossItemComponent.pickupPosition);
                            BossItemComponent.offsetVector.c(fdist * (fdist * fdist));
                            BossItemComponent.offsetVector
                                    .l(BossItemComponent.rotationAxis);

                            owner.pickupObjects[i].c(6.2832f * factor);
                            owner.pickupObjects[i]
                                    .f(owner.pickupObjects[i].u()
                                            - 0.2f * factor);
                            owner.pickupObjects[i]
                                    .a(BossItemComponent.offsetVector);
                        }
                    }
                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
