/*
 * Runs the player's car each frame while the race is in PRESTART, START or FINISHING. Steering
 * input from the move component sets the yaw in mRotation, which is then limited and pulled back
 * toward the track direction reported by the waypoint component. update then rebuilds the body
 * matrix, works out a step, and tests that step against NPC, civilian and police cars. The step
 * plus gravity is handed back to the move component. Hits found during the step test reach
 * doCollision through CollisionListener2, which applies the cool-down, yaw correction and speed
 * changes. Shared scratch vectors carry values from one call to the next, so the order of calls
 * inside update matters.
 */
package com.mz.racing.play;

import android.os.Message;

import com.mz.jpctl.math.MathUtil;
import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.camera.ViewModeFollow;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.EntityListener;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.entity.Object3DPair;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.util.camera.CameraManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.buff.ExtraSpeedBuffData;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.components.ComGun;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.ControlConfig;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class PlayerRaceCar extends BasePlayerMovementSystem {

	/**
	 * Set true in onPreStart and false in onStart. While true, calcAssistDrive always steers
	 * toward the track at a faster rate, and doCollision ignores every hit.
	 */
	protected boolean mAIMoving;// 是否由AI驾驶

	protected static final boolean USE_SIMPLE_COLLISION = true; // 使用简化碰撞
	protected final float DEFAULT_BOUNDING_RADIUS = 20.0f; // 碰撞半径
	/**
	 * Factor applied to the rotation speed in turn while the waypoint reports the car in the air,
	 * so only a tenth of the steering survives.
	 */
	protected static final float ROTATION_DAMPING_IN_AIR = 0.1f; // 在空中时旋转减速度
	/**
	 * Milliseconds that doCollision waits after a handled hit before it reacts again; update
	 * counts mCurrentColdDown down by the frame time, stopping at zero.
	 */
	protected static final long INTERNAL_COLD_DOWN = 300L;

	protected ModelComponent[] mNpcModels;
	protected ModelComponent mComModel;
	protected ModelComponent mPoliceModel;
	protected EffectComponent mPlayerEffect;
	protected BuffComponent mPlayerBuff;
	protected ScoreComponent mPlayerScore;

	protected MoveComponent mPlayerMove;
	protected GameEntity mPlayerEntity;// 玩家实体
	protected GameEntity[] mNpcEntities;
	protected ModelComponent[] mCivilianModels;
	protected GameEntity[] mCivilianEntities;
	protected GameEntity mPoliceEntity;

	protected Object3D mPlayerObj;
	protected Object3D mPlayerShadow;

	protected ComAnimationController mComAnimCtr;
	protected ComWayPoint mPlayerWaypoint;
	protected ComCollision mComCollision;
	protected ComGun mGun;
	protected Object3D mAttackByClaw;// 阿飞爪子的模型引用
	protected ParticleEffect mRainDrop;

	/**
	 * Cleared by showGuide once guide progress reaches 207 and both weapon flags are set; after
	 * that showGuide does nothing for the rest of this instance.
	 */
	private boolean mShowPlayerGuide = true; // 是否还需要玩家引导
	/**
	 * Race time in ms after which the second weapon guide may be sent; 0 means the first weapon
	 * guide has not been sent in this race.
	 */
	protected long mShowGuideWeaponTime = 0; // 武器引导时间
	/**
	 * Race time in ms after which the 205 guide may be sent; 0 means the 204 guide has not been
	 * sent yet.
	 */
	protected long mShowGuidePauseTime = 0; // 暂停引导时间
	/**
	 * Static flags shared with other code: showGuide sets the first when a weapon guide goes out,
	 * which blocks the 204 and 205 guides. The second is set when those guides go out, which
	 * blocks the weapon guides. Neither flag is cleared in this class.
	 */
	public static boolean mShowGuideIsWeapon = false;
	public static boolean mShowGuideProgressing = false;
	protected float mRotationSpeed = 0; // 转向速度
	/**
	 * y is the yaw, changed by turn, limitRoate, assist drive, wall contact and doCollision; z is
	 * the roll taken from the ground normal; x is passed to applyForce.
	 */
	protected SimpleVector mRotation = new SimpleVector(); // 旋转角度

	/**
	 * Rotation from the previous frame; update compares its y with the current yaw to give the
	 * animation controller a turn rate.
	 */
	protected SimpleVector mRotationOld = new SimpleVector();
	protected SimpleVector mStep = new SimpleVector(); // 移动步幅
	/**
	 * Created lazily on the first calcCarMoveStep call and overwritten with mStep at the end of
	 * every update.
	 */
	protected SimpleVector mOldStep; // 前一个移动步幅
	/**
	 * Cleared when the waypoint reports the car grounded; otherwise checkCollision combines it
	 * with the vector from updateTrackPosition on each frame, and update adds it to the step.
	 */
	protected SimpleVector mGravity = new SimpleVector();

	/**
	 * Set by calcDeltaAngle from the side of the track and by body roll in update; chooses the
	 * side on which the hit and spark particles spawn.
	 */
	protected int mCollisionOrientation; // 碰撞的方向，-1撞左，1撞右

	/**
	 * shakeScreen writes mShakeRange and this value into the effect component.
	 */
	protected final float mShakeDuration = 500.f;// 画面摇摇持续时间
	protected final float mShakeRange = 4;// 画面摇摇范围
	/**
	 * mCurBreakTime collects frame time and re-arms mPlayBreakSound each time it passes this
	 * value, so the brake sound plays at most once per 2000 ms.
	 */
	protected final long ONCE_BREAK_TIME = 2000; // 刹车音效的最短间隔
	protected long mCurBreakTime;
	protected long mCurrentColdDown;
	private boolean mShowExhaust;
	private int mShowExhaustNum;
	private long mShowExhaustTime;
	
	protected boolean mPlayBreakSound;

	/**
	 * Writes the move component's friction, which turn reads to set the steering rate; does
	 * nothing when there is no move component.
	 */
	public void setTurnStamping(float val) {
		if (mPlayerMove != null)
			mPlayerMove.friction = val;
	}

	protected static float sTurnStamping = 30.0f;
	protected Race.RaceType mRaceType;
	protected RaceContext mRaceContext;

	public static float getAssistDrivePower() {
		return sAssistDriveLerp;
	}

	public static float getAssistDriveAngle() {
		return sAssistDriveAngle;
	}

	public static float getCarControl() {
		return sCarControl;
	}

	/**
	 * Returns -1 when no move component is present.
	 */
	public float getTurnStamping() {
		if (mPlayerMove != null)
			return mPlayerMove.friction;
		return -1;
	}

	// 阿飞是否处于巨爪的姿态
	protected boolean mAfeiClawUniqueSkill = false;

	/**
	 * Optional extra model object named "attackWarning"; it can be null, and updateAttackWaring
	 * checks for that.
	 */
	private Object3D mAttackWaring;

	/**
	 * Milliseconds left to show the warning; showUnderAttackWaring sets it, and updateAttackWaring
	 * counts it down, possibly below zero.
	 */
	private long mShowAttackWaringTime = 0 ;

	/**
	 * Scratch objects reused across methods in one frame. For example, checkForCollisionRound
	 * leaves the heading in mTmpVec_1, which checkCollisionWithNpc reads, and updateTrackPosition
	 * writes mTmpVec_0, which checkCollision then uses. Keep these hand-offs in mind when
	 * reordering calls.
	 */
	protected SimpleVector mTmpVec_0 = new SimpleVector();
	protected SimpleVector mTmpVec_1 = new SimpleVector();
	protected Matrix mTmpMtx_0 = new Matrix();

	/**
	 * Caches every component from the race data. The NPC, civilian and police arrays are optional
	 * and checked for null, but the player entity and its model are used without checks. Installs
	 * CollisionListener2 so that collision pairs sent to the player's listener reach doCollision.
	 * Also fills the static collision-sphere array, which is shared by every instance.
	 */
	public PlayerRaceCar(Race race) {
		super(race);
		mRaceType = race.getType();
		mRaceContext = race.getRaceContext();

		ControlConfig ctlCfg = GameSession.getControlConfig();
		mPlayerEntity = race.getRaceData().playerCar;
		mNpcEntities = race.getRaceData().npcCars;

		// Model arrays are kept parallel to the entity arrays, index for index, because the
		// collision loops read both with the same index.
		if (mNpcEntities != null) {
			mNpcModels = new ModelComponent[mNpcEntities.length];
			for (int i = 0; i < mNpcEntities.length; i++) {
				mNpcModels[i] = (ModelComponent) mNpcEntities[i]
						.getComponent(Component.ComponentType.MODEL3D);
			}
		}

		mCivilianEntities = race.getRaceData().getCivilians();
		if (mCivilianEntities != null) {
			mCivilianModels = new ModelComponent[mCivilianEntities.length];
			for (int i = 0; i < mCivilianEntities.length; i++) {
				mCivilianModels[i] = (ModelComponent) mCivilianEntities[i]
						.getComponent(Component.ComponentType.MODEL3D);
			}
		}

		mPoliceEntity = race.getRaceData().policeCar;
		if (mPoliceEntity != null) {
			mPoliceModel = (ModelComponent) mPoliceEntity
					.getComponent(Component.ComponentType.MODEL3D);
		}

		mPlayerMove = (MoveComponent) mPlayerEntity
				.getComponent(Component.ComponentType.MOVE);
		mPlayerBuff = (BuffComponent) mPlayerEntity
				.getComponent(Component.ComponentType.BUFF);
		mComModel = (ModelComponent) mPlayerEntity
				.getComponent(Component.ComponentType.MODEL3D);
		mPlayerEffect = (EffectComponent) mPlayerEntity
				.getComponent(Component.ComponentType.EFFECT);
		mPlayerScore = (ScoreComponent) mPlayerEntity
				.getComponent(Component.ComponentType.SCORE);
		mAttackWaring = mComModel.getExtraObject3d("attackWarning");

		mPlayerEntity.setListener(new CollisionListener2());
		mComAnimCtr = (ComAnimationController) mPlayerEntity
				.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);

		mPlayerWaypoint = (ComWayPoint) mPlayerEntity
				.getComponent(Component.ComponentType.WAYPOINT);
		mComCollision = (ComCollision) mPlayerEntity
				.getComponent(Component.ComponentType.COLLISION);
		mGun = (ComGun) mPlayerEntity.getComponent(Component.ComponentType.GUN);

		mPlayerObj = mComModel.getObject3d();
		mPlayerShadow = mComModel.getExtraObject3d("shadow");
		// onFinishing undoes this with resetShader after the car crosses the line.
		mComModel.usePlayerShader();

		// 设置辅助转向
		float carAffectRatio = Init.carList.get(PlayerInfo.getInstance().CAR_ID).getHandling();
		    carAffectRatio += Util.getBonusRatio(PlayerInfo.getInstance().CAR_ID);
	    
	    setAssistDriveParams(ctlCfg.getAssistDrivePower(), ctlCfg.getAssistDriveAngle(), carAffectRatio);
		mRotation.b(mPlayerMove.getDirection());
		// The array is static, so each new instance replaces both sphere vectors for all
		// instances.
		mPlayerCollisionSphere[0] = new SimpleVector();
		mPlayerCollisionSphere[1] = new SimpleVector();
	}

	@Override
	public void reset() {
		mShowExhaustNum = 0;
		mShowExhaustTime = 0;
		mShowExhaust = false;
		mShowGuideWeaponTime = 0;
		mShowGuidePauseTime = 0;
		mRotation.b(mPlayerMove.getDirection());
		mRotationOld.b(0.0f, 0.0f, 0.0f);
		mComModel.reset(); // 先reset（先把模型的翻转恢复正常）
		mPlayerMove.reset();

		mCameraOffset = 0;
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		// Only these three race states let the base class drive update; every other state leaves
		// the car untouched.
		return state == Race.State.START || state == Race.State.PRESTART
				|| state == Race.State.FINISHING;
	}

	/**
	 * Signed angle in radians between the car heading and the track forward direction, recomputed
	 * by calcDeltaAngle every frame. It lies roughly in -π..π; limitRoate and calcAssistDrive read
	 * it.
	 */
	protected float mDeltaAngle;

	@Override
	public void update(long timeElapsed) {
		if (mPlayerMove.isEnabled()) {

			updateAttackWaring(timeElapsed);
			
			// Counts the collision cool-down down by the frame time without going below zero.
			if (mCurrentColdDown > 0) {
				mCurrentColdDown = Math.max(0, mCurrentColdDown - timeElapsed);
			}
			mPlayerMove.updateSpeed(timeElapsed);
			// The delta angle must be computed before calcRotate, because limitRoate and
			// calcAssistDrive read it.
			calcDeltaAngle();
			calcRotate(timeElapsed);
			
			if (mComAnimCtr != null) {
				// Yaw rate in radians per second: a change of 0.02 rad over 20 ms gives 1.
				// timeElapsed must be non-zero here, otherwise the float division gives infinity
				// or NaN.
				mComAnimCtr.setTargetAngle((mRotation.y - mRotationOld.y)
						* 1000 / timeElapsed);
				mCurBreakTime+=timeElapsed;
				if(mCurBreakTime>ONCE_BREAK_TIME){
					mCurBreakTime = 0;
					mPlayBreakSound = true;
				}
				// Fires when the body roll is beyond 0.9 of the constant and the speed is above
				// 80% of max speed. This branch plays the brake sound once and clears the flag.
				// The next branch then spawns sparks and smoke on every qualifying frame,
				// including this same one.
				if(Math.abs(mComAnimCtr.getBodyRoll())>0.7539822368615504*0.9
						&&  mPlayerMove.getSpeed()> mPlayerMove.getMaxSpeed()*0.8 && mPlayBreakSound){
					mPlayBreakSound = false;
					SoundManager.getInstance().playSound(R.raw.voice_break);
				}
				if(Math.abs(mComAnimCtr.getBodyRoll())>0.7539822368615504*0.9
						&&  mPlayerMove.getSpeed()> mPlayerMove.getMaxSpeed()*0.8 && !mPlayBreakSound){
					ParticleManager manager = ParticleManager.getInstance();
					// Negative roll selects side 1 and any other roll selects -1; the sparks go to
					// that side.
					mCollisionOrientation = mComAnimCtr.getBodyRoll()<0?1:-1;
					manager.spawnLayered(mCollisionOrientation,
							mComModel.getObject3d(), "huohua",
							-(int) (mComModel.lengthZ / 2.5f));
					manager.spawn(mComModel.getObject3d(),"yanwu");
				}
			}

			// 刷新车身角度
			mComModel.clearRotation();
			// The body matrix is rebuilt on every frame, starting from the yaw, then mRotation.x,
			// and, after ground alignment, mRotation.z.
			Matrix r = mPlayerObj.v();
			r.c(mRotation.y);
			r.a(r.b(mTmpVec_0), mRotation.x);
			mComModel.setRotation(mRotation);
			mPlayerMove.applyForce(mRotation.x, mPlayerWaypoint.isInAir());

			// While not flying, the ground normal is brought into the car's frame, and the roll
			// becomes asin of its x part: an x of 0.5 gives about 0.524 rad. While flying, the
			// roll keeps its last value.
			if (!mPlayerWaypoint.isFlying()) {
				SimpleVector v2 = mTmpVec_0;
				v2.b(mPlayerWaypoint.getGroundNormal());
				r.c(mTmpMtx_0);
				v2.a(mTmpMtx_0);
				mRotation.z = (float) Math.asin(v2.x);

			}
			if (mComAnimCtr != null)
				mComModel.setModelUpAngle(mComAnimCtr.getCurrentAngle());
			r.a(r.d(mTmpVec_0), mRotation.z);
			mComModel.eulerAngles.b(mRotation);

			// The step has to exist before checkCollision, which tests mStep against nearby cars.
			calcCarMoveStep(timeElapsed);

			checkCollision(timeElapsed);

			// Along a wall, the yaw is nudged toward zero by 0.000034 rad per ms: 20 ms gives
			// 0.00068 rad. A positive yaw moves down; zero or negative moves up.
			if (mPlayerWaypoint.isHittingWall()) {
				int transverse = mRotation.y > 0 ? -1 : 1;
				mRotation.y += transverse * timeElapsed * 0.034f
						* 0.001f;
			}

			checkEnclosedSpace();

			updateCameraOffset(mPlayerMove.getTotalSpeed(), timeElapsed);
			// 利用TMP存储计算结果，传进去由MOVE更新
			SimpleVector deltaPos = mTmpVec_0;
			// The step and the gravity are combined in mTmpVec_0, and that same vector is used
			// both to move the car and as the move component's offset.
			deltaPos.b(mStep);
			deltaPos.l(mGravity);
			mPlayerMove.translateBy(deltaPos);
			mPlayerMove.setOffsetVector(deltaPos);
			if (mPlayerShadow != null) {
				updateShadow();
			}
			// mOldStep is guaranteed non-null here because calcCarMoveStep created it earlier in
			// this frame.
			mOldStep.b(mStep);
			mRotationOld.b(mRotation);

			if (mGun != null) {
				mGun.onUpdate(timeElapsed);
			}

			showGuide(); 
			
			// 开启引擎排气粒子（计时）
			startExhaustParticle(timeElapsed);
		}
	}


	/**
	 * Shows the warning object while the timer is positive, except under the EDEFENSIVE_ALL buff;
	 * once the timer runs out, the object is hidden on every frame.
	 */
	private void updateAttackWaring(long timeElapsed) {
		if(mShowAttackWaringTime>0){
			mShowAttackWaringTime-=timeElapsed;
			if (mPlayerBuff
					.hasBuffType(IComBuff.EBuffType.EDEFENSIVE_ALL)) {
				if(mAttackWaring!=null){
					mAttackWaring.b(false);
				}
			} else {
				if(mAttackWaring!=null){
					mAttackWaring.b(true);
				}
			}
			
		}else{
			if(mAttackWaring!=null){
				mAttackWaring.b(false);
			}
		}
	}

	public void showUnderAttackWaring(){
		// The warning lasts 1500 ms from the last call; calling again restarts the time rather
		// than adding to it.
		mShowAttackWaringTime = 1500;
	}

	private void checkEnclosedSpace() {
	}

	/**
	 * A non-zero priority means the player is steering: turn adds yaw and limitRoate trims it.
	 * Assist drive runs only when there is no input and a next waypoint exists, so player input
	 * and assist never act in the same frame.
	 */
	private void calcRotate(long timeElapsed) {
		if (mPlayerMove.priority != 0) {
			// 根据触点位置，计算出默认转向量

			turn(timeElapsed);
			// 超出限定的转向值，则在该步计算中抵消

			mRotation.y = limitRoate(mRotation.y);

		} else {
			mRotationSpeed = 0;
		}

		if (mPlayerMove.priority == 0 && mPlayerWaypoint.getNextWaypoint() != null) {
			calcAssistDrive(timeElapsed);
		}
	}

	

	/**
	 * Hidden while the current waypoint hides shadows. The shadow is placed at the car, dropped
	 * along the ground normal by dist when dist is positive, and given the car's rotation matrix.
	 * Its scale is the clamp of (50 - dist) * 0.02 to 0.2..1, times 0.7: dist 0 gives 0.7, dist 25
	 * gives 0.35, and dist 40 or more gives 0.14.
	 */
	protected void updateShadow() {
		if(mPlayerWaypoint.getWayPoint()!=null &&	mPlayerWaypoint.getWayPoint().hidesShadow())	{
			mPlayerShadow.b(false);
		}else{
			mPlayerShadow.b(true);
		}
		mPlayerShadow.A();
		mPlayerShadow.y();
		SimpleVector tmpVec = mTmpVec_0;
		mPlayerObj.b(tmpVec);
		mPlayerShadow.a(tmpVec);
		tmpVec.l(mPlayerObj.c(mTmpVec_1));
		tmpVec.m(mPlayerWaypoint.getGroundPoint());
		float dist = tmpVec.f(mPlayerWaypoint.getGroundNormal());
		if (dist > 0) {
			tmpVec.b(mPlayerWaypoint.getGroundNormal());
			tmpVec.c(-(dist));
			mPlayerShadow.a(tmpVec);
		}
		mPlayerObj.e(mTmpVec_1);
		mTmpVec_1.c(2.0f);
		mPlayerShadow.a(mTmpVec_1);

		mPlayerShadow.v().d(mPlayerObj.v());

		float scale = Math.max(
				0.2f,
				Math.min(1.0f,
						(50 - dist) * 0.02f));
		scale *= 0.7f;
		mPlayerShadow.f(scale);
	}

	// 计算车子移动的步幅，碰撞前会重新计算下步是否会有碰撞，如碰撞，在碰撞计算中修改
	private void calcCarMoveStep(long timeElapsed) {
		float speed = 180.f;

		// First call only: mOldStep is seeded from the heading and that frame's length, so update
		// can copy into it later.
		if (mOldStep == null) {
			mOldStep = SimpleVector.a();

			mOldStep = mComModel.heading(mOldStep);
			mOldStep.c(mPlayerMove.getTotalSpeed() * timeElapsed * 0.001f);
		}
		if (!mPlayerWaypoint.isFlying()) {
			mComModel.heading(mStep);
		} else {
			mStep.d(mStep);
			mStep.c(Math.max(1.0f - 0.8f * timeElapsed * 0.001f, 0.0f));
		}
		float length = mPlayerMove.getTotalSpeed() * timeElapsed * 0.001f;
		length = length >= speed ? speed : length;
		mStep.c(length);

	}

	/*
	 * 碰撞检测
	 */
	protected void checkCollision(long timeElapsed) {
		mPlayerWaypoint.updateTrackPosition(timeElapsed, mRotation, mStep, mTmpVec_0);

		if (mPlayerWaypoint.isGrounded()) {
			mGravity.b(SimpleVector.ORIGIN);
		} else {
			mGravity.l(mTmpVec_0);
		}
		if (mComCollision.collided) {
			mComCollision.resetCollision();
		}
		boolean hasInvicible = mPlayerBuff
				.hasBuffType(IComBuff.EBuffType.EINVINCIBILITY);
		float radius = hasInvicible ? 1.5f : 1.0f;
		SimpleVector step0 = mStep;
		SimpleVector step1 = checkForCollisionRound(mStep, radius, !hasInvicible, true);// 根据本次计算出的移动步幅重新计算碰撞点
		if (!step1.equals(step0) && !hasInvicible) {
			mComCollision.collided = true;
		}
		if (mPlayerWaypoint.isHittingWall() && !mPlayerWaypoint.isInAir() && !mPlayerWaypoint.isRecovering()) {
			ParticleManager.getInstance().spawnOriented(mCollisionOrientation,
					mComModel.getObject3d(), "hit");
		}
	}

	/**
	 * 转向限制
	 */
	protected float limitRoate(float rotateAngle) {

		if (mPlayerWaypoint.getNextWaypoint() != null) {
			if (mDeltaAngle >= TURN_LIMIT) {
				rotateAngle += -(mDeltaAngle - TURN_LIMIT);
			} else if (mDeltaAngle <= -TURN_LIMIT) {
				rotateAngle += -(mDeltaAngle + TURN_LIMIT);
			}
		}
		return rotateAngle;
	}

	/**
	 * Builds a vector from the car heading measured against the track's forward and left
	 * directions, and takes asin of its x as the angle. When its z is negative (car facing
	 * backward), the angle is mirrored: asin 0.5 = 0.524 becomes π - 0.524 = 2.618.
	 * mPlayerMove.angle gets the value before mirroring. A left value of exactly zero keeps the
	 * previous collision side.
	 */
	private void calcDeltaAngle() {
		SimpleVector tmpVec = Util.vectorB;
		tmpVec = mComModel.heading(tmpVec);
		float destAheadRef = tmpVec.f(mPlayerWaypoint.getForward());
		float destLeftRef = tmpVec.f(mPlayerWaypoint.getTrackLeft());
		tmpVec.b(-destLeftRef, 0, destAheadRef);
		tmpVec.d(tmpVec);
		mDeltaAngle = (float) Math.asin(tmpVec.x);
		mPlayerMove.angle = mDeltaAngle;
		if (tmpVec.z < 0) {
			if (mDeltaAngle > 0) {
				mDeltaAngle = (float) (Math.PI - mDeltaAngle);
			} else if (mDeltaAngle < 0) {
				mDeltaAngle = (float) (-Math.PI - mDeltaAngle);
			}
		}

		if (destLeftRef < 0) {
			mCollisionOrientation = -1;
		} else if (destLeftRef > 0) {
			mCollisionOrientation = 1;
		}

	}

	/**
	 * Largest |mDeltaAngle|, in radians, that limitRoate allows while steering.
	 */
	protected static final float TURN_LIMIT = 0.9424778f;
	protected static final float AIR_RESISTANCE = 0.8f; // 在空中时移动减速度

	/**
	 * Priority 2 steers in direction -1 and any other non-zero priority in +1. The friction passes
	 * through controlAttributeToParameter twice to give the rate. Outside boss fights, the turn is
	 * scaled by the clamp of totalSpeed × 0.002 to 1..3: speed 500 gives 1, 1000 gives 2, 2000
	 * gives 3. The increment is stored in speedFactor before being added to the yaw.
	 */
	private void turn(long timeElapsed) {
		int dir = mPlayerMove.priority == 2 ? -1 : 1;

		float frictionx = controlAttributeToParameter(mPlayerMove.friction);
		float maxRotationSpeed = controlAttributeToParameter(frictionx);
		mRotationSpeed = MathUtil.lerp(mRotationSpeed, dir
				* maxRotationSpeed, 1f);
		// 在空中时减弱转向
		if(mPlayerWaypoint.isInAir()){
			mRotationSpeed*=ROTATION_DAMPING_IN_AIR;
		}
		float a = 1f;
		float raceScale = GameInterface.getInstance().getRaceManager()
		.raceType != Race.RaceType.BOSS_FIGHT ? Math.max(1, Math.min(
		                3f, mPlayerMove.getTotalSpeed() * 0.002f))
		                : 1f;
		a *= raceScale;
		mPlayerMove.speedFactor = 0.001f * a * timeElapsed * mRotationSpeed
		        * mPlayerMove.scale;
		mRotation.y += mPlayerMove.speedFactor;

		// A single 2π correction keeps the yaw within about ±2π, provided one frame's increment
		// stays below 2π.
		if (mRotation.y > (float) (Math.PI * 2)) {
			mRotation.y -= (float) (Math.PI * 2);
		} else if (mRotation.y < -(float) (Math.PI * 2)) {
			mRotation.y += (float) (Math.PI * 2);
		}
	}

	/*
	 * 辅助驾驶
	 */

	protected static float sAssistDriveLerp = 0.05f; // 辅助转向插值系数
	protected static float sAssistDriveLerpBoost = 0.15f; // 辅助转向插值，需要超
	protected static float sAssistDriveAngle = 3.14f; // 辅助转向生效角度
	protected static float sAssistDriveAngleBoost = 3.14f; // 辅助转向生效角度
	protected static float sCarControl = 0f;

	/**
	 * Static, so it changes assist steering for every instance. lerp is capped at 100 and angle at
	 * 360, with no lower bound. The boost lerp is three times lerp (0.05 gives 0.15), and the
	 * boost angle equals angle.
	 */
	public static void setAssistDriveParams(float lerp, float angle,
			float CarAffect) {
		sCarControl = CarAffect;
		if (lerp > 100f) {
			lerp = 100f;
		}
		if (angle > 360f) {
			angle = 360f;
		}
		sAssistDriveLerp = lerp ;
		sAssistDriveLerpBoost = sAssistDriveLerp * 3.f;
		sAssistDriveAngle = angle;
		sAssistDriveAngleBoost = angle ;
	}

	/**
	 * PRESTART and FINISHING use a lerp of 0.1, but boost values override that whenever max speed
	 * exceeds target speed. An AI car is always corrected with t = lerp × 0.03 × ms. The player is
	 * corrected only when |mDeltaAngle| is under the angle, with t = lerp × 0.01 × ms: lerp 0.05
	 * over 20 ms gives 0.01. The interpolated value replaces mDeltaAngle and is taken off the yaw.
	 */
	protected void calcAssistDrive(long timeElapsed) {
		float angle = sAssistDriveAngle;
		float lerp = sAssistDriveLerp;
		Race.State state = GameInterface.getInstance().getRace().getCurrentState();
		if (state == Race.State.PRESTART || state == Race.State.FINISHING) {
			lerp = 0.1F;
		}
		if (mPlayerMove.getMaxSpeed() > mPlayerMove.getTargetSpeed()) {
			angle = sAssistDriveAngleBoost;
			lerp = sAssistDriveLerpBoost;
		}
		if (mAIMoving) {
			mDeltaAngle = MathUtil.lerp(0, mDeltaAngle, lerp * (0.03f * timeElapsed));
			mRotation.y -= mDeltaAngle;
		} else if (Math.abs(mDeltaAngle) < angle) {
			mDeltaAngle = MathUtil.lerp(0, mDeltaAngle,
					lerp * (0.01f * timeElapsed));
			mRotation.y -= mDeltaAngle;
		}
		if (mRotation.y > (float) (Math.PI * 2)) {
			mRotation.y -= (float) (Math.PI * 2);
		} else if (mRotation.y < -(float) (Math.PI * 2)) {
			mRotation.y += (float) (Math.PI * 2);
		}
	}

	public void setAIMoving(boolean mcoming) {
		this.mAIMoving = mcoming;
	}

	public boolean isAIMoving() {
		return mAIMoving;
	}


	/**
	 * Works only when the collision system is on and there is no EDEFENSIVE_ALL buff; otherwise
	 * the input step object itself is returned. The result lives in the shared Util.vectorC, so
	 * the caller must use it before the next call. Every hit is collected in mCollidingObjs, and
	 * when up is set, one Object3DPair goes to the player's listener and so to doCollision.
	 */
	protected SimpleVector checkForCollisionRound(SimpleVector aStep,
			float aRadius, boolean up, boolean report) {
		SimpleVector resultStep = aStep;
		SimpleVector position = mComModel.position(Util.vectorB);
		mComModel.heading(mTmpVec_1);
		SimpleVector direction = mTmpVec_1;

		if (mEnablePlayerCollisionSystem && !mPlayerBuff
				.hasBuffType(IComBuff.EBuffType.EDEFENSIVE_ALL)) {
			SimpleVector ellipsoid = Util.vectorC;
			ellipsoid.b(position);
			ellipsoid.l(aStep);

			// Cleared on each call so the list holds only this test's hits.
			mCollidingObjs.clear();

			// Two player spheres sit along the heading at ±(lengthZ/2 - widthX/2): a length of 40
			// and a width of 16 give ±12.
			mPlayerCollisionSphere[0].b(direction);
			mPlayerCollisionSphere[0].c(mComModel.lengthZ / 2f
					- mComModel.widthX / 2f);
			mPlayerCollisionSphere[0].l(ellipsoid);
			mPlayerCollisionSphere[1].b(direction);
			mPlayerCollisionSphere[1].c(-mComModel.lengthZ / 2f
					+ mComModel.widthX / 2f);
			mPlayerCollisionSphere[1].l(ellipsoid);

			checkCollisionWithNpc(ellipsoid, aRadius, up, report,
					mCollidingObjs);
			checkCollisionWithCivilians(ellipsoid, aRadius, up, report,
					mCollidingObjs);

			// The police check only reports, and never pushes: the squared distance must be under
			// 1600 × r², that is, within 40 × r units, so 40 at r 1 and 60 at r 1.5.
			float mScale = 1600f * aRadius * aRadius;
			if (mPoliceEntity != null) {
				SimpleVector poliPos = mPoliceModel.position(Util.vectorD);
				if (report) {
					if (VectorMath.distanceSquared(ellipsoid, poliPos) < mScale) {
						mPoliceEntity.getListener().onEvent(null);
					}
				}
			}

			if (up && mCollidingObjs.size() > 0) {
				Object3D[] collidingObjs = new Object3D[mCollidingObjs.size()];
				for (int i = 0; i < mCollidingObjs.size(); i++) {
					collidingObjs[i] = mCollidingObjs.get(i);
				}
				Object3DPair pair = new Object3DPair(mPlayerObj, collidingObjs);
				mPlayerEntity.getListener().onEvent(pair);

			}

			ellipsoid.m(position);
			resultStep = ellipsoid;
		}

		return resultStep;
	}

	/**
	 * Reused list that avoids an allocation per frame; it is only valid until the next
	 * checkForCollisionRound call.
	 */
	ArrayList<Object3D> mCollidingObjs = new ArrayList<Object3D>();

	/**
	 * Without up, an overlapping NPC is reported and listed only if it lies ahead of the heading
	 * held in mTmpVec_1, and the car is not pushed. With up, every overlapping NPC is reported and
	 * listed, and the candidate position is moved away from the NPC by the overlap. The voice cue
	 * is skipped in boss fights and while the score bonus is active.
	 */
	protected void checkCollisionWithNpc(SimpleVector ellipsoid, float aRadius,
			boolean up, boolean report, ArrayList<Object3D> collidingObjs) {
		if (mNpcEntities != null) {
			for (int i = 0; i < mNpcEntities.length; i++) {
				SimpleVector npcPos = mNpcModels[i].position(Util.vectorE);
				float collisionRatio = checkForSpheresCollision(mNpcModels[i],
						npcPos, aRadius);
				if (collisionRatio > 0) {
					if (!up) {
						mTmpVec_0.b(npcPos);
						mTmpVec_0.m(ellipsoid);
						mTmpVec_0.d(mTmpVec_0);
						float dot = mTmpVec_1.f(mTmpVec_0);
						if (dot > 0) { // 检测碰撞时，不反弹车子
							if (report) {
								mNpcEntities[i].getListener().onEvent(null);
								if (Race.RaceType.BOSS_FIGHT != mRaceType) {
									if (!mPlayerScore.bonusActive) {
										Util.playVoiceAndNotify(R.raw.voice_collision_break);
									}
								}
							}
							collidingObjs.add(mNpcModels[i].getObject3d());
						}
					} else {
						if (report) {
							mNpcEntities[i].getListener().onEvent(null);
							if (Race.RaceType.BOSS_FIGHT != mRaceType) {
								if (!mPlayerScore.bonusActive) {
									Util.playVoiceAndNotify(R.raw.voice_collision_break);
								}
							}
						}
						if (collidingObjs != null) {
							collidingObjs.add(mNpcModels[i].getObject3d());
						}

						SimpleVector dir = mTmpVec_0;
						dir.b(ellipsoid);
						dir.m(npcPos);
						dir.d(dir);
						dir.c(collisionRatio);
						ellipsoid.b(npcPos);
						ellipsoid.l(dir);
						ParticleManager.getInstance().spawnOriented(mCollisionOrientation, mComModel.getObject3d(), "hit");
					}
				}

			}
		}
	}

	/**
	 * Centres of the player's front and rear spheres, refilled by checkForCollisionRound before
	 * each NPC and civilian test.
	 */
	protected static SimpleVector[] mPlayerCollisionSphere = new SimpleVector[2];

	/**
	 * Treats the other car as two spheres of radius widthX/2 at ±(lengthZ/2 - radius) along its
	 * heading. The combined radius is (radius + player widthX/2 × aRadius) × 0.9: two widths of 16
	 * at aRadius 1 give 14.4, and centres 10 apart give a depth of 4.4. Returns the deepest
	 * overlap, or -1 if none; the rear sphere is tested only when the front sphere found nothing.
	 */
	protected float checkForSpheresCollision(ModelComponent model,
			SimpleVector testPosition, float aRadius) {
		float result = -1f;
		SimpleVector tmpDir = Util.vectorF;
		model.heading(tmpDir);

		float radius = model.widthX / 2.0f;
		float radiusPlus = radius + (mComModel.widthX / 2.0f) * aRadius;
		radiusPlus *= 0.9f;
		SimpleVector npcSpher = Util.vectorG;

		npcSpher.b(tmpDir);
		npcSpher.c((model.lengthZ / 2.0f - radius));
		npcSpher.l(testPosition);

		for (int i = 0; i < mPlayerCollisionSphere.length; i++) {
			float dist = VectorMath.distanceSquared(
					mPlayerCollisionSphere[i], npcSpher);
			if (dist < (radiusPlus * radiusPlus)) {
				dist = radiusPlus - (float) Math.sqrt(dist);
				if (dist >= result) {
					result = dist;
				}
			}
		}

		if (result <= 0) {
			npcSpher.b(tmpDir);
			npcSpher.c((-model.lengthZ / 2.0f + radius));
			npcSpher.l(testPosition);
			for (int i = 0; i < mPlayerCollisionSphere.length; i++) {
				float dist = VectorMath.distanceSquared(
						mPlayerCollisionSphere[i], npcSpher);
				if (dist < (radiusPlus * radiusPlus)) {
					dist = radiusPlus - (float) Math.sqrt(dist);
					if (dist >= result) {
						result = dist;
					}
				}
			}
		}

		return result;
	}

	/**
	 * 检测与路人车辆的碰撞
	 */
	protected void checkCollisionWithCivilians(SimpleVector ellipsoid,
			float aRadius, boolean up, boolean report,
			ArrayList<Object3D> collidingObjs) {
		if (mCivilianEntities != null) {
			for (int i = 0; i < mCivilianEntities.length; i++) {
				if (!mCivilianModels[i].getObject3d().g()) {
					continue;
				}

				SimpleVector npcPos = mCivilianModels[i].position(Util.vectorE);
				float collisionRatio = checkForSpheresCollision(
						mCivilianModels[i], npcPos, aRadius);
				if (collisionRatio > 0) {
					SimpleVector heading = Util.vectorF;
					mComModel.position(heading);
					heading.m(npcPos);
					float dot = heading
							.j(mCivilianModels[i].getObject3d().f(
									Util.vectorG));
					boolean fromLeft = dot < Math.PI / 2.0d;

					if (!up) {
						if (mEnableCollisionDestroy) {
							mCivilianEntities[i].getListener().onEvent(null);
							mCivilianEntities[i].triggerUpdate(mPlayerEntity);

							if (!mPlayerScore.bonusActive) { // 奖励期间	不播放音效
								SoundManager.getInstance().playSound(R.raw.voice_collision_break);
							}
						}
					} else {
						if (!fromLeft
								&& (mPlayerMove.getTotalSpeed() > 180f * 4f
										|| SkillManager.getInstance().isChanged() || mPlayerBuff
										.hasBuffType(IComBuff.EBuffType.EACCELERATOR))) {
						   if(mEnableCollisionDestroy){
                                                  mCivilianEntities[i].getListener().onEvent(null);
    							mCivilianEntities[i].triggerUpdate(mPlayerEntity);
    							shakeScreen();
    							Util.vibrate();
						   }
						}
					}

					if (collidingObjs != null) {
						collidingObjs.add(mCivilianModels[i].getObject3d());
					}

					// 弹开距离
					SimpleVector dir = Util.vectorH;
					dir.b(ellipsoid);
					dir.m(npcPos);
					dir.d(dir);
					dir.c(collisionRatio);
					ellipsoid.b(npcPos);
					ellipsoid.l(dir);
					ParticleManager.getInstance().spawnOriented(mCollisionOrientation, mComModel.getObject3d(), "hit");
				}

			}
		}
	}

	protected void shakeScreen() {
		// Only sets the effect component's hidden flag and the two offsets; the component acts on
		// them elsewhere.
		mPlayerEffect.hidden = true;
		mPlayerEffect.offsetX = mShakeRange;
		mPlayerEffect.offsetY = mShakeDuration;
	}

	/**
	 * Ignored during the cool-down, under EDEFENSIVE_ALL, while AI driving, or in claw pose. If
	 * the first object is the claw, the second one is used instead; a lone claw returns without
	 * starting the cool-down. Only one colliding object is handled, and any others are ignored.
	 */
	private void doCollision(Object3D player, Object3D[] npc) {
		if (mCurrentColdDown > 0) {
			return;
		}
		if (mPlayerBuff.hasBuffType(IComBuff.EBuffType.EDEFENSIVE_ALL)) {
			return;
		}

		if (mAIMoving || isAfeiClawUniqueSkill()) {
			return;
		}
		if (npc != null && npc.length > 0) {

			int realNpcIndex = 0;// 第一个碰撞物是阿飞的爪子时跳过

			if (mAttackByClaw != null && npc[0] == mAttackByClaw) {
				if (npc.length < 2) {
					return;
				}
				realNpcIndex = 1;
			}

			// Starting the cool-down here stops the hits reported on the next few frames (300 ms)
			// from repeating this response.
			mCurrentColdDown = INTERNAL_COLD_DOWN;
			SimpleVector colPos = npc[realNpcIndex].h(Util.vectorH);
				SimpleVector colPosSelf = player.h(Util.vectorI);
				colPosSelf.m(colPos);
				SimpleVector collisionDir = colPosSelf;

				SimpleVector colDir = npc[realNpcIndex].e(Util.vectorJ);
				SimpleVector revColDir = npc[realNpcIndex].d(Util.vectorK);
				SimpleVector colT = npc[realNpcIndex].f(Util.vectorF);
				// 车子轮胎方向
				SimpleVector heading = player.f(Util.vectorG);

				revColDir.c(-1.0f);
				float dot = heading.f(colT);
				float dotCol = colT.f(collisionDir);

				float rotorDir = colT.a(collisionDir, Util.vectorK).f(colDir);
				// 根据碰撞面的角度，校正赛车的朝向
				if (rotorDir > 0) {
					// The yaw turns by (1 - dot) × 0.5, with the sign taken from rotorDir: a dot
					// of 0.6 gives 0.2 rad.
					mRotation.y += (1 * 1.0f - dot) * 0.5f;
				} else {
					mRotation.y -= (1 * 1.0f - dot) * 0.5f;
				}

				if (!mPlayerWaypoint.isInAir()) {
					// A strong positive dotCol gives a 500 ms buff worth 1.2 × the current total
					// speed. A strong negative dotCol cuts speed to 75%, plays the sound and
					// activates the score bonus, unless the penalty is disabled or the skill is
					// active.
					if (dotCol > (0.8f)) {
						BuffComponent buffCom = (BuffComponent) mPlayerMove
								.getComponent(Component.ComponentType.BUFF);
						float extraSpeed = mPlayerMove.getTotalSpeed()
								* 1.2f;
						buffCom.addBuff(new ExtraSpeedBuffData(
								0, 500L,
								extraSpeed, 0.f));
					} else if (!isDisablePenalty()
							&& dotCol < -(0.8f)) {
						if (!SkillManager.getInstance().isSkillActive(
								"collision_not_speeddown")) {
							mPlayerMove.scaleSpeed(0.75f);
							if (!mPlayerScore.bonusActive) { // 奖励期间	不播放音效
								SoundManager.getInstance().playSound(R.raw.voice_collision_break);
							}
							mPlayerScore.activateBonus();
						}
					}
				}

		}
	}

	public void setAttackByClaw(Object3D am) {
		mAttackByClaw = am;
	}

	public Object3D getAttackByClaw() {
		return mAttackByClaw;
	}

	/**
	 * Forwards a reported pair to doCollision; the pair must not be null, since getModel is called
	 * on it directly.
	 */
	private class CollisionListener2 implements EntityListener {

		public CollisionListener2() {
		}

		@Override
		public void onEvent(Object3DPair pair) {
			doCollision(pair.getModel(), pair.getParts());
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		setAIMoving(false);
		mPlayerMove.setFixedSpeedEnabled(false);
		ViewModeFollow vmf = CameraManager.followView;
		if (vmf != null) {
			vmf.setEnabled(true);
		}

	}

	@Override
	protected void onPreStart() {
		super.onPreStart();
		setAIMoving(true);
		mPlayerMove.setFixedSpeedEnabled(true);
		mPlayerMove.setSlowDown(false);
		sCarControl = mPlayerMove.friction;

	}

	public void setAfeiClawUniqueSkill(boolean usingClaw) {
		mAfeiClawUniqueSkill = usingClaw;
	}

	public boolean isAfeiClawUniqueSkill() {
		return mAfeiClawUniqueSkill;
	}

	/**
	 * Updates the shadow once more and restores the normal shader after the car crosses the line.
	 */
	@Override
	protected void onFinishing() {
		if (mPlayerShadow != null) {
			updateShadow();
		}
		// 过线后车子恢复原风貌
		if (mComModel != null) {
			mComModel.resetShader();
		}

	}

	@Override
	protected void onFinished() {
		if (mPlayerShadow != null) {
			updateShadow();
		}

	}

	/**
	 * Sends guide messages to the game view handler in stages. Weapon 1 is sent when progress is
	 * 201 or more and a car is near; it is saved to the player profile and starts a 2 s timer.
	 * Weapon 2 is sent after that timer, again with a car near. Message 204 is sent after 10 s of
	 * race time, and 205 four seconds after 204. mGuideProgress is only read here, so the 204
	 * branch repeats on every frame until it changes elsewhere.
	 */
	protected void showGuide() {
		if (mShowPlayerGuide) {
			if (PlayerInfo.getInstance().mGuideProgress >= 201 
					&& checkHasCarAround() 
					&& PlayerInfo.getInstance().mGuideProgress_Weapon1 == false
					&& !mShowGuideProgressing) {
				Message m = new Message();
				m.what = 23;
				m.arg1 = 202;
				GameViewManager.getInstance().handler.sendMessage(m);
				PlayerInfo.getInstance().mGuideProgress_Weapon1 = true;
				Init.saveCurrentPlayer(GameInterface.getInstance().getActivity());
				mShowGuideWeaponTime = mRaceContext.getRaceTime()
						+ 2000L;
				mShowGuideIsWeapon = true;
			} else if (checkHasCarAround()
					&& PlayerInfo.getInstance().mGuideProgress_Weapon1 == true
					&& PlayerInfo.getInstance().mGuideProgress_Weapon2 == false
					&& mRaceContext.getRaceTime() > mShowGuideWeaponTime
					&& mShowGuideWeaponTime != 0 && !mShowGuideProgressing) {
				Message m = new Message();
				m.what = 23;
				m.arg1 = 203;
				PlayerInfo.getInstance().mGuideProgress_Weapon2 = true;
				Init.saveCurrentPlayer(GameInterface.getInstance().getActivity());
				GameViewManager.getInstance().handler.sendMessage(m);
				mShowGuideIsWeapon = true;
			} else if (mRaceContext.getRaceTime() > 10000
					&& PlayerInfo.getInstance().mGuideProgress < 204
					&& !mShowGuideIsWeapon) {
				Message message = Message.obtain();
				message.what = 23;
				message.arg1 = 204;
				GameViewManager.getInstance().handler.sendMessage(message);
				mShowGuidePauseTime = mRaceContext.getRaceTime()
						+ 4000L;
				mShowGuideProgressing = true;
			} else if (PlayerInfo.getInstance().mGuideProgress == 204
					&& mRaceContext.getRaceTime() > mShowGuidePauseTime
					&& mShowGuidePauseTime != 0 && !mShowGuideIsWeapon) {
				Message message = Message.obtain();
				message.what = 23;
				message.arg1 = 205;
				GameViewManager.getInstance().handler.sendMessage(message);
				mShowGuideProgressing = true;
			}
			if (PlayerInfo.getInstance().mGuideProgress >= 207
					&& PlayerInfo.getInstance().mGuideProgress_Weapon1
					&& PlayerInfo.getInstance().mGuideProgress_Weapon2) {
				mShowPlayerGuide = false;
			}
		}
	}

	/**
	 * Checks the police car first and then the civilians; NPC racers are never checked, so an NPC
	 * close by does not count.
	 */
	protected boolean checkHasCarAround() {
		boolean canAttack = false;
		ModelComponent playModel = (ModelComponent) mPlayerEntity
				.getComponent(Component.ComponentType.MODEL3D);
		SimpleVector playerPos = playModel.position(Util.vectorK);
		if (mPoliceEntity != null
				&& isInAttackRange(playerPos, mPoliceModel.position(Util.vectorJ)) >= 0) {
			canAttack = true;
		} else if (mCivilianModels != null) {
			for (int i = 0; i < mCivilianModels.length; i++) {
				SimpleVector civPos = mCivilianModels[i]
						.position(Util.vectorH);
				if (isInAttackRange(playerPos, civPos) >= 0) {
					canAttack = true;
					break;
				}
			}
		}
		return canAttack;
	}

	/**
	 * Returns the squared distance when it is under 14400, that is, within 120 units, and -1
	 * otherwise; a distance of 0 counts as in range.
	 */
	protected float isInAttackRange(SimpleVector player, SimpleVector npcPosition) {
		float distance = VectorMath.distanceSquared(player, npcPosition);
		return distance < 14400.0f ? distance : -1;
	}

	@Override
	public void onDestroy() {
		mRainDrop = null;
		super.onDestroy();
	}

	/**
	 * After startShowExhaust, this gives three bursts: past 500 ms, past 1000 ms and past 2000 ms
	 * of accumulated time. It fires at most one burst per frame, then stops until restarted.
	 */
	private void startExhaustParticle(long update) {
		if (mShowExhaust) {
			mShowExhaustTime += update;
			if (mShowExhaustNum == 0 && mShowExhaustTime > 500) {
				mShowExhaustNum++;
				showExhaust();
			} else if (mShowExhaustNum == 1 && mShowExhaustTime > 1000) {
				mShowExhaustNum++;
				showExhaust();
			} else if(mShowExhaustNum == 2 && mShowExhaustTime > 2000){
				mShowExhaustNum++;
				showExhaust();
				mShowExhaust = false;
			} 
		}
	}

	/**
	 * Spawns one exhaust effect for each skill entry of the current car and attaches it by the
	 * entry's name.
	 */
	private void showExhaust() {
		int carId = GameSession.getInstance().getPlayerData().getCurrentCar().getId();
		for (CarAttribute.SkillInfo info : GameSession.getInstance().getCarConfigs()
				.getSkillInfos(carId)) {
			ParticleManager.getInstance().spawn(mPlayerObj, "exhaust").attachTo(info.name);
		}
	}

	/**
	 * Restarts the three-burst sequence from zero, even if one is already running.
	 */
	public void startShowExhaust() {
		mShowExhaustNum = 0;
		mShowExhaustTime = 0;
		mShowExhaust = true;
	}

}
