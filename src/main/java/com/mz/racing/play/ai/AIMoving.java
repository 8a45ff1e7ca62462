/*
 * Base for AI-driven car groups: it caches each car's model, move and waypoint components in
 * parallel arrays and drives every car along its waypoints each update. moveCar updates speed,
 * calls steerCar to turn the model toward a point on the current waypoint, then advances along the
 * waypoint and translates the model. The tmp* vectors are shared scratch space reused for every
 * car and call, so their contents are valid only within one call. pause and resume switch fixed
 * speed off and on for all cars.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public abstract class AIMoving {

    public enum AIMovingType {
        AIMoving_None,
        AIMoving_Racer,
        AIMoving_Civilian,
        AIMoving_Police
    }
    
    protected SimpleVector tmpDirection             = SimpleVector.a();
    protected SimpleVector tmpFrom                  = SimpleVector.a();
    protected SimpleVector tmpMove                  = SimpleVector.a();
    protected SimpleVector tmpPosition              = SimpleVector.a();
    protected SimpleVector tmpNormal                = SimpleVector.a();
    protected SimpleVector tmpResult                = SimpleVector.a();

    protected SimpleVector upVector                 = SimpleVector.a(0, 1, 0);

    protected SimpleVector tmpNormalAlt             = SimpleVector.a();
    protected SimpleVector tmpOrientation           = SimpleVector.a();
    
    protected int carCount;
    protected GameEntity[] cars;

    protected ModelComponent[] models;
    protected MoveComponent[] moveComponents;
    protected ComWayPoint[] wayPoints;

    /**
     * Not allocated here; subclasses that use lane offsets must create it.
     */
    protected float[] laneOffsets;
    /**
     * Multiplies each car's move distance; reset to 1.0 by reset2.
     */
    protected float[] speedScales;
    protected float[] secondarySpeedScales;
    
    protected AIMovingType movingType;
    
    public AIMoving(
            // 所有车辆对象列表
            GameEntity[] cars) {
        // carCount comes from the cars array, and every per-car array below has this length.
        this.carCount = cars.length;
        this.cars = cars;
        
        models       = new ModelComponent[carCount];
        moveComponents      = new MoveComponent[carCount];
        wayPoints    = new ComWayPoint[carCount];

        speedScales          = new float[carCount];    
        secondarySpeedScales = new float[carCount];

        for(int i = 0; i < carCount; ++i) {
            models[i] = (ModelComponent)cars[i].getComponent(Component.ComponentType.MODEL3D);
            moveComponents[i] = (MoveComponent)cars[i].getComponent(Component.ComponentType.MOVE);
            wayPoints[i] = (ComWayPoint)cars[i].getComponent(Component.ComponentType.WAYPOINT);

            speedScales[i] = 1.0f;   
            secondarySpeedScales[i] = 1.0f;
        }
    }
    
    public void reset2() {
        for(int i = 0; i < carCount; ++i) {
            wayPoints[i].reset();
            models[i].reset();
            /** 重置状态 */
            moveComponents[i].reset();
            
            speedScales[i] = 1.0f;
            secondarySpeedScales[i] = 1.0f;
        }
    }
    
    public void update(long deltaTime) {
        /** 不同类型的车辆，模拟方式 */
        for(int i = 0; i < carCount; ++i) {
            moveCar(deltaTime, i);
        }
    }

    protected void steerCar(long deltaTime,
                ModelComponent model,
                MoveComponent moveCom,
                ComWayPoint wayPointCom) {
        // The steering target is built from the current waypoint's end and start positions and its
        // length scaled by progress. The direction from the model to that target is then blended
        // with the current heading.
        WayPoint wp = wayPointCom.getCurrentWayPoint();
        /** 获取WayPiece段的终点坐标 */
        tmpMove.b(wp.getEndPosition());
        tmpMove.c(100);
        tmpMove.l(wp.getStartPosition());
        wp.getTransform().b(tmpPosition);
        tmpPosition.c(wp.getLength() * wayPointCom.getProgress());
        tmpMove.l(tmpPosition);
        /** 当前模型的坐标位置 */
        SimpleVector modelPosition = model.position(Util.vectorB);
        // 方向向量::
        tmpDirection.b(tmpMove);
        tmpDirection.m(modelPosition);
        tmpDirection.d(tmpDirection);
        model.getObject3d().f(tmpFrom);

        // Despite its name, dt holds the car's speed here.
        float dt = moveCom.getSpeed();
        // k equals deltaTime * speed / 200000 clamped to 0..1: speed 200 over 16 ms gives 0.016.
        // At speed 0 the divisor is infinite, so k is 0 and the car does not turn.
        float k = MathUtil.clamp(deltaTime / (200000.0f / dt), 0, 1);

        // 线性插值法
        VectorMath.interpolate(tmpFrom, tmpDirection, k, tmpNormal);
        tmpResult.b(tmpNormal.x, tmpNormal.y, tmpNormal.z);

        SimpleVector angleVec = model.getObject3d().f(Util.vectorC);
        model.getObject3d().a(tmpResult, upVector);
        tmpOrientation.b(angleVec);
        tmpOrientation.m(tmpResult);
    }
    
    protected void moveCar(long deltaTime, int index) {
        // deltaTime is a long, so 16 ms becomes 1 ms under slow time.
        if(CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.SLOW_TIME)) {
            deltaTime *= 0.1f;
        }
        
        MoveComponent moveCom   = moveComponents[index];
        ModelComponent modelCom = models[index];
        ComWayPoint wpCom       = wayPoints[index];
        if(moveCom.isEnabled()) {
            /** 获取新速度 */
            moveCom.updateSpeed(deltaTime);
            if(moveCom.getSpeed() < 0) {
                moveCom.setSpeed(0.00001f);
            }
            // 转变方向
            steerCar(deltaTime, modelCom, moveCom, wpCom);

            modelCom.heading(tmpMove);
            // 移动距离::
            float moveDist = moveCom.getTotalSpeed() * deltaTime * 0.001f * speedScales[index];
            // Caps a single step at 180 units.
            if(moveDist >= 180.0f) {
                moveDist = 180.0f;
            }
            tmpMove.c(moveDist);
            wpCom.advance(deltaTime, tmpPosition, tmpMove, tmpNormal, 1);
            
            // Applies a force from the x component written by advance, plus the boost flag; the
            // civilian override leaves this step out.
            moveCom.applyForce(tmpPosition.x, wpCom.hasSpeedBoost());

            // A wall hit drops the normal correction so only the forward move is applied.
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
     * Turns fixed speed off for every car; resume turns it back on.
     */
    public void pause() {
        for(MoveComponent moveCom: moveComponents) {
            moveCom.setFixedSpeedEnabled(false);
        }
    }
    
    public void resume() {
        for(MoveComponent moveCom: moveComponents) {
            moveCom.setFixedSpeedEnabled(true);
        }
    }
}
