/*
 * Runs a boss charge skill: use() attaches a colour effect to the charge skeleton and starts a
 * warning marker, which follows the boss's x at the camera's z for 2800 ms. The boss then drives
 * toward decreasing z at 1200 units/s until it reaches the camera's z, switches to FIRING, and
 * returns at 600 units/s until it is 800 ahead of the camera, then cools down and resets. In both
 * moving phases checkCollision tests the player against the boss. The first contact per use hits
 * the player; each overlapping frame pushes the player sideways and rotates the player's object,
 * and playerTurn eases that rotation out over 500 ms.
 */
package com.mz.racing.play.bossfight;

import com.mz.app.res.R;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.BossWarningEffect;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderEffectManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class BossSkill_Collision extends BossSkillLaunchBase{
	
	private static final long serialVersionUID = 1L;
	protected Object3D  mBossWithSkeleton; 
	protected final String SKELETON_CHONGZHUANG_NAME="chongzhuang_jt";
	protected Object3D mObjectWarning;
	protected final String FIRE="boss_fire";
	protected final String LIEHEN="boss_lieheng";
	protected final String WARN="boss_collisionwarn";
	protected final long WARN_TIME=2800;
	protected BossWarningEffect mWarningShader;
	protected BossSkeleton mBosschongzhuang;
	/**
	 * mBossZPosition is the boss z this skill drives; it overrides the model's z every moving
	 * frame.
	 */
	protected float mBossXPosition,mBossZPosition,mBossZTranslateSpeed;
	/**
	 * Units per second, since the delta_time milliseconds are scaled by 0.001.
	 */
	protected final float SPEED_X=100,SPEED_Z_FORWARD=1200,SPEED_Z_BACK=600;
	protected float mBreakCenter;
	protected float mAngleCurrent;
	protected float mTempCurrent;
	protected float mMaxRotateAngle;
	protected boolean mHitPlayer;
	protected ParticleEffect mParticleBianse;
	/**
	 * Which side the last push went, so playerTurn can apply the matching angle.
	 */
	public static enum ETurnState{ELEFT,ERIGHT,ENONE};
	protected ETurnState eTurnState;
	protected float dis_collision;
	protected long mWarningChangeTime=100;
	protected final float mAllFireY=0.2f,mAllLiehenY=0.1f;
	
	@Override
	public void onInit(RaceScene raceScene) {
		super.onInit(raceScene);
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		mObjectWarning=buildObject3D(WARN, world);
		mWarningShader = (BossWarningEffect) ShaderEffectManager.getInstance().obtainEffect(Res.SHADER_TYPE.BOSS_WARNING, true);
		mObjectWarning.setShader(mWarningShader.getShader());
		mBossWithSkeleton=mBossAi.getBossModel().getObject3d();
		mBosschongzhuang = new BossSkeleton();
		getSkeleton(mBosschongzhuang,mBossWithSkeleton, SKELETON_CHONGZHUANG_NAME);
		
		// Centre distance at which boss and player touch side by side; for widths 300 and 100 it
		// is 200.
		dis_collision = (mBossAi.mBossModel.widthX+mBossAi.mPlayerModel.widthX)/2;
	}

	@Override
	public void use() {
		super.use();
		mHitPlayer = false;
		mTempCurrent=0;
		mAngleCurrent = 0;
		// 0.15π radians, about 27 degrees.
		mMaxRotateAngle = (float) (Math.PI * 0.15);
		eTurnState = ETurnState.ENONE;
		showParticle();
		mObjectWarning.b(true);
		mWarningShader.start();
	}
	
	@Override
	public void onUpdate(long delta_time) {
		super.onUpdate(delta_time);
		if(mStatus==STATUS.NONE)
		{
			return;
		}
		else if(mStatus==STATUS.TARGETING)
		{
			mTime+=delta_time;
			// Re-reads the boss x every frame so the marker follows the boss's lane until the
			// charge.
			if(mTime<WARN_TIME)
			{
				setBreakCenter();
				final SimpleVector pos = BossAiBase.msTmpVec_0;
				pos.x = mBreakCenter;
				pos.y = mAllFireY;
				pos.z=mBossAi.getCachedCameraPos().z;
				mObjectWarning.A();
				mObjectWarning.a(pos);
			}
			else
			{
				stopParticle();
				mWarningShader.stop();
				mObjectWarning.b(false);
				mTime=0;
				mTempCurrent=0;
				mStatus=STATUS.LAUNCHING;
				// Captures the boss z as the charge's start.
				mBossZPosition=mBossAi.getCachedBossPos().z;
				setBreakCenter();
			}
		}
		else if(mStatus==STATUS.LAUNCHING)
		{
			setBossZTranslate(delta_time);
			checkCollision(delta_time);
		}
		else if(mStatus==STATUS.FIRING)
		{
			setBossZBackTranslate(delta_time);
			checkCollision(delta_time);
		}
		else if(mStatus==STATUS.COOL_DOWN)
		{
			mTime+=delta_time;
			if(mTime>mCoolDownTime)
				onReset();
		}
	} 

	@Override
	public void onReset() {
		super.onReset();
		mAngleCurrent = 0;
		mHitPlayer = false;
		mTempCurrent=0;
		mObjectWarning.b(false);
		mMaxRotateAngle = (float) (Math.PI * 0.15);
		eTurnState = ETurnState.ENONE;
		stopParticle();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		World world=GameInterface.getInstance().getRace().getGameContext().getWorld();
		world.a(mObjectWarning);
		mObjectWarning=null;
	}
	
	protected void setBossZTranslate(long delta_time){
		ModelComponent mBoss=mBossAi.mBossModel;
		// With a 16 ms frame, delta is 16 × 1200 × 0.001 = 19.2.
		final float delta=delta_time*SPEED_Z_FORWARD*0.001f;
		// Adds the boss's own movement so the charge stays relative to the moving scene.
		mBossZPosition+=mBossAi.getBossMoveDistanceZ();
		if(mBossZPosition>mBossAi.mCachedCameraPos.z)
		{
			mBossZPosition-=delta;
		}
		else
		{
			mBossZPosition=mBossAi.mCachedCameraPos.z;
			mStatus = STATUS.FIRING;
		}
		// Rebuilds the translation from the boss's current x and y with the new z.
		BossAiBase.msTmpVec_0.b(mBoss.position(Util.tmpPosition));
		BossAiBase.msTmpVec_0.z=mBossZPosition;
		mBoss.clearTranslation();
		mBoss.translate(BossAiBase.msTmpVec_0);
	}
	
	protected void setBossZBackTranslate(long delta_time){
		ModelComponent mBoss=mBossAi.mBossModel;
		final float delta=delta_time*SPEED_Z_BACK*0.001f;
		mBossZPosition+=mBossAi.getBossMoveDistanceZ();
		// Once the boss is 800 past the camera it is clamped there and cool-down begins.
		if(mBossZPosition<mBossAi.mCachedCameraPos.z+800)
		{
			mBossZPosition+=delta;
		}
		else
		{
			mBossZPosition=mBossAi.mCachedCameraPos.z+800;
			mStatus=STATUS.COOL_DOWN;
		}
		BossAiBase.msTmpVec_0.b(mBoss.position(Util.tmpPosition));
		BossAiBase.msTmpVec_0.z=mBossZPosition;
		mBoss.clearTranslation();
		mBoss.translate(BossAiBase.msTmpVec_0);
	}

	protected Object3D buildObject3D(String path,World world)
	{
		Object3D mObject3D = ModelLoader.cloneObject(Res.models.get(path), true, true);
		mObject3D.c(256);
		mObject3D.b(false);
		mObject3D.f(1.0f);
		world.b(mObject3D);
		return mObject3D;
	}
	
	protected void setBreakCenter(){
		mBreakCenter=mBossAi.mBossModel.position(Util.tmpPosition).x;
	}
	
	/**
	 * Contact needs both the squared centre distance under dis_collision² and the player's x
	 * within half the boss width of the boss's x.
	 */
	protected void checkCollision(long delta_time){
		SimpleVector PlayerPosition=mBossAi.mPlayerModel.position(Util.tmpPosition);
		SimpleVector BossPosition=mBossAi.mBossModel.position(Util.tmpPosition2);

		float halfBossWidth = mBossAi.mBossModel.widthX/2;
		
		float cilk=com.mz.jpctl.math.VectorMath.distanceSquared(PlayerPosition, BossPosition);
		
		Object3D playerObj = mBossAi.mPlayerModel.getObject3d();
		if(cilk<dis_collision*dis_collision
				&&PlayerPosition.x<BossPosition.x+halfBossWidth
				&&PlayerPosition.x>BossPosition.x-halfBossWidth
				){
			// mHitPlayer limits the hit, smoke and voice to one per use, while the push repeats
			// every overlapping frame.
			if(!mHitPlayer){
				mRaceData.playerCar.triggerUpdate(mBoss);	
				mHitPlayer = true;
				ParticleManager.getInstance().spawn(null, "player_yanwu");
				Util.playVoiceAndNotify(R.raw.voice_collision_break);
			}
			// push the player sideways away from the boss and tilt the car
			SimpleVector vTran = BossAiBase.msTmpVec_0;
			// Pushes toward a point 200 to the road centre's side of the boss: boss x 100 and
			// player x 50 give (100 − 200 − 50) × 0.07 = −10.5. At boss x exactly 0 there is no
			// push.
			if(BossPosition.x>0)
			{
				vTran.b((BossPosition.x-200-PlayerPosition.x)*0.07f, 0, 0);
				mBossAi.mPlayerModel.translate(vTran);
				playerObj.a(playerObj.f(Util.tmpAxis), -mMaxRotateAngle);
				eTurnState = ETurnState.ERIGHT;
			}
			else if(BossPosition.x<0)
			{
				vTran.b((BossPosition.x+200-PlayerPosition.x)*0.07f, 0, 0);
				mBossAi.mPlayerModel.translate(vTran);
				playerObj.a(playerObj.f(Util.tmpAxis2), mMaxRotateAngle);
				eTurnState = ETurnState.ELEFT;
			}
		}else{
			playerTurn(delta_time);
		}
	}
	
	/**
	 * Runs only after a hit. mAngleCurrent is not reset between contacts in one use, so the
	 * ease-out happens once.
	 */
	protected void playerTurn(long delta_time)
	{
		if(mHitPlayer)
		{
			mAngleCurrent+=delta_time;
			if(mAngleCurrent<500)
			{
				float mMax=0;
				if(eTurnState==ETurnState.ELEFT)
				{
					mMax = mMaxRotateAngle;
				}
				else if(eTurnState==ETurnState.ERIGHT)
				{
					mMax= -mMaxRotateAngle;
				}
				// At 250 ms the factor is 0.5, so half of ±mMaxRotateAngle is applied.
				float angle=1-mAngleCurrent/500;
				Object3D playerObj = mBossAi.mPlayerModel.getObject3d();
				playerObj.a(playerObj.f(Util.tmpPosition), mMax*angle);
			}
		}
	}
	protected void showParticle(){
		mParticleBianse=ParticleManager.getInstance().spawn( mBossWithSkeleton, "boss_collision");
		mParticleBianse.attachToSkeleton(mBosschongzhuang.mBossSkeleton, mBosschongzhuang.mBossSkeletonId);
		
	}
	
	/**
	 * The null check lets onReset run when use() never spawned an effect.
	 */
	private void stopParticle(){
		if(mParticleBianse != null){
			mParticleBianse.stop();
		}
		mParticleBianse = null;
	}
}
