/*
 * Drives a pool of civilian traffic cars around the player with one state machine per car, held in
 * parallel arrays indexed by car. The update method moves every car that is not crashing, then
 * handles collision flags, advances per-car timers and applies each car's state: NORMAL cars avoid
 * each other and change lanes, CRASH cars play a timed spin, FREEZE and RESET cars wait and then
 * respawn relative to the player's waypoint. At most one car at a time is promoted to a fast
 * HIGH_SPEED car placed behind the player, tracked by stuckCarIndex. Nothing runs until pause()
 * sets active; resume() clears it again, and reset2() re-randomizes lanes and drops the fast car.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.util.camera.CameraManager;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.Race;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.GoldCarrier;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class AICivilianMoving extends AIMoving {

    /**
     * NORMAL and HIGH_SPEED cars drive, CRASH lasts 1500 ms, FREEZE is left within the same update
     * (to HIGH_SPEED or RESET), and RESET waits for its timer and respawnEnabled before a NORMAL
     * respawn.
     */
    protected enum AICivilianState {
        /** 普通行驶 */
        NORMAL,
        /** 高速行驶 */
        HIGH_SPEED,
        CRASH,
        FREEZE,
        RESET
    }
    
    /**
     * -1 means no fast car; FREEZE only promotes a car while this is -1, which keeps at most one
     * car in HIGH_SPEED.
     */
    protected int stuckCarIndex = -1;
    /**
     * Value read in markStuck and written back as the car's max speed by releaseStuck.
     */
    protected float savedSpeed;
    
    /**
     * Set only in pause(); RESET cars stay parked until it is true.
     */
    protected boolean respawnEnabled;
    /**
     * Milliseconds left before a respawned car may show gold; counts down only in active updates.
     */
    protected long respawnCooldown = 10000L;
    
    /**
     * Lateral offsets for lanes 0 to 3, picked through laneIndices.
     */
    protected static final float[] LANE_OFFSETS = {
        -0.33f, -0.11f, 0.11f, 0.33f
    };
    
    /** 地图 - 地砖的个数 */
    protected int totalWayPoints;
    /**
     * One sixth of the waypoint count (120 waypoints gives 20), the range isBehind and isAhead
     * treat as close to the player.
     */
    protected int wayPointWindow;
    
    protected AICivilianState[] carStates;
    /**
     * Milliseconds left in the car's current state; only counted down while positive.
     */
    protected long[] stateTimers;
    /** 处理碰撞 */
    protected EffectComponent[] effectComponents;
    
    protected int[] laneIndices;
    /**
     * Milliseconds until the car may next try a lane change.
     */
    protected long[] decisionTimers;
    
    protected Object3D[] goldFlags;
    
    protected GoldCarrier[] goldCarriers;
    
    /**
     * Filled by crash() and read by animateCrash() for the spin.
     */
    protected int[] spinDirections;
    protected SimpleVector[] angularVelocities;
    
    protected SimpleVector[]    crashDirections;
    protected SimpleVector[]    crashNormals;
    
    /**
     * The player's car and two of its components; respawn placement, distance checks and crash
     * scoring are all relative to it.
     */
    GameEntity ownerCar;
    ComWayPoint wayPointComponent;
    ScoreComponent scoreComponent;
    
    /** 是否处于活动状态 - 生命状态 */
    protected boolean active;

    /** 增长 */
    protected float recoverChance;

    public AICivilianMoving(
            Race race,
            GameEntity player,
            GameEntity[] cars) {
        // The base constructor sets carCount and the per-car model, move and waypoint arrays used
        // below.
        super(cars);
        this.ownerCar = player;
        
        this.wayPointComponent = (ComWayPoint)ownerCar.getComponent(Component.ComponentType.WAYPOINT);
        this.scoreComponent = (ScoreComponent) ownerCar.getComponent(Component.ComponentType.SCORE);
        this.carStates = new AICivilianState[carCount];
        for(int i = 0; i < carStates.length; ++i) {
            // Starting in FREEZE means the first active update moves every car to RESET with a
            // short timer.
            carStates[i] = AICivilianState.FREEZE;
        }
        
        this.stateTimers = new long[carCount];
        this.effectComponents = new EffectComponent[carCount];
        // Allocated here because the base constructor leaves laneOffsets null.
        this.laneOffsets = new float[carCount];
        laneIndices      = new int[carCount];
        decisionTimers = new long[carCount];

        goldFlags = new Object3D[carCount];
        goldCarriers = new GoldCarrier[carCount];

        spinDirections = new int[carCount];
        angularVelocities = new SimpleVector[carCount];
        
        crashDirections = new SimpleVector[carCount];
        crashNormals = new SimpleVector[carCount];
        
        for(int i = 0; i < carCount; ++i) {
            moveComponents[i].minSpeedDelta = 50f;
            effectComponents[i] = (EffectComponent)cars[i].getComponent(Component.ComponentType.EFFECT);
            // 每个背景车辆 - 分段信息
            laneIndices[i] = MathUtil.randomInt(3);
            // 分段信息
            laneOffsets[i] = LANE_OFFSETS[laneIndices[i]];
            wayPoints[i].setLaneOffset(laneOffsets[i]);

            angularVelocities[i] = new SimpleVector();
            crashDirections[i]      = new SimpleVector();
            crashNormals[i]         = new SimpleVector();
            // First lane decision is delayed 5000 ms after start.
            decisionTimers[i] = 5000L;

            // May be null; setGoldVisible skips null flags and carriers.
            goldFlags[i]    = models[i].getExtraObject3d("goldFlag");
            goldCarriers[i] = (GoldCarrier)cars[i].getComponent(Component.ComponentType.GOLD_CARRIER);
        }
        
        totalWayPoints = wayPointComponent.getWayPointCount();
        this.wayPointWindow = totalWayPoints / 6;

        movingType = AIMovingType.AIMoving_Civilian;
        
        // Stays inactive until pause() runs.
        active = false;
    }
    
    @Override
    public void update(long dt) {
        /** 此对象是否仍活动 */
        if(!active) {
            return;
        }

        if (respawnCooldown > 0) {
            respawnCooldown -= dt;
        }

        /** 每个背景车辆移动 */
        for(int i = 0; i < carCount; ++i) {
            // Crashing cars are not driven; animateCrash alone changes their model while the timer
            // runs.
            if(carStates[i] == AICivilianState.CRASH) {
                continue;
            }

            moveCar(dt, i);
        }

        int playerWPIndex = wayPointComponent.getCurrentIndex();
        for(int i = 0; i < carCount; ++i) {
            int wpIndex = wayPoints[i].getCurrentIndex();
            // Timers count down only while positive. They can end at or below zero, and RESET
            // waits for a value at or below zero.
            if(stateTimers[i] > 0) {
                stateTimers[i] -= dt;
            }
            // The effect flag is raised elsewhere on collision; clearing it below makes each
            // collision trigger crash() at most once, and a car already crashing only has the flag
            // cleared.
            if(effectComponents[i].active) {
                /** 碰撞状态标记 */
                if(carStates[i] != AICivilianState.CRASH) {
                    ParticleManager.getInstance().spawn(models[i].getObject3d(), "explode");

                    /** 进入碰撞处理状态 */
                    crash(i);
                }

                effectComponents[i].active = false;
            }
            
            switch(carStates[i]) {
            case NORMAL:
                // A car that falls just behind the player is frozen at once and skips avoidance
                // and lane logic this update.
                if(isCarBehind(wpIndex, playerWPIndex)) {
                    carStates[i] = AICivilianState.FREEZE;
                    setGoldVisible(i, false);
                    continue;
                }

                avoidCollisions(dt, i);
                
                chooseLane(dt, i);
                
                break;

            case HIGH_SPEED:
                // True when the fast car is more than wayPointWindow away on either side;
                // releaseStuck then returns it to FREEZE with a timer of -1.
                if(isAhead(wpIndex, playerWPIndex)) {
                    // 解除恢复状态
                    releaseStuck();
                    continue;
                }

                chooseLane(dt, i);
                break;
                
            case CRASH: {
                // Once the 1500 ms timer runs out the car goes to FREEZE, from where it is
                // recycled.
                if (stateTimers[i] > 0) {
                    animateCrash(i, dt);
                } else {
                    carStates[i] = AICivilianState.FREEZE;
                }
                // 金币状态
                setGoldVisible(i, false);
                break;
            }

            case FREEZE: {
                boolean toRespawnHighSpeed = false;
                
                // Promotion needs an expired timer and no current fast car. recoverChance gains a
                // random float each try and is halved on failure, e.g. 0 + 0.7 = 0.7 halves to
                // 0.35, then 0.35 + 0.8 = 1.15 exceeds 1 and promotes this car.
                if ((stateTimers[i] <= 0) && (-1 == stuckCarIndex)) {
                    recoverChance += MathUtil.random.nextFloat();

                    if (recoverChance > 1f) {
                        recoverChance = 0f;
                        
                        toRespawnHighSpeed = true;
                        markStuck(i);
                        respawnHighSpeed(i, playerWPIndex);
                    } else {
                        recoverChance /= 2;
                    }
                }
                
                if (!toRespawnHighSpeed){
                    // Every FREEZE car that is not promoted parks in RESET with a fresh wait
                    // timer.
                    stateTimers[i] = 500 + 1000 * MathUtil.randomInt(3);
                    carStates[i]   = AICivilianState.RESET;
                }
                break;
            }
            
            case RESET:
                // respawnNormal places the car far ahead of the player, out of sight.
                if(respawnEnabled && (stateTimers[i] <= 0)) {
                    respawnNormal(i, playerWPIndex);
                }
                break;
            }
        }
        
        // The gold flag step is multiplied by dt, so its rate does not depend on the frame time.
        for(int i = 0; i < goldFlags.length; ++i) {
            if((goldFlags[i] != null) && goldFlags[i].g()) {
                goldFlags[i].c(0.005f * dt);
            }
        }
    }

    /**
     * Only the first NORMAL car found overlapping index1 is handled. If the two max speeds differ
     * by less than 60, they are pushed apart so the cars separate over time.
     */
    protected void avoidCollisions(long dt, int index1) {
        for(int j = 0; j < carCount; ++j) {
            if((index1 == j) || (carStates[j] != AICivilianState.NORMAL)) {
                continue;
            }

            SimpleVector car1Pos = Util.vectorB;
            SimpleVector car2Pos = Util.vectorC;
            float distanceSq = VectorMath.distanceSquared(models[j].position(car1Pos), models[index1].position(car2Pos));
            
            // Overlap test on squared distance: lengths 4 and 6 give (2 + 3)^2 = 25, so centers
            // closer than 5 units count.
            if(distanceSq < (models[j].lengthZ / 2.0f + models[index1].lengthZ / 2.0f) * (models[index1].lengthZ / 2.0f + models[j].lengthZ / 2.0f)) {
                if(Math.abs(this.moveComponents[j].getMaxSpeed() - this.moveComponents[index1].getMaxSpeed()) < 60) {
                    MoveComponent tooSlow, tooFast;
                    // On equal max speeds car j is treated as the slower one.
                    if(moveComponents[j].getMaxSpeed() <= moveComponents[index1].getMaxSpeed()) {
                        tooSlow = this.moveComponents[j];
                        tooFast = this.moveComponents[index1];
                    } else {
                        tooSlow = this.moveComponents[index1];
                        tooFast = this.moveComponents[j];
                    }
                    
                    // Amounts to 0.1 * dt, e.g. 1.6 for a 16 ms frame, and both results stay
                    // inside 200 to 400.
                    float offset = 0.001f * dt * 100;
                    tooFast.setMaxSpeed(MathUtil.clamp(tooFast.getMaxSpeed() + offset, 200, 400));
                    tooSlow.setMaxSpeed(MathUtil.clamp(tooSlow.getMaxSpeed() - offset, 200, 400));
                }
                
                // Returns after the first overlapping car even when the speeds were not adjusted.
                return;
            }
        }
    }

    /**
     * The timer only counts down; once it is at or below zero, the car tries a lane change each
     * update while blocked.
     */
    protected void chooseLane(long dt, int index) {
        decisionTimers[index] -= dt;
        
        if(decisionTimers[index] > 0) {
            return;
        }

        // A car that is not blocked keeps its lane and tries again next update.
        if(!isBlocked(index)) {
            return;
        }
        int altLane, currentLane = laneIndices[index];
        boolean laneChosen;
                
        // Tries the other three lanes in ring order, e.g. from lane 2: 3, 0, 1. A lane is rejected
        // if any other NORMAL car within 2 waypoints uses it.
        for(int i = 0; i < 4; ++i) {
            altLane = (currentLane + i) % 4;
            if(altLane == currentLane) {
                continue;
            }

            laneChosen = true;
            for(int j = 0; j < carCount; ++j) {
                if((index == j) || (carStates[j] != AICivilianState.NORMAL)) {
                    continue;
                }
                
                if(ComWayPoint.isNear(wayPoints[j].getCurrentIndex(), wayPoints[index].getCurrentIndex(), 2) && (altLane == laneIndices[j])) {
                    laneChosen = false;
                }
            }

            // If no lane is free the timer is left expired, so the search repeats next update.
            if(laneChosen) {
                laneIndices[index] = altLane;
                laneOffsets[index] = LANE_OFFSETS[laneIndices[index]];
                wayPoints[index].setLaneOffset(laneOffsets[index]);
                
                // The fast car may re-check after 100 ms; NORMAL cars wait at least 1000 ms.
                if(carStates[index] == AICivilianState.HIGH_SPEED) {
                    decisionTimers[index] = 100;
                } else {
                    decisionTimers[index] = 1000 + 1000 * MathUtil.randomInt(2);
                }
                
                return;
            }
        }
    }

    /**
     * Blocked means another NORMAL car within 3 waypoints is in the same lane index.
     */
    protected boolean isBlocked(int index) {
        boolean blocked = false;
        
        for(int i = 0; i < carCount; ++i) {
            if((index == i) || (carStates[i] != AICivilianState.NORMAL)) {
                continue;
            }
            
            if(ComWayPoint.isNear(wayPoints[i].getCurrentIndex(), wayPoints[index].getCurrentIndex(), 3) && (laneIndices[index] == laneIndices[i])) {
                blocked = true;

                break;
            }
        }
        
        return blocked;
    }
    
    /**
     * 碰撞状态
     */
    protected void crash(int index) {
        // 分数
        scoreComponent.onScoreEvent();
        // The fast car is released before its state is overwritten, so stuckCarIndex never points
        // at a crashing car.
        if(index == stuckCarIndex) {
            releaseStuck();
        }
        carStates[index] = AICivilianState.CRASH;
        // Must match the 1500 that animateCrash subtracts from to get elapsed crash time.
        stateTimers[index] = 1500;

        // Captures the spin axes for animateCrash: the camera axis into crashNormals and two
        // object vectors into crashDirections and angularVelocities.
        CameraManager.getInstance().getAxis(crashNormals[index]);
        models[index].getObject3d().e(crashDirections[index]);
        models[index].getObject3d().d(angularVelocities[index]);
        SimpleVector playerCarPos = ((ModelComponent)ownerCar.getComponent(Component.ComponentType.MODEL3D)).position(Util.vectorB);
        playerCarPos.m(models[index].position(Util.vectorC));
        
        // The sign of a product built from these axes and the offset between the player and this
        // car picks the spin direction, +1 or -1.
        spinDirections[index] = (crashNormals[index].a(playerCarPos, Util.vectorD).f(crashDirections[index]) < 0) ? 1 : -1;
        angularVelocities[index].c(120 * spinDirections[index]);

        // 金币状态
        setGoldVisible(index, false);
    }
    
    /**
     * 移动车辆
     */
    @Override
    protected void moveCar(long dt, int index) {
        // dt is a long, so the 0.1 factor truncates: a 16 ms frame becomes 1 ms.
        if(CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.SLOW_TIME)) {
            dt *= 0.1f;
        }

        /** 当前车辆的移动、模型、地图 组件 */
        MoveComponent moveCom   = moveComponents[index];
        ModelComponent modelCom = models[index];
        ComWayPoint wpCom       = wayPoints[index];

        if(moveCom.isEnabled()) {
            /** 增长速度 */
            moveCom.updateSpeed(dt);
            // Negative speed is replaced by a tiny positive value rather than zero.
            if(moveCom.getSpeed() < 0) {
                moveCom.setSpeed(0.00001f);
            }
            // A boost waypoint forces speed to 1000 for this frame.
            if(wpCom.hasSpeedBoost()) {
                moveCom.setSpeed(1000.0f);
            }

            steerCar(dt, modelCom, moveCom, wpCom);
            
            /** 获取当前模型移动向量 */
            modelCom.heading(tmpMove);
            // 根据速度获取当前应该移动的距离
            float moveDist = moveCom.getTotalSpeed() * dt * 0.001f * speedScales[index];
            // 最大速度
            if(moveDist >= 180.0f) {
                // Caps the step, e.g. total speed 300 over 16 ms at scale 1 gives 4.8, far below
                // 180. Unlike the base class, no force is applied after advancing.
                moveDist = 180.0f;
            }
            tmpMove.c(moveDist);
            
            wpCom.advance(dt, tmpPosition, tmpMove, tmpNormal, 1);

            // When the waypoint reports a wall hit, the normal correction is zeroed so only the
            // forward move applies.
            if(wpCom.isHittingWall()) {
                tmpNormalAlt.b(0, 0, 0);
            } else {
                tmpNormalAlt.b(tmpNormal);
            }
            
            tmpMove.l(tmpNormalAlt);
            modelCom.translate(tmpMove);
            
            moveComponents[index].setOffsetVector(tmpMove);
        }
    }

    /**
     * Stores the car's current speed and lifts its max speed to 1000 for the high-speed run.
     */
    protected void markStuck(int i) {
        stuckCarIndex = i;
        
        savedSpeed = moveComponents[i].getSpeed();
        moveComponents[i].setMaxSpeed(1000.0f);
    }
    
    /**
     * No effect when no car is marked; otherwise the car gets its saved value back as max speed,
     * goes to FREEZE with an expired timer and hides its gold.
     */
    protected void releaseStuck() {
        if(-1 != stuckCarIndex) {
            moveComponents[stuckCarIndex].setMaxSpeed(savedSpeed);
            carStates[stuckCarIndex] = AICivilianState.FREEZE;
            stateTimers[stuckCarIndex] = -1;
            // 金币状态
            setGoldVisible(stuckCarIndex, false);
            
            stuckCarIndex = -1;
        }
    }
    
    /** 碰撞处理 */
    protected void animateCrash(int index, long elapsedTime) {
        // time is ms since the crash (timer 1300 gives 200). For the first 400 ms scaleFactor is
        // 1, afterwards -0.2, and time is held at 400.
        long time = 1500 - stateTimers[index];
        Object3D model = models[index].getObject3d();
        
        float scaleFactor = (time > 400) ? -0.2f : 1.0f;
        time = (long) MathUtil.clamp(time, 0, 400);
        
        SimpleVector offsetVector = Util.vectorB;
        SimpleVector scaleVector = Util.vectorC;

        offsetVector.b(angularVelocities[index]);
        offsetVector.c(0.35f + time / 800.0f);

        scaleVector.b(crashNormals[index]);
        // At time 200 this factor is 3 - 7.5 = -4.5; at 400 it is -12.
        scaleVector.c(3f - 15f * time / 400);
        offsetVector.l(scaleVector);
        model.a(offsetVector);
        model.a(angularVelocities[index], 0.005f * elapsedTime * time / 400.0f);
        model.a(crashDirections[index], 0.005f * elapsedTime);
        model.a(crashNormals[index], 0.018f * elapsedTime * (0.3f + time / 800.0f) * spinDirections[index]);

        // At time 200 the term is 200 * 27 / 400 = 13.5; after 400 ms it is (long)(-80) * 27 / 400
        // = -5.4.
        model.a(0, (long) (scaleFactor * time) * 27L / 400.0f, 0);
    }
    
    protected boolean isCarBehind(int currentWPIndex, int otherWPIndex) {
        return isBehind(currentWPIndex, otherWPIndex);
    }

    /**
     * 比较 - 哪辆车辆在前面
     */
    protected boolean isBehind(int currentWPIndex, int playerWPIndex){
        boolean behind = false;

        // Wraps across the lap start: with 120 waypoints and window 20, car 115 and player 5 give
        // 110 > 100, so the distance becomes -10.
        int wpDistance = currentWPIndex - playerWPIndex;
        if(wpDistance > totalWayPoints - wayPointWindow) {
            wpDistance -= totalWayPoints;
        }

        // Behind means within one window behind the player. On a branch, the player must be off
        // the branch or precede the car.
        if((wpDistance < 0) && (wpDistance > -wayPointWindow)) {
            if(ComWayPoint.isOnBranch(currentWPIndex)) {
                if(!ComWayPoint.isOnBranch(playerWPIndex) || ComWayPoint.precedes(playerWPIndex, currentWPIndex)) {
                    behind = true;
                }
            } else {
                behind = true;
            }
        }
        
        return behind;
    }

    protected boolean isAhead(int currentWPIndex, int playerWPIndex) {
        boolean ahead = false;
        
        // The modulo gives 0 to total-1. The result is true when the car is more than one window
        // away on either side, e.g. car 50 and player 10 give 40 > 20.
        int wpDistance = (currentWPIndex - playerWPIndex + totalWayPoints) % totalWayPoints;
        if(wpDistance > wayPointWindow) {
            if(wpDistance < totalWayPoints - wayPointWindow) {
                if(ComWayPoint.isOnBranch(playerWPIndex)) {
                    if(!ComWayPoint.isOnBranch(currentWPIndex) || ComWayPoint.precedes(currentWPIndex, playerWPIndex)) {
                        ahead = true;
                    }
                } else {
                    ahead = true;
                }
            }
        }
        
        return ahead;
    }
    
    /**
     * Places the car on a waypoint near the player, in the BACKWARD_NEAR position, as the
     * HIGH_SPEED car with a random lane and reset movement. It is called only right after
     * markStuck for the same index.
     */
    protected void respawnHighSpeed(int index, int playerWPIndex) {
        int wpIndex = ComWayPoint.getRelativeIndex(playerWPIndex, ComWayPoint.DistanceType.BACKWARD_NEAR);
        
        carStates[index] = AICivilianState.HIGH_SPEED;
        
        laneIndices[index]   = MathUtil.randomInt(3);
        laneOffsets[index]   = LANE_OFFSETS[laneIndices[index]];
        
        wayPoints[index].setLaneOffset(laneOffsets[index]);
        wayPoints[index].placeAt(index, wpIndex);

        models[index].getObject3d().b(true);
        moveComponents[index].reset();
        
        // 金币
        setGoldVisible(index, false);
    }
    
    /**
     * Respawns far ahead out of sight as NORMAL. Gold is shown only if respawnCooldown has
     * expired, which then restarts it at 10000 ms, so at most one gold car appears per 10 s of
     * active updates.
     */
    protected void respawnNormal(int index, int playerWPIndex) {
        carStates[index] = AICivilianState.NORMAL;
        
        laneIndices[index]   = MathUtil.randomInt(3);
        laneOffsets[index]   = LANE_OFFSETS[laneIndices[index]];
        
        wayPoints[index].setLaneOffset(laneOffsets[index]);
        wayPoints[index].placeAt(index, ComWayPoint.getRelativeIndex(playerWPIndex, ComWayPoint.DistanceType.AHEAD_FAR_OUT_OF_SIGHT));
        
        models[index].getObject3d().b(true);
        moveComponents[index].reset();
        
        setGoldVisible(index, false);
        if (respawnCooldown <= 0) {

            setGoldVisible(index, true);
            respawnCooldown = 10000L;
        }
    }
    
    /**
     * Same as respawnNormal but on a waypoint near the player, in the AHEAD_NEAR position, sharing
     * the same gold cooldown.
     */
    protected void respawnAheadNear(int index, int playerWPIndex) {
        carStates[index] = AICivilianState.NORMAL;

        laneIndices[index]   = MathUtil.randomInt(3);
        laneOffsets[index]   = LANE_OFFSETS[laneIndices[index]];

        wayPoints[index].setLaneOffset(laneOffsets[index]);
        wayPoints[index].placeAt(index, ComWayPoint.getRelativeIndex(playerWPIndex, ComWayPoint.DistanceType.AHEAD_NEAR));
        
        models[index].getObject3d().b(true);
        moveComponents[index].reset();

        setGoldVisible(index, false);
        if (respawnCooldown <= 0) {

            setGoldVisible(index, true);
            respawnCooldown = 10000L;
        }
    }
    
	/**
	 * Lanes are re-randomized after the base resets the waypoint components; carStates are left as
	 * they are.
	 */
	@Override
    public void reset2() {
        super.reset2();

        for(int i = 0; i < carCount; ++i) {
            laneIndices[i] = MathUtil.randomInt(3);
            laneOffsets[i] = LANE_OFFSETS[laneIndices[i]];
            wayPoints[i].setLaneOffset(laneOffsets[i]);
        }

        releaseStuck();

        respawnCooldown = 10000L;
    }

	/**
	 * Activates the traffic: drops any fast car and puts carCount / 3 cars (2 of 7, none of 2)
	 * near ahead of the player. The rest enter the FREEZE and RESET cycle.
	 */
	@Override
    public void pause() {
        super.pause();

        releaseStuck();

        int playerWPIndex = wayPointComponent.getCurrentIndex();
        for(int i = 0; i < carCount / 3; ++i) {
            respawnAheadNear(i, playerWPIndex);
        }
        
        respawnEnabled = true;

        active = true;
    }
	
	/**
	 * Deactivates updates after applying the same object call with false to every car model.
	 */
	@Override
    public void resume() {
        super.resume();
        
        for(int i = 0; i < carCount; ++i) {
            models[i].getObject3d().b(false);
        }

        active = false;
    }
    
    /**
     * 金币信息
     */
    public void setGoldVisible(int index, boolean visible) {
        // Out-of-range indices are ignored, and null flags or carriers are skipped, so any car
        // index can be passed safely.
        if((index < 0) || (index >= goldCarriers.length)) {
            return;
        }

        if (goldFlags[index] != null) {
            goldFlags[index].b(visible);
        }
        if (goldCarriers[index] != null) {
            goldCarriers[index].setEnable(visible);
        }
    }
}
