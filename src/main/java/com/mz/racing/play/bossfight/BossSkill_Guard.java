/*
 * Runs a boss skill as a state machine stepped by onUpdate. use() places two robots at the boss's
 * left and right arm bones and enters TARGETING, where they descend to half their own height.
 * LAUNCHING then carries them along with the boss for five seconds while a shared pool of bullets
 * fires every two seconds and smoke starts after three seconds. FIRING steers both robots toward
 * the player for two seconds and checks each one for a hit, and COOL_DOWN waits mCoolDownTime
 * before calling onReset. onInit must run first because it builds the robots, bone lookups, bullet
 * pool and squared hit radius.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

/**
 * 守护机器人 : 拉出两个机器人，两个机器人分别发射子弹。两秒后爆炸
 *
 */
public class BossSkill_Guard extends BossSkillLaunchBase {


    /**
     * 机器人降落速度
     * ms*0.001f * speed  ==>  距离(米)
     */
    private static final long DOWN_OF_ROBOT_TIME = 300;
    /**
     * 作战总时间(发射子弹时间)
     */
    private static final long FIGHT_OF_ROBOT_TIME = 5000;// 5秒
    /**
     * 机器人冲向玩家的时间
     */
    private static final long LAUNCH_TIME = 2000;// 2秒
    /**
     * Sizes every per-robot array, but onInit fills exactly two bone names, so raising it also
     * needs more entries in mLatchBoneName.
     */
    private static final int NUM_OF_ROBOT = 2;
    /**
     * Size of the bullet pool; when no bullet is idle, a robot's shot for that interval is
     * skipped.
     */
    private static final int NUM_OF_SHOOT = 4;
    /**
     * 机器人缩放
     */
    private static final float SCAL_OF_ROBOT = 5.0f;
    /**
     * 前后进速度
     */
    private static final int SPEED_DIR_OF_ROBOT = 80;
    /**
     * 左右平移速度
     */
    private static final int SPEED_HORIZONTAL = 120;
	
	 private String mLatchBoneName[] = new String[NUM_OF_ROBOT];
	 
	 private ThreeBoss mThreeBoss;
	 private Object3D[] mRobot;
	 private BossSkeleton mBossSkeleton[];
	 /**
	  * Squared hit distance from setCollisionRadius, compared by isHitAnyCar.
	  */
	 private float mHitRange;
	 private ArrayList<RobotOneBullet> mRobotShoots = new ArrayList<RobotOneBullet>();
	 /**
	  * Milliseconds spent in the current state, set back to 0 on every state change.
	  */
	 private long mTime;
	 /**
	  * Working position of each robot, changed every frame and then applied to its model.
	  */
	 private SimpleVector[] mStartPosOfRobot;
	 /**
	  * Accumulates frame time toward the next shot interval.
	  */
	 private long mlauchCurrentTime;
	 /**
	  * Half the robot's scaled height, used as the floor of the descent.
	  */
	 private float mHighOfset;
	 private Object3D mBossWithSkeleton;
	 
	//子弹发射间隔与烟雾
		private long SHOOT_LAUCH_TIME = 2000;
		private ArrayList<ParticleEffect> mParticles = new ArrayList<ParticleEffect>();
		private boolean mAddParticle = false;
	 
	@Override
	public void onInit(RaceScene raceScene) {
		super.onInit( raceScene);
		// The cast requires the boss AI to be a ThreeBoss.
		mThreeBoss = (ThreeBoss) mBossAi;
		
		mRobot = new Object3D[NUM_OF_ROBOT];
		
		World world = GameInterface.getInstance().getCurrentGame().getGameContext().getWorld();
		mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		mBossSkeleton = new BossSkeleton[NUM_OF_ROBOT];
		mStartPosOfRobot = new SimpleVector[NUM_OF_ROBOT];
		mLatchBoneName[0] = "left_arm_jt";
		mLatchBoneName[1] = "right_arm_jt";
		for (int i = 0; i < NUM_OF_ROBOT; i++) {
			mRobot[i] = ModelLoader.cloneObject(Res.models.get("robot"),true,true);
			mRobot[i].b("boss_xiaodi");
			mRobot[i].f(SCAL_OF_ROBOT);
			world.b(mRobot[i]);
			mRobot[i].d(1);
			mRobot[i].a(mRobot[i].e(Util.tmpVec), (float) Math.PI);
			
			mRobot[i].b(false);
			
			mBossSkeleton[i] = new BossSkeleton();
			mStartPosOfRobot[i] = new SimpleVector();
			// Fills the skeleton entry for the named bone, which setStartPosOfRobot reads in
			// use().
			getSkeleton(mBossSkeleton[i], mBossWithSkeleton,mLatchBoneName[i]);
		}
		
		for(int i=0 ; i< NUM_OF_SHOOT; i++){
			RobotOneBullet shoot = new RobotOneBullet(world, mBossAi, this);
			mRobotShoots.add(shoot);
		}
		
		// Must follow robot creation because it reads mRobot[0], and it also sets mHighOfset.
		mHitRange = setCollisionRadius();
	}
	
	@Override
	public void onReset( ) {
		super.onReset();
		for (int i = 0; i < NUM_OF_ROBOT; i++) {
			// Null checks are needed because onDestroy clears the robot references.
			if (mRobot[i] != null) {
				mRobot[i].b(false);
			}
			if (mStartPosOfRobot[i] != null) {
				mStartPosOfRobot[i].b(SimpleVector.ORIGIN);
			}
		}
		for(int j=0 ; j<NUM_OF_SHOOT ; j++){
			mRobotShoots.get(j).reset();
		}
		
		
	}
	@Override
	public void use() {
		super.use();
		mStatus = STATUS.TARGETING;
			
			for (int i = 0; i < NUM_OF_ROBOT; i++) {
				mRobot[i].b(true);

				// Start positions are taken when the skill is used, so the robots appear wherever
				// the arms are at that moment.
				setStartPosOfRobot(i);
				
			}
			//guard实现的播放动画的方法
			mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.EXIAODI;
				
				mIsUseSkill = true;
			
	}
	private void setStartPosOfRobot(int index){
		// Shared static scratch matrix, so its contents are valid only within this call.
		Matrix msTmpMtx_0 = BossAiBase.msTmpMtx_0;
		
		// Looks up the bone's matrix by the id stored in the skeleton entry, then combines it with
		// the boss's world matrix to give the start position.
		Matrix matrix = mBossSkeleton[index].mBossSkeleton.b(mBossSkeleton[index].mBossSkeletonId).b();
		
		mBossWithSkeleton.c(msTmpMtx_0);//获取世界矩阵
		matrix.a(msTmpMtx_0);
		mStartPosOfRobot[index].b(matrix.a(Util.tmpVec));
	}
	@Override
	public void onUpdate(long lastTime) {
		if (mStatus != STATUS.NONE) {
			
		
			
			for (int i = 0; i < NUM_OF_ROBOT; i++) {
				mRobot[i].f(SCAL_OF_ROBOT);
			}

			Matrix msTmpMtx_0 = BossAiBase.msTmpMtx_0;
			SimpleVector msTmpVec_0 = BossAiBase.msTmpVec_0;
			SimpleVector msTmpVec_1 = BossAiBase.msTmpVec_1;
			
			if ( mStatus == STATUS.TARGETING) {
				//降的过程
				for (int i = 0; i < NUM_OF_ROBOT; i++) {
					// DOWN_OF_ROBOT_TIME acts as a speed per second; a 16 ms frame lowers y and z
					// by 300*16*0.001 = 4.8 each.
					mStartPosOfRobot[i].y -= DOWN_OF_ROBOT_TIME * lastTime * 0.001f;
					mStartPosOfRobot[i].z -= DOWN_OF_ROBOT_TIME * lastTime * 0.001f;
					// Whichever robot reaches the floor first moves both robots to LAUNCHING and
					// restarts mTime.
					if (mStartPosOfRobot[i].y < mHighOfset) {
						mStartPosOfRobot[i].y = mHighOfset;
						mStatus = STATUS.LAUNCHING;
						mTime = 0;
					}

					
					// Adding the boss's movement keeps each robot in step with the boss.
					mStartPosOfRobot[i].z +=mBossAi.getBossMoveDistanceZ(); 
					mStartPosOfRobot[i].x += mThreeBoss.getBossMoveOfX();// boss发射导弹时x轴移动的距离
					mRobot[i].A();
					
					mRobot[i].a( mStartPosOfRobot[i]);
				}
				return;
			}else if ( mStatus == STATUS.LAUNCHING) {
				mTime += lastTime;
				// LAUNCHING lasts until FIGHT_OF_ROBOT_TIME (5000 ms) has accumulated.
				if (mTime <= FIGHT_OF_ROBOT_TIME) {
					mlauchCurrentTime +=lastTime;
					
					for (int i = 0; i < NUM_OF_ROBOT; i++) {
						
						mStartPosOfRobot[i].z +=mBossAi.getBossMoveDistanceZ(); 
						mStartPosOfRobot[i].x += mThreeBoss.getBossMoveOfX();// boss发射导弹时x轴移动的距离
						mRobot[i].A();
						
						mRobot[i].a( mStartPosOfRobot[i]);
						//子弹出炮
						if(mlauchCurrentTime > SHOOT_LAUCH_TIME){
							for(int j= 0; j<NUM_OF_SHOOT ; j++){
								RobotOneBullet shoot = mRobotShoots.get(j);
								 //找到一个没有工作的子彈
								if(shoot.getShootAction()){
									shoot.OnInit( mRobot[i].b(Util.tmpVec2));
									break;
								}
							}
							// The interval is subtracted only after index 1, so both robots fire
							// in the same frame; an accumulator of 2016 fires twice and drops to
							// 16.
							if(i == 1)
							mlauchCurrentTime-= SHOOT_LAUCH_TIME;
						}
					
					}
					
					//子弹跟新
					for(int j= 0; j<NUM_OF_SHOOT ; j++){
						// Every pooled bullet is updated each frame, whether or not it is active.
						mRobotShoots.get(j).OnUpdate(lastTime);
					}
					
					// Smoke starts once, after 3000 ms; mAddParticle stops it from being added
					// again.
					if (mTime > 3000 && mAddParticle == false){
						startYanwuParticle();
					}
					
					
					
					return;
				} else {
					// This frame ends with no movement, and FIRING takes over on the next call.
					mStatus = STATUS.FIRING;
					mTime = 0;
				}
				
			} else if ( mStatus == STATUS.FIRING) {
				mTime += lastTime;
				for (int i = 0; i < NUM_OF_ROBOT; i++) {
					if (mTime <= LAUNCH_TIME) { 
						//追踪对比
						mRobot[i].b(msTmpVec_0);
						//玩家的坐标
						msTmpVec_1.b(mBossAi.getCachedPlayerPos());
						//机器人走向
						float dx = (lastTime * SPEED_HORIZONTAL * 0.001f);// x轴走的距离(是个常数和时间在一起就是一个
																			// 轨道速度)
						float dz = (lastTime * SPEED_DIR_OF_ROBOT * -0.001f);
						
						// Moves toward the player's x by at most dx and snaps to it when closer; a
						// robot at 10 with the player at 9 gets toX = -1.
						float toX = 0.0f;
						if(msTmpVec_0.x > msTmpVec_1.x){
							 toX= ( ((msTmpVec_0.x - msTmpVec_1.x) > dx) ? (-1.0f * dx) : (msTmpVec_1.x - msTmpVec_0.x) );
						}else{
							 toX= (((msTmpVec_1.x - msTmpVec_0.x) > dx) ? (1.0f * dx) : (msTmpVec_1.x - msTmpVec_0.x) );
						}
						mRobot[i].a(toX, 0, dz);
					} else {
						// On timeout, both robots are dropped and the smoke stops.
						mStatus = STATUS.COOL_DOWN;
						mTime = 0;
						
						
						for (int k = 0; k < NUM_OF_ROBOT; k++) {
							mRobot[k].b(false);
						}
						
						
						//移除粒子
						stopYanwuParticle();
					}
					
					// Each robot is checked even on the timeout frame, and the break skips the
					// second robot once COOL_DOWN is set.
					checkCollision(msTmpVec_0, msTmpVec_1, mRobot[i]);
					if (mStatus == STATUS.COOL_DOWN) {
						break;
					}
					
				}
				return;

			
			} else if ( mStatus == STATUS.COOL_DOWN) {
				// 技能的使用状态
				mIsUseSkill = false;

				// After mCoolDownTime, onReset restores the robots and the bullet pool.
				if (mTime < mCoolDownTime) {
					mTime += lastTime;
				} else {
					onReset();
				}
				return;
			}

		}
	}
	/**
	 * 检查机器人和玩家是否碰撞
	 */
	private void checkCollision(SimpleVector tempV0, SimpleVector tempV1,
			Object3D robot) {

		// Both arguments are scratch vectors that this method overwrites; only tempV1, taken from
		// the robot, is tested against the cars.
		tempV0.b(mBossAi.getCachedPlayerPos());
		tempV1.b(robot.h(Util.tmpVec));

		GameEntity hitCar = isHitAnyCar(tempV1, mHitRange);
		if (hitCar != null) {
			ModelComponent carModel = ((ModelComponent) hitCar
					.getComponent(Component.ComponentType.MODEL3D));
			ParticleManager.getInstance()
					.addParticle(carModel.getObject3d(), "explode")
					.setOneShot(true);
			
			// A hit on any car ends the skill for both robots at once.
			for (int i = 0; i < NUM_OF_ROBOT; i++) {
				mRobot[i].b(false);
			}
			mStatus = STATUS.COOL_DOWN;
			mTime = 0;
			
			//移除粒子
			stopYanwuParticle();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		World world = GameInterface.getInstance().getCurrentGame().getGameContext().getWorld();
			// References are nulled after removal so that onReset skips them.
			for(int i =0 ; i< NUM_OF_ROBOT;i++){
				if (mRobot[i] != null) {
					world.a(mRobot[i]);
					mRobot[i] = null;
				}
			}
		
	}
	protected float setCollisionRadius(){
		Object3D object3D = mRobot[0];
		
		//求碰撞半径
		float xyz[] = object3D.C().f();
		float temp;
		float distanceX = xyz[1]- xyz[0];
		float distanceY = xyz[3]- xyz[2];
		float distanceZ = xyz[5]- xyz[4];
		temp = (float) Math.sqrt(distanceZ * distanceZ + distanceX * distanceX );
		if(object3D.u() > 1){
			temp = temp * object3D.u();
			distanceY = distanceY * object3D.u();
		}
		
		//高度的一半
		this.mHighOfset = (float) (distanceY * 0.5);
		
		//需要使用X*X和Z*Z
		ModelComponent carComponent = (ModelComponent) this.mRaceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
		// The radius is the robot's horizontal diagonal plus the car's, halved and squared;
		// diagonals 4 and 6 give (4+6)*0.5 = 5, which returns 25.
		float carRadius = (float) Math.sqrt(carComponent.widthX * carComponent.widthX + carComponent.lengthZ * carComponent.lengthZ);
		if(carComponent.getObject3d().u() > 1){
			carRadius = carComponent.getObject3d().u() * carRadius;
		}
		temp = temp + carRadius;
		temp = temp * 0.5f;
		
		//返回半径的平方
		return temp * temp;
	}
	
	private void startYanwuParticle(){
		this.mAddParticle = true;
		// A single random side is chosen, so both robots use the same smoke effect.
		int side = MathUtil.randomInt(1);//0-左边,1-右边
		for (int i = 0; i < NUM_OF_ROBOT; i++) {
			ParticleEffect particle = null;
			if (side == 1){
				particle = ParticleManager.getInstance().addParticle(mRobot[i], "boss_explode_yanwu_right") ;
			}else{
				particle =ParticleManager.getInstance().addParticle(mRobot[i], "boss_explode_yanwu_left");
			}
			particle.setActive(true);
			// Effects are kept here so that stopYanwuParticle can deactivate them.
			mParticles.add(particle);
		}
	}
	
	private void stopYanwuParticle(){
		// Clearing the flag and the list lets the smoke start afresh on the next use.
		this.mAddParticle = false;
		for (int i=0; i < mParticles.size(); i++){
			mParticles.get(i).setActive(false);
		}
		mParticles.clear();
	}


}
