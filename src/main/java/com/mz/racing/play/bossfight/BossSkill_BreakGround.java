/*
 * Runs a boss skill that tears up one lane of the road behind the boss, as a state machine driven
 * by onUpdate after use() starts it. use() picks the lane and starts the warning marker, which
 * tracks the camera for WARN_TIME; then three fire and crack segment pairs are laid end to end
 * from the boss's z. While FIRING, each time the player passes mChangePosZ the lowest-z pair is
 * moved three lengths ahead and rotated to the end of both arrays, so the strip leapfrogs forward.
 * Any player or NPC inside the collision box is hit, and a pool of ExplosiveBreakGround missiles
 * fires at mBombPosVector. onInit must run before use or onReset, since they touch the objects and
 * pool it builds.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.audio.SoundManager;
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

import java.util.ArrayList;

public class BossSkill_BreakGround extends BossSkillLaunchBase{
	
	protected static final String SKELETON_NAME_JUNENG = "pao_jt";
	
	private static final long serialVersionUID = 1L;
	protected final String FIRE="boss_fire";
	protected final String LIEHEN="boss_lieheng";
	protected final String WARN="boss_collisionwarn";
	protected final long LOSE_BLOOD_TIME=1000;
	protected final long WARN_TIME=2000;
	protected long mWarningChangeTime=300;
	protected long TARGE_TIME=1000;
	
	
	protected final int BREAK_NUM = 3;
	protected float mBreakWith;
	protected float mBreakLengh;
	protected float mBreakCenter;
	/**
	 * Parallel arrays: index i in both holds one segment pair, and the shifts in onUpdate keep
	 * index 0 as the lowest-z pair.
	 */
	protected Object3D[] mBreakFireObject3ds=new Object3D[BREAK_NUM];
	protected Object3D[] mBreakLiehenObject3ds=new Object3D[BREAK_NUM];
	protected Object3D mObjectWarning,mBossWithSkeleton;
	protected final float mAllFireY=0.2f,mAllLiehenY=0.1f;
	protected BossWarningEffect mWarningShader;
	protected BossSkeleton mBossSkeleton;
	protected boolean mChangeToTransparent=false;
	protected final float mChangeTransparentTime=500;
	protected final float mChangeTransMax=256,mChangeTransMin=128;
	/**
	 * Player z that triggers the next leapfrog; it advances by one segment length per shift.
	 */
	protected float mChangePosZ;
    /**
     * Box in which the player and NPCs are hit: x spans the lane width around mBreakCenter, and z
     * is set by setBreakStartPos.
     */
    protected float mCollisionXLeft,mCollisionXRight;
    protected float mCollisionZFront,mCollisionZBehind;
    /**
     * Timer for the fire pulse in setTransparent, kept between 0 and mChangeTransparentTime.
     */
    protected float mTempCurrent;
    protected ArrayList<ParticleEffect> mParticles=new ArrayList<ParticleEffect>();
    protected int mCurrentMissileSound;
    /**
     * Carry-over time for fireExplosive, so launches stay 200 ms apart however frames are split.
     */
    protected long mExplosiveCurrent;
    /**
     * Shared missile target for every pooled explosive; its z is advanced by the boss's movement
     * each frame.
     */
    protected SimpleVector mBombPosVector=new SimpleVector();
    protected final int EXPLOSIVE_NUM=10;
    protected final long EXPLOSIVE_FIRE_TIME=200;
    protected ArrayList<ExplosiveBreakGround> mExplosives=new ArrayList<ExplosiveBreakGround>();
	
	@Override
	public void onInit(RaceScene raceScene) {
		super.onInit(raceScene);
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		mObjectWarning=buildObject3D(WARN, world);
		mWarningShader = (BossWarningEffect) ShaderEffectManager.getInstance().obtainEffect(Res.SHADER_TYPE.BOSS_WARNING, true);
		mObjectWarning.setShader(mWarningShader.getShader());
		for(int i = 0; i < BREAK_NUM; i++){
			mBreakFireObject3ds[i] = buildObject3D(FIRE, world);
			mBreakFireObject3ds[i].d(1);
			mBreakLiehenObject3ds[i] = buildObject3D(LIEHEN, world);
		}
		// The collision width comes from the warning mesh and the segment length from a fire mesh,
		// so the box matches those models' extents.
		mBreakWith=getWidth(mObjectWarning);
		mBreakLengh=getLengh(mBreakFireObject3ds[0]);
		
		
		mBossWithSkeleton=mBossAi.getBossModel().getObject3d();
		mBossSkeleton = new BossSkeleton();
		getSkeleton(mBossSkeleton, mBossWithSkeleton, SKELETON_NAME_JUNENG);
		for(int i=0;i<EXPLOSIVE_NUM;i++)
		{
			ExplosiveBreakGround mExplosive=new ExplosiveBreakGround();
			mExplosive.onInit(raceScene);
			mExplosives.add(mExplosive);
		}
		// Ends in onReset so the skill starts idle with every pooled explosive reset.
		onReset();
	}
	
	@Override
	public void onUpdate(long delta_time) {
		if(mStatus == STATUS.NONE)
			return;
		if(mStatus == STATUS.TARGETING)
		{
			// Keeps the missile target moving with the boss even before firing starts.
			mBombPosVector.z+=mBossAi.getBossMoveDistanceZ();
			mTime += delta_time;
			if(mTime >= WARN_TIME)
			{
				mObjectWarning.b(false);
				mWarningShader.stop();
				for(int i = 0; i < BREAK_NUM; i++)
				{
					mBreakFireObject3ds[i].b(true);
					mBreakLiehenObject3ds[i].b(true);
				}
				mTime = 0;
				mTempCurrent = 0;
				mStatus = STATUS.LAUNCHING;
				setBreakStartPos();
				return;
			}
			// The warning sits in the chosen lane at the camera's z, so it stays in view during
			// the warning.
			final SimpleVector pos = BossAiBase.msTmpVec_0;
			pos.x = mBreakCenter;
			pos.y = mAllFireY;
			pos.z=mBossAi.getCachedCameraPos().z;
			mObjectWarning.A();
			mObjectWarning.a(pos);
		}
		else if(mStatus == STATUS.LAUNCHING)
		{
			// LAUNCHING lasts a single frame and only passes control to FIRING.
			mStatus = STATUS.FIRING;
		}
		else if(mStatus == STATUS.FIRING)
		{
			mBombPosVector.z+=mBossAi.getBossMoveDistanceZ();
			fireExplosive(delta_time);
			mTime+=delta_time;
			SimpleVector pos=mBossAi.getCachedPlayerPos();
			// Shifts only while mTime is under mFireTime; after that the strip stays put and the
			// player runs off its end. Each shift extends the rear edge by one length, but the
			// front edge stays fixed, so the box grows.
			if(mTime<mFireTime&&pos.z>mChangePosZ)
			{
				// move the segment the player has passed to the far end
				mCollisionZBehind+=mBreakLengh;
				mChangePosZ+=mBreakLengh;
				// With L = 100, the pair at 950 moves to 1250, just past the pair at 1150.
				mBreakFireObject3ds[0].a(0, 0, mBreakLengh*BREAK_NUM);
				Object3D temp=mBreakFireObject3ds[0];
				for(int i=0;i<BREAK_NUM-1;i++)
				{
					mBreakFireObject3ds[i]=mBreakFireObject3ds[i+1];
				}
				mBreakFireObject3ds[BREAK_NUM-1]=temp;
				
				mBreakLiehenObject3ds[0].a(0, 0, mBreakLengh*BREAK_NUM);
				Object3D temp1=mBreakLiehenObject3ds[0];
				for(int i=0;i<BREAK_NUM-1;i++)
				{
					mBreakLiehenObject3ds[i]=mBreakLiehenObject3ds[i+1];
				}
				mBreakLiehenObject3ds[BREAK_NUM-1]=temp1;
			}
			setTransparent(delta_time);
			// Strict bounds: a player exactly on an edge is not hit.
			if(pos.z>mCollisionZFront&&pos.z<mCollisionZBehind&&pos.x>mCollisionXLeft&&pos.x<mCollisionXRight)
			{
				mRaceData.playerCar.triggerUpdate(mBoss);	
			}
			checkNpcCollision();
			// The skill ends once the player is 200 beyond the box's rear edge, which also resets
			// the explosives.
			if(pos.z>mCollisionZBehind+200)
			{
				mStatus=STATUS.COOL_DOWN;
				mTime=0;
				resetExplosive();
			}
			setTranslation();
		}
		else if(mStatus==STATUS.COOL_DOWN)
		{
			if(mCurrentMissileSound>0)
			{
				SoundManager.getInstance().stop(mCurrentMissileSound);
			}
			mTime+=delta_time;
			if(mTime>mCoolDownTime)
			{
				onReset();
			}
		}
	}
	
	protected void checkNpcCollision(){
		ModelComponent [] models = mBossAi.getNpcModels();
		if(models != null){
			// Relies on getNpcModels() and npcCars sharing order, since index i of one selects the
			// car in the other.
			for(int i = 0; i < models.length; i++){
				SimpleVector vec = models[i].getObject3d().b(Util.tmpPosition);
				if(vec.z > mCollisionZFront && vec.z < mCollisionZBehind &&
				   vec.x > mCollisionXLeft && vec.x < mCollisionXRight)
				{
					mRaceData.npcCars[i].triggerUpdate(mBoss);	
				}
			}
		}
	}
	
	/**
	 * Launches at most one pooled explosive per call, and only after 200 ms have built up. With 16
	 * ms frames, the 13th frame reaches 208, fires, and carries 8 ms over. If no explosive can
	 * start, that launch is skipped.
	 */
	protected void fireExplosive(long delta_time)
	{
		mExplosiveCurrent+=delta_time;
		if(mExplosiveCurrent>EXPLOSIVE_FIRE_TIME)
		{
			mExplosiveCurrent-=EXPLOSIVE_FIRE_TIME;
			for(int i=0;i<mExplosives.size();i++)
			{
				if(mExplosives.get(i).canStart())
				{
					mExplosives.get(i).use();
					break;
				}
			}
		}
		// Every explosive is updated each frame, so ones already in flight continue after launches
		// stop.
		for(int i=0;i<mExplosives.size();i++)
		{
			mExplosives.get(i).onUpdate(delta_time);
		}
	}
	
	protected void setTranslation(){
		for(int i = 0; i < BREAK_NUM; i++)
		{
			mBreakFireObject3ds[i].a(SimpleVector.ORIGIN);
			mBreakLiehenObject3ds[i].a(SimpleVector.ORIGIN);
		}
	}
	
	/**
	 * Makes mTempCurrent a triangle wave between 0 and 500 ms; on overshoot it reflects rather
	 * than clamping, so 480 + 40 becomes 480 and starts falling.
	 */
	protected void setTransparent(long delta_time)
	{
		if(mChangeToTransparent){
			mTempCurrent+=delta_time;
			if(mTempCurrent>mChangeTransparentTime){
			mChangeToTransparent=false;
			mTempCurrent=mChangeTransparentTime-(mTempCurrent-mChangeTransparentTime);
			}
		}else{
			mTempCurrent-=delta_time;
			if(mTempCurrent<0)
			{
				mChangeToTransparent=true;
				mTempCurrent*=-1;
			}
		}
		// Maps the wave onto 128..256; for example, mTempCurrent 250 gives 128 + 0.5 × 128 = 192.
		int Trasparent=(int)MathUtil.lerp(mChangeTransMin, mChangeTransMax, mTempCurrent/mChangeTransparentTime);
		for(int i=0;i<BREAK_NUM;i++)
		{
			mBreakFireObject3ds[i].c(Trasparent);
		}		
	}
	
	/**
	 * Attaches the charge effect to the skeleton found in onInit.
	 */
	protected void showParticle(){
		ParticleEffect mPauFireEffect=ParticleManager.getInstance().spawn( mBossWithSkeleton, "boss_juneng");
		mPauFireEffect.attachToSkeleton(mBossSkeleton.mBossSkeleton, mBossSkeleton.mBossSkeletonId);
		
	}
	
	protected void closeParticle(){
		for(ParticleEffect mParticle : mParticles){
			 mParticle.setActive(false);
		}
		mParticles.clear();
	}
	
	protected void destroyParticle(){
		for(ParticleEffect mParticle : mParticles){
			 mParticle.setActive(false);
		}
		mParticles.clear();
		mParticles=null;
	}
	
	@Override
	public void onReset() {
		super.onReset();
		mTempCurrent=0;
		for(int i = 0; i < BREAK_NUM; i++)
		{
			mBreakFireObject3ds[i].b(false);
			mBreakLiehenObject3ds[i].b(false);
		}
		mObjectWarning.b(false);
		resetExplosive();
		if(mCurrentMissileSound>0)
		{
			SoundManager.getInstance().stop(mCurrentMissileSound);
		}
	}
	
	protected void resetExplosive()
	{
		for(int i=0;i<mExplosives.size();i++)
		{
			mExplosives.get(i).onReset();
		}
	}
	
	@Override
	public void use() {
		super.use();
		mTempCurrent=0;
		setBreakCenter();
		showParticle();
		initBombPosVector();
		mObjectWarning.b(true);
		mWarningShader.start();

	}
	
	/**
	 * The target starts one boss model length behind the boss's z, in the chosen lane.
	 */
	protected void initBombPosVector()
	{
		mBombPosVector.x = mBreakCenter;
		mBombPosVector.y = 0;
		mBombPosVector.z = mBossAi.getCachedBossPos().z-mBossAi.getBossModel().lengthZ;
	}
	
	protected void setBreakCenter(){
		// pick a random lane across the road
		float interval=0.25f;
		float lightIndex=MathUtil.randomInt(BREAK_NUM);
		// For index 1: (1 × 0.25 − 3 × 0.25 × 0.5) × 550 = (0.25 − 0.375) × 550 = −68.75.
		mBreakCenter = (float)((lightIndex*interval-BREAK_NUM*interval*0.5)*550.0);
		mCollisionXLeft=mBreakCenter-mBreakWith*0.5f;
		mCollisionXRight=mBreakCenter+mBreakWith*0.5f;
	}
	
	/**
	 * Called once, on the TARGETING-to-LAUNCHING step, and needs mBreakCenter from use().
	 */
	protected void setBreakStartPos(){
		// For example, with L = 100 and boss z = 1000, segment centres are 950, 1050 and 1150, and
		// mChangePosZ is 1050. The front edge then moves to 900, and the rear edge is 1200.
		mCollisionZFront=mBossAi.getCachedBossPos().z-mBreakLengh*0.5f;
		mChangePosZ=mCollisionZFront+mBreakLengh;
		final SimpleVector pos=Util.tmpStartPos;
		for(int i = 0; i < BREAK_NUM;i++)
		{
			float z = mCollisionZFront+mBreakLengh*i;
			pos.b(mBreakCenter, mAllFireY, z);
			mBreakFireObject3ds[i].A();			
			mBreakFireObject3ds[i].a(pos);	
			pos.b(mBreakCenter, mAllLiehenY, z);
			mBreakLiehenObject3ds[i].A();
			mBreakLiehenObject3ds[i].a(pos);	
		}
		mCollisionZFront-=0.5f*mBreakLengh;
		mCollisionZBehind=mCollisionZFront+BREAK_NUM*mBreakLengh;
	}
	
	 /**
	  * Nulls the segment arrays and pool, so no update, reset or use may follow.
	  */
	 @Override
		public void onDestroy() {
			super.onDestroy();
			World world=GameInterface.getInstance().getRace().getGameContext().getWorld();
			for(int i=0;i<BREAK_NUM;i++)
			{
				world.a(mBreakFireObject3ds[i]);
				world.a(mBreakLiehenObject3ds[i]);
			}
			world.a(mObjectWarning);
			mBreakFireObject3ds=null;
			mBreakLiehenObject3ds=null;
			mObjectWarning=null;
			for(int i=0;i<mExplosives.size();i++)
			{
				mExplosives.get(i).onDestroy();
			}
			mExplosives.clear();
			mExplosives=null;
		}
	
	protected float getWidth(Object3D mObject3D)
	{
		float[] abb=mObject3D.C().f();
		return abb[1]-abb[0];
	}
	 
	 protected float getLengh(Object3D mObject3D)
	 {
		 float[] abb=mObject3D.C().f();
		return abb[5]-abb[4];
	 }
	 
	 /**
	  * onInit calls this once per warning, fire and crack object, each using the model that
	  * Res.models holds under path and the DEFAULT shader.
	  */
	 protected Object3D buildObject3D(String path,World world)
		{
			Object3D mObject3D = ModelLoader.cloneObject(Res.models.get(path), true, true);
			mObject3D.c(256);
			mObject3D.b(false);
			mObject3D.f(1.0f);
			mObject3D.setShader(ShaderEffectManager.getInstance().obtainEffect(Res.SHADER_TYPE.DEFAULT, true).getShader());
			world.b(mObject3D);
			return mObject3D;
		}
	 /**
	  * Pooled missile skill that reuses BossSkill_Explosive, aimed at the outer skill's shared
	  * target.
	  */
	 class ExplosiveBreakGround extends BossSkill_Explosive
	 {

		private static final long serialVersionUID = 1L;

		@Override
		public void onInit(RaceScene raceScene) {
			// Counts and timings are set before super.onInit so the base setup uses them: two
			// missiles, one launcher, no targeting delay and no cool-down.
			NUM_MISSILES = 2;
			NUM_LAUNCHERS = 1;  
			TARGET_TIME = 0;
			mCoolDownTime = 0;
			super.onInit(raceScene);
		}

		@Override
		protected void init() {
			LAUNCHER_NAMES[0] = "light_jt";
		}

		@Override
		protected SimpleVector setTargetPos(boolean sound, long delat_time){
			mTarget.b(false);
			mTarget.A();
			mTarget.a(BossSkill_BreakGround.this.mBombPosVector);
			return BossSkill_BreakGround.this.mBombPosVector;
		}
	 }
}
