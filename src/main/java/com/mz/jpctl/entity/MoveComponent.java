/*
 * Moves the entity's ModelComponent using a speed that integrates startSpeed as an acceleration
 * per second and is clamped to between 0 and maxSpeed, unless fixed-speed mode overrides it. The
 * component must be added after a MODEL3D component, because onAddedToGameEntity looks that one up
 * and throws if it is missing. approach, moveForward and moveAlong turn speed plus speedOffset and
 * a millisecond delta into a translation; only approach updates speed first. applyForce and
 * applyBrake reshape the acceleration or the speed, and reset restores the values that setup
 * saved.
 */
package com.mz.jpctl.entity;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.debug.Assertions;
import com.threed.jpct.SimpleVector;

/**
 * 实体移动组件
 * 
 */
public class MoveComponent extends Component {

	/**
	 * 加速度 和 最大速度
	 * */
	private float startSpeed;
	/**
	 * Upper bound of the clamp in updateSpeed; reset restores it from targetSpeed.
	 */
	private float maxSpeed;

	// 每帧实时速度
	private float speed;
	/**
	 * Added to speed when moving and in getTotalSpeed, but never clamped, and not part of
	 * approach's reach test.
	 */
	private float speedOffset;

	/**
	 * 目标速度, 重置时作为最大速度
	 * */
	private float targetSpeed;

	/**
	 * 重置时作为加速度
	 * */
	private float maxSpeedLimit;

	/**
	 * Stored by setup, which also passes the same value to setFriction.
	 */
	private float decelRate;

	private float lockedSpeed;

	/**
	 * Static scratch vectors shared by all instances; moveForward returns tmpVectorA itself, so
	 * its value holds only until the next movement call.
	 */
	private final static SimpleVector tmpVectorA = new SimpleVector();
	private final static SimpleVector tmpVectorB = new SimpleVector();
	private final static SimpleVector tmpVectorC = new SimpleVector();

	public float scale = 1;

	protected ModelComponent modelComponent;
	public float angle;
	public float speedFactor;
	public float turnRate;
	private float epsilon = 0.015f;

	public float friction;
	private boolean fixedSpeedEnabled = false;
	private boolean slowDown = false;
	/**
	 * Stays -1 until setFixedSpeed receives a positive value, because non-positive values are
	 * ignored.
	 */
	private float fixedSpeed = -1;// 固定速度

	public float minSpeedDelta = 20;
	public int priority = 0;

	private SimpleVector offsetVector = new SimpleVector();

	private SimpleVector direction;
	private boolean enabled = true;

	public MoveComponent() {
	}

	public void setFixedSpeedEnabled(boolean fixedSpeedEnabled) {
		this.fixedSpeedEnabled = fixedSpeedEnabled;
	}

	public void setSlowDown(boolean slowDown) {
		this.slowDown = slowDown;
	}

	public void setFixedSpeed(float fixedSpeed) {
		if (fixedSpeed > 0) {
			this.fixedSpeed = fixedSpeed;
		}

	}

	public void setDirection(SimpleVector direction) {
		this.direction = direction;
	}

	public SimpleVector getDirection() {
		return direction;
	}

	public void updateSpeed(long deltaTime) {
		// startSpeed acts per second: with startSpeed 10 and deltaTime 16 ms, speed gains 0.16
		// before being clamped to between 0 and maxSpeed.
		this.speed += this.startSpeed * deltaTime * 0.001f;
		this.speed = MathUtil.clamp(this.speed, 0, maxSpeed);
		// Fixed mode replaces the integrated speed outright, using half of maxSpeed when slowed
		// and fixedSpeed otherwise, which is -1 if it was never set.
		if (fixedSpeedEnabled) {
			if (slowDown) {
				this.speed = this.maxSpeed * 0.5f;
			} else {
				this.speed = this.fixedSpeed;
			}
		}
	}

	/**
	 * Approaches a target with the current speed.
	 * 
	 * @param target
	 *            the target to approach
	 * @param eslapsed
	 *            elapsed time in milliseconds
	 * @return true if the target was reached
	 */
	public boolean approach(SimpleVector target, long eslapsed) {
		Assertions.assertNotNull(target);
		Assertions.assertNotNull(modelComponent);

		// 获取需要移动向量
		SimpleVector toTarget = tmpVectorA;
		toTarget.b(target);
		// 计算需要移动向量
		toTarget.m(modelComponent.position(tmpVectorB));

		tmpVectorC.b(toTarget);
		// Turns the model toward the target before moving, passing the vector from upSide as the
		// second argument.
		modelComponent.setOrientation(tmpVectorC,
				modelComponent.upSide(tmpVectorB));

		// 每帧动态更新速度
		updateSpeed(eslapsed);

		boolean reached = false;
		// 如果需要移动量小于直接移动量,就直接translate
		if ((this.speed * eslapsed * 0.001f) >= toTarget.c()) {
			translateBy(toTarget);
			reached = true;
		} else {
			moveAlong(toTarget, eslapsed);
		}

		return reached;

	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isMoving() {
		return getTotalSpeed() > 0;
	}

	public SimpleVector moveForward(long deltaTime) {
		modelComponent.heading(tmpVectorA);
		// The factor is (speed + speedOffset) times elapsed seconds; for example, 10 + 2 over 500
		// ms gives 6.
		tmpVectorA.c((this.speed + this.speedOffset) * deltaTime * 0.001f);

		modelComponent.translate(tmpVectorA);
		return tmpVectorA;
	}

	public void moveAlong(SimpleVector direction, long deltaTime) {
		direction.d(tmpVectorA);
		tmpVectorA.c(
				(this.speedOffset + this.speed) * deltaTime * 0.001f);

		modelComponent.translate(tmpVectorA);
	}

	/**
	 * 按指定向量移动物体
	 * 
	 * @param moveBy
	 */
	public void translateBy(SimpleVector moveBy) {
		modelComponent.translate(moveBy);
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public boolean applyBrake(long eslapsed) {
		if (fixedSpeedEnabled) {
			return false;
		}
		// Braking scales with the turn angle: angle pi/2 over 100 ms multiplies speed by 1 - 1 *
		// 0.05 = 0.95, while an angle of 0 leaves speed unchanged.
		this.speed *= 1 - (float) ((Math.abs(this.angle) / (Math.PI / 2))
				* (eslapsed * 0.0005f));

		return true;
	}

	public void scaleSpeed(float multiplier) {
		this.speed *= multiplier;
	}

	/**
	 * 加速和减速
	 * 
	 * @param forcePercent
	 *            小于0 代表向后减速
	 * @param isReverseDrive
	 *            是否为倒车行驶
	 */
	public void applyForce(float forcePercent, boolean isReverseDrive) {

		// 查看默认阈值
		float delta = Math.max(minSpeedDelta, speed * 0.02f
				* minSpeedDelta);
		delta *= MathUtil.abs(forcePercent);

		// At speed 0 the reset acceleration maxSpeedLimit is used instead of dividing.
		float percentage = speed != 0 ? maxSpeedLimit * targetSpeed / speed : maxSpeedLimit;
		// 如果调转方向 代表前进变后退
		if (forcePercent < 0) {
			if(isReverseDrive) {
				setStartSpeed(-delta);
			} else {
				setStartSpeed(maxSpeedLimit);
			}
		} else {
			setStartSpeed(
					percentage - delta);
		}
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public float getTargetSpeed() {
		return targetSpeed;
	}

	public void setTargetSpeed(float targetSpeed) {
		this.targetSpeed = targetSpeed;
	}

	public float getLockedSpeed() {
		return lockedSpeed;
	}

	public void setLockedSpeed(float lockedSpeed) {
		this.lockedSpeed = lockedSpeed;
	}

	public float getMaxSpeedLimit() {
		return maxSpeedLimit;
	}

	public void setMaxSpeedLimit(float maxSpeedLimit) {
		this.maxSpeedLimit = maxSpeedLimit;
	}

	public float getDecelRate() {
		return decelRate;
	}

	public void setDecelRate(float decelRate) {
		this.decelRate = decelRate;
	}

	public float getStartSpeed() {
		return startSpeed;
	}

	public float getTotalSpeed() {
		return speed + speedOffset;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.MOVE;
	}

	/**
	 * targetSpeed and maxSpeedLimit keep maxSpeed and startSpeed here so that reset can restore
	 * them.
	 */
	public void setup(float startSpeed, float maxSpeed, float decelRate,
			float epsilon) {
		setStartSpeed(startSpeed);
		setMaxSpeed(maxSpeed);
		setFriction(decelRate);
		this.targetSpeed = maxSpeed;
		this.lockedSpeed = targetSpeed;
		this.maxSpeedLimit = startSpeed;
		this.decelRate = decelRate;
		this.epsilon = epsilon;
	}

	/**
	 * 重置所有的移动速度的初始状态
	 */
	@Override
	public void reset() {
		// speedOffset, the fixed-speed flags and the direction are left unchanged.
		speed = 0;
		enabled = true;
		maxSpeed = targetSpeed;
		startSpeed = maxSpeedLimit;
		offsetVector.b(0, 0, 0);
	}

	public void setStartSpeed(float startSpeed) {
		this.startSpeed = startSpeed;
	}

	public void setSpeedOffset(float speedOffset) {
		this.speedOffset = speedOffset;
	}

	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setOffsetVector(SimpleVector simpleVector) {
		offsetVector.b(simpleVector);
	}

	public void setFriction(float friction) {
		this.friction = friction;
	}

	public void setSpeedValue(float speed) {
		this.speed = speed;
	}

	@Override
	protected void onAddedToGameEntity(GameEntity entity) {
		super.onAddedToGameEntity(entity);

		// Works only because the super call above has already set the parent; a MODEL3D component
		// must be on the entity first.
		modelComponent = (ModelComponent) getComponent(ComponentType.MODEL3D);
		if (modelComponent == null)
			throw new RuntimeException(
					"Need to add a component of ComModel to this entity to enable ComMove!Entity: "
							+ getParentGameEntity().getName());
	}

}
