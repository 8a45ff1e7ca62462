/*
 * Each frame while the move component is enabled, the player car's speed is advanced, a heading is
 * built from button steering, and then the heading is pulled toward the track direction given by
 * the waypoints. A drift state machine adds a visual offset on top of that heading. The heading
 * then sets the model rotation and a forward vector. That vector is scaled by speed and blended
 * with the previous frame's movement into a velocity. The velocity goes through a collision query
 * with the barrier objects switched for the query, and the result is applied as a translation. The
 * tuning values are static, so all instances share them; setSpeedParams and onPreStart rewrite
 * them.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.config2.Console;
import com.mz.racing.play.buff.Buff;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.data.ControlConfig;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * Adjusts the playerCar's speed and heading according to the steering input.
 */

public class PlayerMovementSystem_v0 extends BasePlayerMovementSystem {
    /**
     * Share of the previous frame's movement that is mixed into the new velocity. The constructor
     * reads it from the control config, and because it is static each new instance overwrites it
     * for all instances.
     */
    private static float defaultBlend = 0f;

    /**
     * Rate at which steerVelocity is moved toward its target, per second of frame time, because
     * applySteerInput scales it by currentTime * 0.001.
     */
    private static float steerResponsiveness = 30f;        //Steering responsiveness
    /**
     * Used in alignToWayPoint as the gain that pulls the heading toward the track; setSpeedParams
     * recomputes it.
     */
    protected static float driftThreshold = 0.05f;
    /**
     * Three times driftThreshold after setSpeedParams; it is chosen in alignToWayPoint when max
     * speed exceeds target speed.
     */
    protected static float driftThresholdHigh = 0.15f;
    /**
     * Alignment to the track is applied only while the absolute slip angle is below this value, or
     * below maxSteerAngleHigh on the high setting.
     */
    protected static float maxSteerAngle = 0.3f;    //Maximum heading difference from track direction (in radians)
    protected static float maxSteerAngleHigh = 0.9f;
    /**
     * setSpeedParams sets it from the car speed, and onPreStart replaces it with the move
     * component's decel rate; it scales the steering target in applySteerInput.
     */
    protected static float speedFactor;            //Convenience variable for scaling steer velocity.

    private float steerVelocity;                                //Steer velocity.
    private float heading;                                        //Radian heading of player car model.
    private float prevHeading;                                    //Used for offline steering filters
    /**
     * Stays null until the first updateVelocity call, which seeds it from the forward vector and
     * the current step distance; reset puts it back to null so the next frame seeds it again.
     */
    private SimpleVector blendVector;                            //A temporary vector used for blending movement and steering.
    private SimpleVector velocity = new SimpleVector();        //Velocity vector.
    /**
     * Read and cleared in the same updateVelocity call, so an override lasts exactly one frame;
     * handleCollision sets it to 0.4.
     */
    private float blendOverride = 0f;                            //If non-zero, will temporarily override defaultBlend;
    private SimpleVector collisionNormal = new SimpleVector();    //Collision normal.

    private SimpleVector waypointPos = new SimpleVector();        //Temporary waypointPos vector.
    private SimpleVector waypointNext = new SimpleVector();    //Temporary waypointNext vector.
    /**
     * Fixed reference axis against which alignToWayPoint measures the track direction.
     */
    private SimpleVector forwardAxis = SimpleVector.create(0f, 0f, 1f);    //Z-forward axis vector.

    protected SimpleVector trackDirection = new SimpleVector(); //The track direction - used for aligning player car.
    /**
     * Signed difference between the track angle and the wrapped heading, recomputed on each
     * alignToWayPoint call.
     */
    protected float slipAngle = 0f;        //Steer slip angle.
    protected DRIFT_STATUS driftStatus = DRIFT_STATUS.NONE;

    protected float driftStartHeading = 0f;
    protected float driftOffset = 0f;            //only works with car orientation
    /**
     * Milliseconds since steering stopped qualifying during STARTING; past 200 the drift moves to
     * KEEPING.
     */
    protected float straightTimer = 0f;
    /**
     * Milliseconds spent in KEEPING; a qualifying steer resets it, so KEEPING ends 600 ms after
     * the last one.
     */
    protected float keepTimer = 0f;
    /**
     * Milliseconds spent in ENDING; the blend back finishes once this passes 300.
     */
    protected float endTimer = 0f;
    /**
     * Counts only up to just past 500 ms while in NONE, and is cleared when a drift ends.
     */
    protected float preDriftTimer = 0f;            //Wait time before a drift may start.

    protected SimpleVector carForward = new SimpleVector();    //Forward direction of the player car.

    private MoveComponent moveComponent;        //Movement component of player's car.
    private BuffComponent buffComponent;        //Buff component of player's car.
    private ModelComponent modelComponent;        //Model component of player's car.
    private ComAnimationController animationController;
    private ComCollision collision;            //Collision component of player's car.
    private Object3D carObject;                    //Player car model.
    private EffectComponent effectComponent;

    private Object3D[] barObjects;                //The barriers objects array.
    private boolean[] barStates;                //The barriers states.

    private ComWayPoint wayPoint;

    /**
     * Caches the player car's components. The model, move, collision, buff, effect and waypoint
     * components are dereferenced without null checks here or during updates, so the car must
     * carry them; only the animation controller is checked for null.
     */
    public PlayerMovementSystem_v0(Race race) {
        super(race);
        ControlConfig controlConfig = GameSession.getControlConfig();

        GameEntity player = race.getRaceData().playerCar;
        moveComponent = (MoveComponent) player.getComponent(Component.ComponentType.MOVE);
        buffComponent = (BuffComponent) player.getComponent(Component.ComponentType.BUFF);
        modelComponent = (ModelComponent) player.getComponent(Component.ComponentType.MODEL3D);
        modelComponent.useDefaultShader();
        animationController = (ComAnimationController) player.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
        collision = (ComCollision) player.getComponent(Component.ComponentType.COLLISION);
        carObject = modelComponent.getObject3d();
        effectComponent = (EffectComponent) player.getComponent(Component.ComponentType.EFFECT);
        //Prime the controls.
        defaultBlend = controlConfig.getMoveDamping();

        // Base speed of the selected car plus its bonus ratio; setSpeedParams divides this by ten
        // to get speedFactor.
        float speed = Init.carList.get(PlayerInfo.getInstance().CAR_ID).getSpeed() + Util.getBonusRatio(PlayerInfo.getInstance().CAR_ID);

        setSpeedParams(controlConfig.getAssistDrivePower(),
                controlConfig.getAssistDriveAngle(), speed);

        //Initialize the bar object references and states.
        barObjects = race.getRaceData().getBar();
        // Stores each barrier's g() value so restoreBarStates can pass it back through b() after
        // every collision query; with no barriers, barStates stays null and both barrier loops are
        // skipped.
        if (barObjects != null) {
            barStates = new boolean[barObjects.length];
            for (int i = 0; i < barObjects.length; i++) {
                barStates[i] = barObjects[i].g();
            }
        }
        modelComponent.eulerAngles.b(0, 0, 0);
        carObject.f(carForward);
        // updateSteering dereferences this every frame with no null check.
        wayPoint = (ComWayPoint) player.getComponent(Component.ComponentType.WAYPOINT);
    }

    /**
     * Returns steering, drift, blending and collision state to a fresh start and zeroes the camera
     * drift factor; the static tuning values keep their current values.
     */
    @Override
    public void reset() {
        collision.hasSideContact = false;
        heading = 0f;
        prevHeading = 0f;
        blendVector = null;
        collision.maxOffset.b(0, 0, 0);
        collisionNormal.b(0, 0, 0);
        steerVelocity = 0f;
        velocity.b(0, 0, 0);
        blendOverride = 0f;

        driftStatus = DRIFT_STATUS.NONE;
        slipAngle = 0f;
        driftStartHeading = 0f;
        driftOffset = 0f;
        straightTimer = 0f;
        keepTimer = 0f;
        endTimer = 0f;
        preDriftTimer = 0f;

        LogHandler.cameraController.follow.setDriftFactor(0);

        modelComponent.reset();
        moveComponent.reset();
        if (carObject != null) {
            carObject.f(carForward);
        } else {
            carForward.b(0, 0, 0);
        }
    }

    /**
     * The order matters. Steering sets the heading before drift adds its offset. The forward
     * vector is built from the heading alone, without the drift offset, before velocity is
     * derived. Physics may rewrite velocity before it is applied. When Race.update drives this,
     * currentTime is the frame step in milliseconds and is at least 1.
     */
    @Override
    public void update(long currentTime) {
        if (!moveComponent.isEnabled())
            return;

        moveComponent.updateSpeed(currentTime);

        updateSteering(currentTime);

        if (animationController != null) {
            // Heading change per second; because currentTime is at least 1 from Race.update, the
            // division is defined.
            animationController.setTargetAngle(1000 * (heading - prevHeading) / currentTime);
        }
        modelComponent.clearRotation();
        updateDrift(currentTime);
        //Update player car's heading
        modelComponent.rotateY(heading + driftOffset);
        // Mirrors the applied rotation, including the drift offset, in eulerAngles.y.
        modelComponent.eulerAngles.y = heading + driftOffset;

        //Calculate the new forward vector.
        carForward.b(0, 0, 1f);
        carForward.b(heading);
        carForward.x = -carForward.x;    //左右相反
        //Calculate the velocity vector.
        updateVelocity(currentTime);
        //Run control logic.
        updatePhysics(currentTime);

        updateCameraOffset(moveComponent.getTotalSpeed(), currentTime);

        //Flush out the results.
        moveComponent.translateBy(velocity);
        moveComponent.setOffsetVector(velocity);

        //Store blend vector for next cycle.
        blendVector.b(velocity);
        //Store heading for next cycle.
        prevHeading = heading;
    }

    /**
     * Worked example: sf 50 gives speedFactor 5; dp 2 gives driftThreshold 0.1 and high 0.3; ma 3
     * gives maxSteerAngle 5 * 3 * PI / 180 ≈ 0.262 and high ≈ 0.785.
     */
    public static void setSpeedParams(float dp, float ma, float sf) {
        speedFactor = sf / 10f;
        driftThreshold = (speedFactor * dp / 100f);
        driftThresholdHigh = 3f * driftThreshold;
        // ma is converted from degrees to radians after scaling by speedFactor.
        maxSteerAngle = (float) ((speedFactor * ma * Math.PI) / 180f);
        maxSteerAngleHigh = 3f * maxSteerAngle;
    }

    /**
     * Runs only in PRESTART, START and FINISHING, so movement freezes while stopped, paused or
     * finished.
     */
    @Override
    protected boolean canUpdate(Race.State s) {
        return s == Race.State.START || s == Race.State.FINISHING || s == Race.State.PRESTART;
    }

    /**
     * Computes the new movement of the car, taking collision detection
     * into account.
     */
    protected void updatePhysics(long currentTime) {
        // Clears a collision flag left by the previous frame before the new query.
        if (collision.collided) {
            collision.resetCollision();
        }
        // Barriers get true only for the query, and restoreBarStates returns them to their stored
        // values right after.
        disableBarCollision();
        SimpleVector result = carObject.a(velocity,
                collision.boundsSize, 2);
        restoreBarStates();

        // Any result different from the requested velocity counts as a collision.
        if (!result.equals(velocity)) {
            collision.collided = true;
            handleCollision(result, currentTime);
        }
    }

    /**
     * With rear-only contact, the query result becomes the velocity. With front contact, a new
     * response velocity is built from the contact normal, blending is overridden for one frame,
     * and speed is cut. Any other flag combination leaves velocity unchanged.
     */
    protected void handleCollision(SimpleVector result, long currentTime) {
        //Keep the y axis speed.
        result.y = velocity.y;
        // When both hitFront and hitBack are set, the front branch is taken.
        if (!collision.hitFront && collision.hitBack) {
            velocity.b(result);
        } else if (collision.hitFront) {
            //Get the collision vector.
            collisionNormal.b(collision.maxOffset);
            //Get current speed before collision.
            float speed = velocity.c();
            //Normalize the speed vector.
            velocity.d(velocity);
            // The y component is dropped so that the side test and the response stay horizontal.
            collisionNormal.y = 0;
            collisionNormal.d(collisionNormal);

            //Check if is a side collision or rear collision.
            SimpleVector vH = Util.vectorH;
            vH.b(velocity);
            vH.c(-1f);
            // A positive y component of this product marks a side contact; zero or negative clears
            // the flag.
            float dirDot = vH.e(collisionNormal).y;
            if (dirDot > 0f)
                collision.hasSideContact = true;
            else
                collision.hasSideContact = false;

            //Calculate new speed vector.
            velocity.l(collisionNormal);
            velocity.d(velocity);

            // The factor is 640 * speed / targetSpeed; for example, speed 100 with target 800
            // gives 80.
            velocity.c(800 * speed * 0.8f / moveComponent.getTargetSpeed());    //根据targetSpeed进行自适应，速度越快撞击能量越大

            //Blend out the collision response gradually.
            blendOverride = 0.4f;

            // Speed drops by 0.9% per millisecond of frame: a 20 ms frame keeps 1 - 0.9 * 20 *
            // 0.01 = 0.82 of it, while a 200 ms frame gives 1 - 1.8 = -0.8, a negative result.
            moveComponent.setSpeed(moveComponent.getSpeed() - moveComponent.getSpeed() * 0.9f * currentTime * 0.01f);
            // Negative results, as from long frames, are logged and clamped to zero.
            if (moveComponent.getSpeed() < 0) {
                Logger.log("error collision speed: " + moveComponent.getSpeed());
                moveComponent.setSpeed(0);
            }
        }

    }

    /**
     * Hook applied after button steering; it returns the heading unchanged here, so subclasses can
     * override it.
     */
    protected float filterHeading(float heading) {
        return heading;
    }

    /**
     * Restores the original states of all bars.
     */
    private void restoreBarStates() {
        // Passes each barrier the value saved in the constructor, but passes true instead when the
        // console's show-collision-wall option is on.
        carObject.t();
        if (barObjects != null) {
            for (int i = 0; i < barObjects.length; i++) {
                barObjects[i].b(barStates[i]);
                if (Console.getInstance().getCanShowCollisionWall())
                    barObjects[i].b(true);
            }
        }
    }

    /**
     * Switches all bars on for the collision check.
     */
    private void disableBarCollision() {
        // Passes true to every barrier before the query; restoreBarStates undoes this.
        carObject.s();
        if (barObjects != null) {
            for (int i = 0; i < barObjects.length; i++) {
                barObjects[i].b(true);
            }
        }
    }

    /**
     * Blends between a velocity and directional vector to calculate the final
     * velocity of the player car.
     */
    private void updateVelocity(long currentTime) {
        // Caps travel per frame at 180: at speed 1000 with a 200 ms frame, the raw distance of 200
        // becomes 180.
        final float MAX_DELTA_DIST = 180;
        // First frame after construction or reset; seeding from the current step means the first
        // blend mixes the step with a copy of itself.
        if (blendVector == null) {
            blendVector = SimpleVector.create(carForward);
            blendVector.c(moveComponent.getSpeed() * currentTime * 0.001f);
        }
        //Start with forward vector.
        velocity.b(carForward);
        //Scale velocity down to playerSpeed.
        float distance = moveComponent.getSpeed() * currentTime * 0.001f;
        if (distance >= MAX_DELTA_DIST) {
            distance = MAX_DELTA_DIST;
        }
        velocity.c(distance);
        //Apply blending
        float temp = defaultBlend;
        // One-frame override takes priority over defaultBlend and is consumed here.
        if (blendOverride != 0) {
            temp = blendOverride;
            blendOverride = 0f;
        }
        //Bound the blending value to zero if backing up
        if (moveComponent.getSpeed() >= 0.0f) {
            //Blend in the previous cycle's position vector.
            velocity.c(1 - temp);
            blendVector.c(temp);
            velocity.l(blendVector);
        }

    }

    /**
     * Priority 0 drops steerVelocity to zero at once, so the ramp in applySteerInput restarts from
     * rest.
     */
    private void updateSteering(long currentTime) {
        //Priority 0 means no steering input.
        if (moveComponent.priority != 0) {
            applySteerInput(currentTime);
            heading = filterHeading(heading);
        } else {
            steerVelocity = 0f;
        }

        // Alignment runs whenever a path exists and after any button steering, so it can overwrite
        // the heading set by input.
        if (wayPoint.getPath() != null) {
            alignToWayPoint(currentTime);
        }
    }

    /**
     * The heading is wrapped into one turn with a whole-turn count hTime and compared with a track
     * angle. When the signed slip is below tempFactor, the heading is moved toward the track by
     * 0.03 * currentTime * threshold * slip and then unwrapped again.
     */
    private void alignToWayPoint(long currentTime) {
        //Calculate the ideal heading of the player car.
        waypointPos.b(wayPoint.getTargetWayPoint().getPosition());
        waypointNext.b(wayPoint.getCurrentWayPoint().getPosition());
        trackDirection.b(waypointPos);
        trackDirection.m(waypointNext);
        trackDirection.d(trackDirection);

        //Used to decide the steering direction.
        float direction = (trackDirection.x * forwardAxis.z) - (trackDirection.z * forwardAxis.x);
        if (direction >= 0) direction = 1;
        else direction = -1;
        //Calculate cosTheta.
        float cosTheta = trackDirection.k(forwardAxis);
        //Calculate theta.
        float theta = direction * cosTheta;
        /**
         * Correct the slipAngle for player input.
         *
         * PI + heading gives the range [0, 2PI] for operations.
         */
        //PI+heading
        float hPi = (float) (heading + Math.PI);
        // Worked wrap: heading 7.0 gives hPi 10.142 and hTime 1, so hPi becomes 0.717. Heading
        // -4.0 gives hTime -1, so hPi becomes 2.283, and -2PI + 2.283 restores -4.0.
        int hTime;
        if (hPi >= 0f) {
            hTime = (int) (hPi / (2f * (float) Math.PI));
        } else {
            // Casting truncates toward zero, so one is subtracted first to get the lower whole
            // turn for negative values.
            hTime = (int) (hPi / (2f * (float) Math.PI) - 1f);
        }

        hPi = hPi - hTime * (2f * (float) Math.PI);
        hPi = (float) (hPi - Math.PI);

        //Check the type of track.
        float tempFactor = maxSteerAngle;
        float tempThreshold = driftThreshold;
        // A max speed above the target speed switches to the high angle limit and the high gain.
        if (moveComponent.getMaxSpeed() > moveComponent.getTargetSpeed()) {
            tempFactor = maxSteerAngleHigh;
            tempThreshold = driftThresholdHigh;
        }

        slipAngle = Math.abs(theta - hPi);

        int slipDirection = 1;
        if (theta - hPi >= 0)
            slipDirection = 1;
        else
            slipDirection = -1;

        // Takes the shorter way round: theta 3.0 against hPi -3.0 differs by 6.0, which becomes
        // 2PI - 6.0 ≈ 0.283 with the sign flipped to negative.
        if (slipAngle > Math.PI) {
            slipAngle = 2f * (float) Math.PI - slipAngle;
            slipDirection = -slipDirection;
        }
        slipAngle = slipDirection * slipAngle;

        if (Math.abs(slipAngle) < tempFactor) {
            // Example: with a 20 ms frame, threshold 0.1 and slip 0.2, the wrapped heading moves
            // by 0.03 * 20 * 0.1 * 0.2 = 0.012 before the turns are added back.
            heading = hTime * (2f * (float) Math.PI) + (0.030f * currentTime * tempThreshold * slipAngle + hPi);
        }
        // Records the heading change for the whole frame, replacing the value that applySteerInput
        // stored.
        moveComponent.speedFactor = heading - prevHeading;
    }

    /**
     * Processes player car steering from button input.
     */
    private void applySteerInput(long currentTime) {
        //Priority 2 steers in the negative direction.
        float direction = moveComponent.priority == 2 ? -1 : 1;
        // Target steering rate, signed by direction; any priority other than 2 steers in the
        // positive direction.
        float temp = direction * controlAttributeToParameter(speedFactor);
        // The step argument is steerResponsiveness in frame seconds, for example 30 * 20 * 0.001 =
        // 0.6 for a 20 ms frame.
        steerVelocity = com.mz.jpctl.math.MathUtil.approach(steerVelocity, temp, steerResponsiveness * currentTime * 0.001f);
        // Heading change for this frame, scaled by moveComponent.scale and also exposed through
        // moveComponent.speedFactor.
        moveComponent.speedFactor = 0.001f * currentTime * steerVelocity * moveComponent.scale;
        heading += moveComponent.speedFactor;
    }

    /**
     * Simple car-drifting logic.
     * Handles the drift camera and car angle.
     */
    private void updateDrift(long currentTime) {
        // The states run NONE, STARTING, KEEPING, ENDING and back to NONE. Cases fall through, so
        // a transition takes effect in the same frame.
        final float numSpeedMin = 1100;   //低于这个速度，为了维持漂移的效果，让方向盘转动的角度保持一定

        final float numDriftAngle = 0.4f;
        boolean keepGo = shouldStartDrift(currentTime);
        // 1 up to speed 1100, then 1100 / speed: at speed 2200 the ratio is 0.5, so the offset
        // limit becomes 0.2. A speed of zero gives float infinity here, and min turns it into 1.
        float speedRatio = Math.min(numSpeedMin / moveComponent.getSpeed(), 1.0f);
        float driftAngle = numDriftAngle * speedRatio;

        switch (driftStatus) {
            case NONE:
                // The counter stops once past 500 ms, and a drift may start only after that.
                if (preDriftTimer <= 500f) {
                    preDriftTimer += currentTime;
                }
                if (keepGo && preDriftTimer > 500f) {
                    driftStatus = DRIFT_STATUS.STARTING;
                    effectComponent.visible = true;
                    effectComponent.duration = -1f;
                    driftStartHeading = heading;
                    straightTimer = 0;
                    keepTimer = 0;
                    endTimer = 0;
                    driftOffset = 0f;
                } else {
                    driftOffset = 0;
                    return;
                }
                //The new drift starts in the same frame.
            case STARTING:
                LogHandler.cameraController.follow.setDriftFactor(0.2f);
                // While turning still qualifies, or for up to 200 ms after, the offset grows
                // toward the turn at 1.4 rad per second, capped at plus or minus driftAngle.
                if (keepGo || straightTimer <= 200f) {
                    if (heading - prevHeading > 0) {
                        driftOffset = Math.min(driftAngle, driftOffset + currentTime * 0.001f * 1.4f);
                    } else {
                        driftOffset = Math.max(-driftAngle, driftOffset - currentTime * 0.001f * 1.4f);
                    }

                    if (keepGo) {
                        straightTimer = 0;
                    } else {
                        straightTimer += currentTime;
                    }
                    return;
                } else {
                    // Freezes the drifted heading as the pose to hold during KEEPING.
                    driftStartHeading = heading + driftOffset;
                    driftStatus = DRIFT_STATUS.KEEPING;
                }
                //Continues with KEEPING in the same frame.
            case KEEPING:
                //左右滑动移后，维持一段时间
                if (keepTimer <= 600f) {
                    driftOffset = driftStartHeading - heading;    //此时车的heading已经实时变化，导致offset不固定，随着heading变大而而变小
                    // A qualifying steer restarts the 600 ms hold.
                    if (keepGo) {
                        keepTimer = 0;
                    }
                    keepTimer += currentTime;
                    return;
                } else {
                    driftStatus = DRIFT_STATUS.ENDING;
                }
                //Continues with ENDING in the same frame.
            case ENDING:
                // Over about 300 ms, driftStartHeading and heading are moved toward each other
                // with factor ratio / 2; at endTimer 150 that factor is 0.25. This shrinks both
                // the offset and the camera drift factor.
                if (endTimer <= 300f) {
                    float ratio = endTimer / 300f;
                    driftStartHeading = com.mz.jpctl.math.MathUtil.lerp(driftStartHeading, heading, ratio / 2f);
                    heading = com.mz.jpctl.math.MathUtil.lerp(heading, driftStartHeading, ratio / 2f);
                    LogHandler.cameraController.follow.setDriftFactor(ratio * 0.2f);
                    driftOffset = driftStartHeading - heading;
                    endTimer += currentTime;
                } else {                    //维持一段时间后，把车的角度恢复至正向。
                    // Snaps to the held pose, clears the offset, and forces a fresh 500 ms wait
                    // before the next drift.
                    heading = driftStartHeading;
                    driftOffset = 0;
                    LogHandler.cameraController.follow.setDriftFactor(0);
                    driftStatus = DRIFT_STATUS.NONE;
                    effectComponent.finished = true;
                    preDriftTimer = 0f;
                }
                break;
            //if others
            default:
                // Unknown state falls back to NONE without touching the offset.
                driftStatus = DRIFT_STATUS.NONE;
                return;
        }
    }

    /**
     * Qualifies only at 80% of max speed or more. From NONE, it needs a curve at the waypoints
     * plus either a change above 0.05 in the pressed direction or an active SPEED buff. From
     * STARTING, any change above 0.02 qualifies. KEEPING and ENDING never qualify here.
     */
    private boolean shouldStartDrift(long currentTime) {
        if (moveComponent.getSpeed() >= moveComponent.getMaxSpeed() * 0.8f) {
            float dif = heading - prevHeading;
            boolean isTurnCurve = isTurningAtWayPoint();
            // True when the heading moves the way the pressed button points: positive for priority
            // 1, negative for priority 2.
            boolean needModify = (moveComponent.priority == 1 && dif > 0) || (moveComponent.priority == 2 && dif < 0);
            // A change of more than PI in one frame is rejected outright.
            if (Math.abs(dif) > Math.PI) {
                return false;
            } else {
                // Above speed 1100 the change is shrunk in proportion; at 2200 it is halved before
                // the thresholds are applied.
                dif *= Math.min(1100 / moveComponent.getSpeed(), 1.0f);
            }

            if ((driftStatus == DRIFT_STATUS.NONE && Math.abs(dif) > 0.05f && needModify && isTurnCurve)
                    || (driftStatus == DRIFT_STATUS.NONE && buffComponent.hasBuffType(Buff.BuffType.SPEED) && isTurnCurve)
                    || (driftStatus == DRIFT_STATUS.STARTING && Math.abs(dif) > 0.02f)) {
                return true;
            }
        }
        return false;
    }

    //根据waypoint judge is in curve
    private boolean isTurningAtWayPoint() {
        // Two vectors are built from the current, next and after-next waypoint positions. Their
        // j() value is scaled by 1000 over the dis1 value between the current and target
        // waypoints, and above 0.015 the spot counts as a curve.
        if (wayPoint.getPath() != null) {
            int p = wayPoint.getCurrentIndex();
            int n = WayPoint.nextIndex(p, wayPoint.getWayPointCount());
            int pn = WayPoint.nextIndex(n, wayPoint.getWayPointCount());
            waypointNext.b(wayPoint.getWayPoint(n).getPosition());
            waypointPos.b(wayPoint.getWayPoint(pn).getPosition());
            waypointPos.m(waypointNext);
            waypointNext.m(wayPoint.getWayPoint(p).getPosition());
            float dis1 = wayPoint.getCurrentWayPoint().getPosition().h(wayPoint.getTargetWayPoint().getPosition());
            float angle2 = waypointNext.j(waypointPos) * 1000 / dis1;
            if (angle2 > 0.015f) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPreStart() {
        // Replaces the speed-based speedFactor from setSpeedParams once the race pre-starts; the
        // drift thresholds and steer angles keep their earlier values.
        speedFactor = moveComponent.getDecelRate();//控制方向的转速
    }

    /**
     * Drift phases, advanced by updateDrift and set back to NONE by reset.
     */
    protected enum DRIFT_STATUS {
        NONE, STARTING, KEEPING, ENDING
    }

}
