/*
 * Runs a boss skill that drops a robot model from a boss bone and steers it sideways toward the
 * player. It explodes on the first car it touches. onInit clones and scales the model and computes
 * a squared hit radius. use records the bone's world position as the start point, and onUpdate
 * moves through a fall (TARGETING), a 1000 ms chase (LAUNCHING), a 1000 ms armed hold (FIRING) and
 * cool-down.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceScene;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class BossSkill_Robot extends BossSkillLaunchBase{
	
	protected static final String SKELETON_NAME = "bomb_jt";
	protected final long LAUNCH_TIME = 1000L;
	protected final long FIRING_TIME = 1000L;
	protected final float SCALE = 4.0f;
	protected final float SPEED_DOWN = 300.0f;
	protected final float SPEED_HORIZONTAL = 250.0f;
	
	protected BossSkeleton mBossSkeleton;
	protected Object3D mBossWithSkeleton;
	protected Object3D mRobotObject3d;
	protected SimpleVector mRobotStartVector = new SimpleVector();
	protected float mHitRadius;
	protected float mFloorOffset;
	
	public BossSkill_Robot(){		
	}
	
	@Override
	public void onInit(RaceScene rd){
		super.onInit(rd);
		this.mRobotObject3d = ModelLoader.cloneObject(Res.models.get("robot"), true, true);
		this.mRobotObject3d.b("robot");
		this.mRobotObject3d.d(1);
		GameInterface.getInstance().getRace().getGameContext().getWorld().b(mRobotObject3d);
		mRobotObject3d.b(false);
		mRobotObject3d.f(SCALE);
		mRobotObject3d.a(mRobotObject3d.e(Util.tmpVector), (float) Math.PI);
		mHitRadius = setCollisionRadius();
		mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		mBossSkeleton = new BossSkeleton();
		getSkeleton(mBossSkeleton, mBossWithSkeleton, SKELETON_NAME);
		onReset();
	}
	
	@Override
	public void onReset() {
		super.onReset();
		mRobotObject3d.b(false);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public void use() {
		super.use();
		// getSkeletonPos returns a shared scratch vector, so its value is copied at once.
		mRobotStartVector.b(getSkeletonPos());
	}
	
	protected SimpleVector getSkeletonPos(){
		Matrix matrix_skeleton = BossAiBase.msTmpMtx_0;
		Matrix matrix_t = mBossSkeleton.mBossSkeleton.b(mBossSkeleton.mBossSkeletonId).b();
		mBossWithSkeleton.c(matrix_skeleton);
		// The bone's world position comes from combining the pose matrix for the bone with the
		// boss object's matrix.
		matrix_t.a(matrix_skeleton);
		return matrix_t.a(Util.tmpVector);
	}
	
	@Override
	public void onUpdate(long delta){
		if(mStatus == STATUS.NONE){return;}
		SimpleVector bossVector = BossAiBase.msTmpVec_0;
		SimpleVector playerVector = BossAiBase.msTmpVec_1;
		if(mStatus == STATUS.TARGETING){
			mRobotObject3d.b(true);
			mRobotObject3d.f(SCALE);
			mTime += delta;
			// Falls at 300 units per second: a 16 ms frame lowers it by 4.8.
			mRobotStartVector.y -= SPEED_DOWN * delta * 0.001f;
			// Clamped to half the robot's height so it rests on the floor, then the chase begins.
			if(mRobotStartVector.y <  mFloorOffset){
				mRobotStartVector.y = mFloorOffset;
				mStatus = STATUS.LAUNCHING;
				mTime = 0;
			}
			// The start point follows the boss's z travel so the robot keeps pace while falling.
			mRobotStartVector.z += mBossAi.getBossMoveDistanceZ();
			mRobotObject3d.A();
			mRobotObject3d.a(mRobotStartVector);
		}
		else if(mStatus == STATUS.LAUNCHING){
			if(mTime<LAUNCH_TIME){
				mTime += delta;
				mRobotObject3d.b(bossVector);				
				playerVector.b(mBossAi.getCachedPlayerPos());
				// Sideways step toward the player's x, capped at 250 units per second. With a 20
				// ms frame the cap is 5, and a smaller gap is closed exactly instead.
				float movex = SPEED_HORIZONTAL * delta * 0.001f;
				float x = 0;
				if(bossVector.x>playerVector.x){
					if(bossVector.x - playerVector.x>movex){
						x = -1 * movex;
					}else{
						x = playerVector.x - bossVector.x;
					}
				}else{
					if(playerVector.x - bossVector.x>movex){
						x = 1 * movex;
					}else{
						x = playerVector.x - bossVector.x;
					}
				}
				mRobotObject3d.a(x, 0, 5);
			}else{
				mStatus = STATUS.FIRING;
				mTime = 0;
			}
			// The first argument receives the player position and the second the robot position.
			checkCollision(bossVector, playerVector);
		}else if(mStatus == STATUS.FIRING){
			checkCollision(bossVector, playerVector);
			if(mTime<FIRING_TIME){
				mTime += delta;
			}else{
				mStatus = STATUS.COOL_DOWN;
				mTime = 0;
			}
		}else if(mStatus == STATUS.COOL_DOWN){
			mTime += delta;
			if(mTime>mCoolDownTime){
				onReset();
			}
		}
	}
	
	private void checkCollision(SimpleVector playerVector,SimpleVector robotVector){
		ModelComponent mc;
		playerVector.b(mBossAi.getCachedPlayerPos());
		// The robot's position is handed to isHitAnyCar. On a hit the "explode" effect plays on
		// that car, the robot hides and cool-down starts.
		robotVector.b(mRobotObject3d.h(Util.tmpVector));
		GameEntity playerCar = isHitAnyCar(robotVector, mHitRadius);			
		if(playerCar != null){
			mc = (ModelComponent) playerCar.getComponent(Component.ComponentType.MODEL3D);
			ParticleManager.getInstance().spawn(mc.getObject3d(), "explode").setActive(true);
			mRobotObject3d.b(false);
			mStatus = STATUS.COOL_DOWN;
			mTime = 0;
		}
	}
	
	/**
	 * Averages the robot's horizontal diagonal and the player car's footprint diagonal, each
	 * scaled when u() exceeds 1, and returns the square. For example, a robot at 30 by 40 gives 50
	 * and a car at 60 by 80 gives 100; their mean is 75, so 5625 is returned. It also sets
	 * mFloorOffset to half the robot's scaled height.
	 */
	protected float setCollisionRadius(){
		Object3D o3d = mRobotObject3d;
		float[] minMax = o3d.C().f();
		float x,y,z;
		x = minMax[1] - minMax[0];
		y = minMax[3] - minMax[2];
		z = minMax[5] - minMax[4];
		float result = x *x + z * z;
		result = (float) Math.sqrt(result);
		if(o3d.u() > 1){
			result *= o3d.u();
			y *= o3d.u();
		}
		mFloorOffset = y * 0.5f;
		ModelComponent mc = (ModelComponent) mRaceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
		float xi,zi,ri;
		xi = mc.widthX;
		zi = mc.lengthZ;
		ri = (float) Math.sqrt(xi*xi+zi*zi);
		if(mc.getObject3d().u() > 1){
			ri *= mc.getObject3d().u();
		}
		result += ri;
		result *= 0.5f;
		return result * result;
	}
}
