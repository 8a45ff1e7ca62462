/*
 * Steers the player car either by phone tilt or by screen touches. The result goes into the
 * player's move component as a turn direction in priority (1 matches a left-half touch, 2 the
 * right half, 0 means no turn) and a turn strength in scale. The controller's steer field picks
 * the mode: 1 reads the accelerometer and 0 reads touches, and each path ignores input while the
 * other mode is active. A 3500 message switches the mode at run time. Input is handled only while
 * enabled, which is set on start and cleared on pre-start and on finishing.
 */
package com.mz.racing.play;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.config.Constants;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.ControllerComponent;
import com.mz.racing.play.data.ControlConfig;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * 负责人物移动
 *
 */
public class SensorControlSystem extends RaceSystem implements SensorEventListener,
        Race.MessageListener, Race.TouchListener {
    /**
     * Limit for the throttle value derived from tilt: 35 degrees, about 0.611 radians.
     */
    private static final float MAX_TILT_RAD = (float) Math.toRadians(35);
    private MoveComponent playerMove;
    private ControllerComponent playerController;
    private boolean destroyed;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    private float currentAngle;
    private float rotateMultiple;
    /**
     * Tilt in degrees that must be exceeded before steering starts; configure replaces it with the
     * control config value.
     */
    private float startRotateDegree = 2;
    private float maxRotateDegree;
    private boolean touching = false;
    private int screenWidth;
    /**
     * Counts accelerometer registrations, so registerSensor adds the listener at most once and
     * unregisterSensor removes it at most once.
     */
    private int sensorRefCount = 0;
    private long touchTime = 0;
    private boolean firstTouch = true;
    private long idleTime = 0;
    private int lastDirection = 0;
    /**
     * Starts false, so no input is handled until onStart enables it.
     */
    private boolean enabled = false;

    /**
     * 控制方式
     *
     * @param context
     * @param controlState
     */
    public SensorControlSystem(Race context, int controlState) {
        super(context.getGameContext());
        GameEntity playerCar = context.getRaceData().playerCar;
        playerController = (ControllerComponent) playerCar
                .getComponent(Component.ComponentType.CONTROLLER);
        playerMove = (MoveComponent) playerCar.getComponent(Component.ComponentType.MOVE);
        this.screenWidth = Constants.screenWidth;
        sensorManager = (SensorManager) playerCar.getGameContext()
                .getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        ControlConfig config = GameSession.getControlConfig();
        // The config supplies the tilt threshold, the maximum and the multiplier, and the initial
        // steer mode comes from controlState.
        configure(controlState, config.getRotateMultiplier(),
                config.getStartRotateDegree(),
                config.getMaxRotateDegree());
        context.registerMessageListener(3500, this); // /注册消息处理方法
        context.registerTouchListener(this);
        // The listener is registered here, so sensor events can arrive before the race starts;
        // they are dropped while enabled is false.
        registerSensor();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onMessage(int type, Object[] objs) {
        switch (type) {
            case 3500:
                // The single argument is the new steer mode as an Integer; any other message id
                // throws.
                int controlState = (int) ((Integer) objs[0]).intValue();
                setControlState(controlState);
                break;

            default:
                throw new RuntimeException("错误的消息id: " + type);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag makes onSensorChanged return early for any event delivered after this point.
        destroyed = true;
        unregisterSensor();
        setGameContext(null);
        sensorManager = null;
        accelerometer = null;
        playerMove = null;
        playerController = null;
        playerMove = null;
    }

    /**
     * 手机方向变化处理函数
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!enabled) {
            return;
        }
        if (destroyed)
            return;
        // 1: 传感器控制
        if (playerController.steer == 1) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER: {
                    // 读取加速度传感器数值
                    float y = readTiltDegrees(event);
                    // Throttle holds the tilt in radians, clamped to plus or minus MAX_TILT_RAD.
                    // For example, 50 degrees gives 0.873 rad, which is cut to 0.611.
                    playerController.throttle = (float) Math.toRadians(y);
                    if (playerController.throttle > 0
                            && playerController.throttle > MAX_TILT_RAD) {
                        playerController.throttle = MAX_TILT_RAD;
                    } else if (playerController.throttle < 0
                            && playerController.throttle < -MAX_TILT_RAD) {
                        playerController.throttle = -MAX_TILT_RAD;
                    }
                    // Steering uses the unclamped degree value, not the clamped throttle.
                    handleTilt(y);
                    break;
                }
                default:
            }
        }

    }

    @Override
    public void onTouch(MotionEvent evt) {
        if (!enabled) {
            return;
        }
        // 0: 触摸控制
        if (playerController.steer != 0) {
            DebugLog.log("ctrl", "use sensor, ingore touch");
            return;
        }

        // DOWN only sets touching, but the same event falls through and sets the direction at
        // once, as later MOVE events do while touching.
        if (evt.getAction() == MotionEvent.ACTION_DOWN)
            touching = true;
        if (evt.getAction() == MotionEvent.ACTION_UP) {
            // Lifting the finger stops turning, and the return keeps the side test from running on
            // the UP event.
            touching = false;
            playerMove.priority = 0;
            return;
        }
        if (touching) {
            // A touch left of the screen middle gives priority 1 and anything else gives 2;
            // switching sides resets touchTime.
            if (isLeftSide(evt)) {
                playerMove.priority = 1;
                if (lastDirection != playerMove.priority) {
                    touchTime = 0;
                }
                lastDirection = playerMove.priority;
            } else {
                playerMove.priority = 2;
                if (lastDirection != playerMove.priority) {
                    touchTime = 0;
                }
                lastDirection = playerMove.priority;
            }
            idleTime = 0;
        }
    }

    @Override
    public void reset() {
        // Clears the turn state and throttle, and disables input until the next onStart.
        this.currentAngle = 0.0f;
        playerMove.priority = 0;
        playerMove.scale = 1.0f;
        playerController.throttle = 0.0f;
        enabled = false;
    }

    public void setControlState(int state) {
        playerController.steer = state;
        // Entering touch mode clears firstTouch and idleTime, and any mode change drops the
        // current turn through resetControl.
        if (playerController.steer == 0) {
            firstTouch = true;
            idleTime = 0;
        }
        resetControl();
    }

    @Override
    public void update(long dt) {
    }

    @Override
    protected boolean canUpdate(Race.State state) {
        // Updates run only in the PRESTART and START states; update itself is empty because input
        // is event driven.
        if (state == Race.State.START || state == Race.State.PRESTART) {
            return true;
        }
        return false;
    }

    @Override
    protected void onFinishing() {
        reset();
    }

    /**
     * 注册传感器，并记录次数
     */
    private void registerSensor() {
        if (sensorRefCount == 0) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
            sensorRefCount++;
            DebugLog.log("sensor", "addSensor: " + sensorRefCount);
        } else {
            DebugLog.log("sensor", "addSensor: has added! no add again!");
        }
    }

    private void setTurnDirection(float y) {
        // Negative tilt maps to priority 1; zero or positive tilt maps to 2.
        if (y < 0.0f) {
            playerMove.priority = 1;
        } else {
            playerMove.priority = 2;
        }
    }

    private void applyRotation(float y) {
        playerMove.scale = 1.0f;
        // Callers must pass a value above the start threshold, which isBeyondThreshold ensures in
        // handleTilt.
        Assertions.check(y >= startRotateDegree);
        if (y > maxRotateDegree) {
            y = maxRotateDegree;
        }
        // Worked example: with max 30, multiplier 0.5 and tilt 15, scale is 15/30 * 2 * 1.5 = 1.5.
        // Any tilt at or past max gives 2 * (multiplier + 1).
        playerMove.scale = (y / maxRotateDegree) * 2 * (rotateMultiple + 1.0f);
    }

    private boolean isBeyondThreshold(float y) {
        return y > startRotateDegree;
    }

    private void resetControl() {
        playerMove.priority = 0;
        playerMove.scale = 1.0f;
    }

    private float readTiltDegrees(SensorEvent event) {
        // values[1] is divided by 10 and kept inside (-1, 1) so asin stays defined. A reading of
        // 4.9 becomes 0.49, about 29.3 degrees, and 12 is cut to 0.999, about 87.4 degrees.
        float v = event.values[1] / 10.0f;
        if (v >= 1.0f) {
            v = 0.999f;
        } else if (v <= -1.0f) {
            v = -0.999f;
        }
        return (float) Math.toDegrees((float) Math.asin(v));
    }

    private void handleTilt(float y) {
        // The magnitude sets the strength and the sign sets the direction; a tilt at or under
        // startRotateDegree clears the turn.
        currentAngle = Math.abs(y);
        if (isBeyondThreshold(currentAngle)) {
            applyRotation(currentAngle);
            setTurnDirection(y);
        } else {
            resetControl();
        }
    }

    private void configure(int state, float degreeMultiple, float startDegree,
                           float maxRotateDegree) {
        playerController.steer = state;
        this.rotateMultiple = degreeMultiple;
        this.startRotateDegree = startDegree;
        this.maxRotateDegree = maxRotateDegree;

        DebugLog.log("control", "added rotate mulit: " + rotateMultiple);
        DebugLog.log("control", "start rotate degree: " + startRotateDegree);
        DebugLog.log("control", "max rotate degree: " + maxRotateDegree);
    }

    /**
     * 判断触摸区域是否在左边
     *
     * @param e
     * @return
     */
    private boolean isLeftSide(MotionEvent e) {
        // Uses integer division: with width 1080 the boundary is x 540, and x exactly 540 counts
        // as the right side.
        return e.getX() < screenWidth / 2;
    }

    /**
     * 解除引用，并减少次数
     */
    private void unregisterSensor() {
        if (sensorRefCount > 0) {
            sensorRefCount--;
            // Removes the listener for this sensor and then for all sensors.
            sensorManager.unregisterListener(this, accelerometer);
            sensorManager.unregisterListener(this);
            DebugLog.log("sensor", "removeSensor: " + sensorRefCount);
        }
    }

    @Override
    public ESystemType getType() {
        return ESystemType.EControllSystem;
    }

    @Override
    protected void onPreStart() {
        super.onPreStart();
        setEnabled(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // In a boss fight with mGuidBossBullet set, control stays disabled after start; in any
        // other race it is enabled.
        boolean isBossFight = GameInterface.getInstance().getRaceManager().raceType == Race.RaceType.BOSS_FIGHT;
        //boss战且mGuidBossBullet为true时，不开启控制
        if (!isBossFight || !PlayerInfo.getInstance().mGuidBossBullet) {
            setEnabled(true);
        }

    }
}
