/*
 * Runs a boss laser attack. After an aiming phase of about 1200 ms, it fires a stream of pooled
 * laser models from one boss bone, each travelling along a fixed offset for 400 ms. Player or NPC
 * cars standing in a box ahead of the boss get triggerUpdate(mBoss) called on them. onInit builds
 * a pool of 20 Object3dLaser and the bone holder, use picks a bone and starts the charge
 * particles, and onUpdate steps the TARGETING, LAUNCHING, FIRING and COOL_DOWN states each frame.
 * The inner lasers share the outer bone, offset vector and hit flag, and a laser that passes the
 * player's z turns the hit checks on.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.math.MathUtil;
import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.BossLaserEffect;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderEffectManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.init2d.RaceConfig;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import raft.jpct.bones.SkeletonPose;

public class BossSkill_Laser extends BossSkillLaunchBase{
	
	protected static final String SKELETON_NAME_LEFT = "shengbo_01_jt";
	protected static final String SKELETON_NAME_RIGHT = "shengbo_02_jt";
	protected final String SKELETON_BOSS_NAME = "stage_1";
	
	protected Object3D mBossWithSkeleton;
	protected BossSkeleton mBossSkeleton;
	
	/**
	 * Spawn interval in ms. During FIRING a new laser starts each time 30 ms has built up, so with
	 * a 400 ms flight about 14 are in the air at once, within the pool of 20.
	 */
	protected float LAUNCH_NEW_TIME = 30f;
	protected float LASER_FLY_TIME = 400f;
	protected final long TARGET_TIME = 1200L;
	protected final float HIT_RADIUS = 60f;
	private final int NUM_LASER = 20;
	protected ArrayList<Object3dLaser> mLasers = new ArrayList<Object3dLaser>();
	protected float mCollisionXLeft;
	protected float mCollisionXRight;
	protected float mCollisionZFront;
	/**
	 * Depth of the hit box along z. With the boss at z 5000 the box spans 4200 to 4400, that is
	 * bossPos.z - 800 up to bossPos.z - 600.
	 */
	protected float DIFFRENCE = 200;
	protected float mCollisionZBehind;
	protected boolean mRandomSide = true;
	protected ArrayList<ParticleEffect> mParticles = new ArrayList<ParticleEffect>();
	/**
	 * Set by a laser once its z drops below the player's z. It is cleared in use and onReset, so
	 * hits only count after a beam has reached the player.
	 */
	protected boolean mCanLoseBlood = false;
	
	protected String mLaserColor;	
	protected Matrix mTmpMatrix = new Matrix();
	protected SimpleVector mChangeVector;
	protected float mShengboWidth;
	protected float mLaunchNewCurrent;
	protected String mBossJuneng = "boss_juneng";
	protected String mBossJunengCircle = "boss_juneng_circle";
	
	public BossSkill_Laser(){
		super();
	}
	
	@Override
	public void onInit(RaceScene rd){
		mRaceData = rd; 
		mBoss = mRaceData.bossCar;
		mBossAi = (BossAiBase) mBoss.getComponent(Component.ComponentType.AI);
		// mDefultBoss picks the named extra object "stage_1" as the bone carrier instead of the
		// main boss object.
		if(!mDefultBoss)
		{
			mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		}else{
			mBossWithSkeleton = mBossAi.getBossModel().getExtraObject3d(SKELETON_BOSS_NAME);
		}
		// The laser constructor reads mSkillModelName and mLaserColor, so initTime must set the
		// colour before onInit for it to take effect.
		for (int i = 0; i < NUM_LASER; i++) {
			Object3dLaser lm = new Object3dLaser();
			lm.i = i;
			mLasers.add(lm);
		}
		float[] bossMinMax = mBossAi.getBossModel().getObject3d().C().f();
		// Offset each laser covers over one flight: -70 in y, and in z the difference of entries 5
		// and 4 of the boss model's array minus 800.
		mChangeVector = SimpleVector.a(0f, -70f, bossMinMax[5] - bossMinMax[4] + -800f);
		float[] minMax = mLasers.get(0).mLaserObject3d.C().f();
		// Laser width taken from laser 0 and multiplied when u() exceeds 1. For example, 40 with a
		// factor of 2 gives 80, a hit band of 40 either side of the bone.
		mShengboWidth = minMax[1] - minMax[0];
		if(mLasers.get(0).mLaserObject3d.u() > 1){
			mShengboWidth *= mLasers.get(0).mLaserObject3d.u();
		}
		mBossSkeleton = new BossSkeleton();	
		// Leaves every pooled laser hidden and the particle list empty until use is called.
		onReset();
	}
	
	@Override
	public void initTime(RaceConfig.ProgressRecord pr){
		super.initTime(pr);
		// A null checksum keeps whatever colour was already set.
		if(pr.checksum != null){
			this.mLaserColor = pr.checksum;
		}
	};
	
	/**
	 * Relies on mBossAi and mBossSkeleton from onInit. It binds the bone holder to the named bone
	 * and recomputes the x band from that bone's current pose.
	 */
	public void setSkeletonName(String name){
		if(mBossWithSkeleton == null){
			mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		}
		getSkeleton(mBossSkeleton, mBossWithSkeleton, name);
		setCollisionLeftRight();
	}
	
	/**
	 * 设置激光碰撞区间的左边和右边
	 */
	protected void setCollisionLeftRight(){
		// Places the bone in world space by combining its pose with the boss object's matrix, then
		// puts the band edges half a laser width either side of its x. It writes shared scratch
		// objects, so their values are only valid until the next such call.
		Matrix matrix_skeleton = BossAiBase.msTmpMtx_0;
		SkeletonPose pose = mBossSkeleton.mBossSkeleton;
		int id = mBossSkeleton.mBossSkeletonId;
		mTmpMatrix.d(pose.b(id));
		mBossWithSkeleton.c(matrix_skeleton);
		mTmpMatrix.a(matrix_skeleton);
		SimpleVector vl = mTmpMatrix.a(Util.tmpVector);
		mCollisionXLeft = vl.x - mShengboWidth * 0.5f;
		mCollisionXRight = Util.tmpVector.x + mShengboWidth * 0.5f;
	}
	
	@Override
	public void onUpdate(long delta){
		boolean created = false;
		if(mStatus == STATUS.TARGETING){
			// Example: with 16 ms frames, mTime reaches 1200 after 75 frames and the next frame
			// switches to LAUNCHING.
			if(mTime<TARGET_TIME ){
				mTime += delta;
			}else{
				mStatus = STATUS.LAUNCHING;
				mTime = 0;
			}
		}
		else if(mStatus == STATUS.LAUNCHING){
			// LAUNCHING lasts a single frame: it hides the whole pool, restarts the timers and
			// starts laser 0 already advanced by this frame's delta.
			mTime = 0;
			mLaunchNewCurrent = 0;
			for (int i = 0; i < mLasers.size(); i++) {
				mLasers.get(i).reset();
			}
			mLasers.get(0).reset(delta);
			mStatus = STATUS.FIRING;
		}
		else if(mStatus == STATUS.FIRING){
			mTime += delta;
			for (int i = 0; i < mLasers.size(); i++) {
				mLasers.get(i).update(delta);
				if(mLasers.get(i).isVisible()){
					// created stays true while any laser is still in flight after this frame's
					// step.
					created = true;
				}
			}
			if(mTime<mFireTime){
				mLaunchNewCurrent += delta;
				// Only one laser starts per frame even if delta exceeds 60 ms. The remainder
				// carries over because LAUNCH_NEW_TIME is subtracted rather than zeroed.
				if(mLaunchNewCurrent>LAUNCH_NEW_TIME){
					SoundManager.getInstance().playSound(R.raw.voice_bossskill_laser);
					mLaunchNewCurrent -= LAUNCH_NEW_TIME;
					// Reuses the first hidden laser. If all 20 are in flight none starts, but
					// created is still set, so firing continues.
					for (int i = 0; i < mLasers.size(); i++) {
						if(!mLasers.get(i).isVisible()){
							mLasers.get(i).reset(delta);
							break;
						}
					}
					created = true;
				}
			}
			// checkCollision must run first, because it computes the z window that
			// checkNpcCollision reuses.
			checkCollision(delta);
			checkNpcCollision();
			// Firing ends only once mFireTime has passed and the last laser has expired, which can
			// be up to 400 ms later.
			if(!created){
				closeParticle();
				mStatus = STATUS.COOL_DOWN;
				mTime = 0;
			}
		}else if(mStatus == STATUS.COOL_DOWN){
			// Marks the skill as no longer in use at the start of cool-down. onReset runs once
			// mTime exceeds mCoolDownTime.
			mIsUseSkill = false;
			mTime += delta;
			if(mTime>mCoolDownTime){
				onReset();
			}
		}
	}
	
	protected void checkCollision(long delta){
		if(mCanLoseBlood){
			SimpleVector playerVector = mBossAi.getCachedPlayerPos();
			SimpleVector bossPos = mBossAi.getCachedBossPos();
			
			mCollisionZFront = bossPos.z -800;
			mCollisionZBehind = bossPos.z - 800 + DIFFRENCE;
			// The bounds are strict, so a car exactly on an edge is not hit.
			if(playerVector.z > mCollisionZFront &&
			   playerVector.z < mCollisionZBehind &&
			   playerVector.x > mCollisionXLeft &&
			   playerVector.x < mCollisionXRight ){
				mRaceData.playerCar.triggerUpdate(mBoss);
			}
		}
	}
	
	protected void checkNpcCollision(){
		ModelComponent[] modelsNpc = mBossAi.getNpcModels();
		if(mCanLoseBlood && modelsNpc != null){
			for (int i = 0; i < modelsNpc.length; i++) {
				SimpleVector pos = modelsNpc[i].getObject3d().b(Util.tmpVector);
				if(pos.z > mCollisionZFront &&
				   pos.z < mCollisionZBehind &&
				   pos.x > mCollisionXLeft &&
				   pos.x < mCollisionXRight){
					// Assumes the NPC model array and mRaceData.npcCars share indices.
					mRaceData.npcCars[i].triggerUpdate(mBoss);
				}
			}
		}
	}
	
	@Override
	public void onReset() {
		super.onReset();
		mLaunchNewCurrent = 0f;
		mCanLoseBlood = false;
		for (Object3dLaser o3d : mLasers) {
			o3d.reset();
		}
		closeParticle();
	}
	
	@Override
	public void use() {
		super.use();
		mCanLoseBlood = false;
		mLaunchNewCurrent = 0f;
		if(mRandomSide){
			// A result of 0 picks the left bone; any other value picks the right one.
			int value = MathUtil.randomInt(1);
			if(value == 0){
				setSkeletonName(SKELETON_NAME_LEFT);
			}else{
				setSkeletonName(SKELETON_NAME_RIGHT);
			}
		}
		showParticle();
		// Runs one zero-length update straight away, in whatever state super.use left.
		onUpdate(0);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		for (Object3dLaser o3d : mLasers) {
			o3d.destroy();
		}
		mLasers.clear();
		destroyParticle();
	}

	/**
	 * One pooled beam. It is visible for LASER_FLY_TIME ms, and each frame it is placed at the
	 * bone position plus mChangeVector scaled by its flight progress.
	 */
	class Object3dLaser{		
		private SimpleVector mBossPosVector;
		public Object3D mLaserObject3d;
		private float mCurrent;
		private boolean mVisible = false;
		public int i;
		
		public Object3dLaser(){
			World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
			mBossPosVector = new SimpleVector();
			if(BossSkill_Laser.this.mSkillModelName != null){
				this.mLaserObject3d = ModelLoader.cloneObject(Res.models.get(BossSkill_Laser.this.mSkillModelName), true, true);
			}else{
				this.mLaserObject3d = ModelLoader.cloneObject(Res.models.get("boss_shengbo"), true, true);
			}	
			this.mLaserObject3d.c(256);
			this.mLaserObject3d.t();
			this.mLaserObject3d.d(1);
			// Each colour name selects a preset. Any other non-null value still gets the effect's
			// texture, with no preset applied.
			if(BossSkill_Laser.this.mLaserColor != null){
				BossLaserEffect bles = (BossLaserEffect) ShaderEffectManager.getInstance().obtainEffect(Res.SHADER_TYPE.BOSS_LASER, true);
				if(BossSkill_Laser.this.mLaserColor.equals("pink")){
					bles.setPink();
				}
				if(BossSkill_Laser.this.mLaserColor.equals("red")){
					bles.setRed();
				}
				if(BossSkill_Laser.this.mLaserColor.equals("cyan")){
					bles.setCyan();
				}
				if(BossSkill_Laser.this.mLaserColor.equals("orange")){
					bles.setOrange();
				}
				this.mLaserObject3d.a(bles.getTexture());
			}
			world.b(this.mLaserObject3d);
		}
		
		public void destroy(){
			World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
			mLaserObject3d.b(false);
			world.a(mLaserObject3d);
			mLaserObject3d = null;
		}
		
		public void update(long delta){
			if(mVisible){
				mCurrent += delta;
				// Overshoot carries over. For example, mCurrent 390 plus a 20 ms delta gives 410,
				// so the laser hides and keeps mCurrent at 10.
				if(mCurrent>LASER_FLY_TIME){
					mCurrent -= LASER_FLY_TIME;
					mVisible = false;
					mLaserObject3d.b(false);
				}else{
					mLaserObject3d.b(true);
					// v lives in a shared scratch vector. setPosWithSkeleton only writes
					// Util.tmpVector and the shared matrix, so v survives the call.
					SimpleVector v = Util.tmpPosition;
					v.b(mChangeVector);
					// Progress fraction: 200 ms into a 400 ms flight gives 0.5, half of
					// mChangeVector.
					v.c(mCurrent / LASER_FLY_TIME);
					setPosWithSkeleton();
					v.l(mBossPosVector);
					mLaserObject3d.A();
					mLaserObject3d.y();
					mLaserObject3d.a(mLaserObject3d.e(Util.tmpVector), (float)Math.PI);
					mLaserObject3d.a(v);
					// Once any beam passes the player's z, hits stay enabled until use or onReset
					// clears the flag.
					if(v.z < mBossAi.getCachedPlayerPos().z){
						mCanLoseBlood = true;
					}
				}
			}
		}
		
		public boolean isVisible(){
			return mVisible;
		}
		
		public void reset(){
			reset(-1);
		}
		
		/**
		 * A negative delta hides the laser and zeroes its clock. Otherwise the laser starts,
		 * advances by delta and snaps to the bone.
		 */
		public void reset(long delta){
			if(delta<0){
				mLaserObject3d.b(false);
				mVisible = false;
				mCurrent = 0;
			}else{
				mLaserObject3d.b(true);
				mVisible = true;
				update(delta);
				setPosWithSkeleton();
			}
		}
		
		public void setPosWithSkeleton(){
			// Thrown when the bone holder has not been created by onInit.
			if(mBossSkeleton == null){
				throw new RuntimeException("居然没有骨骼点");
			}
			Matrix matrix_skeleton = BossAiBase.msTmpMtx_0;
			SkeletonPose pose = mBossSkeleton.mBossSkeleton;
			int id = mBossSkeleton.mBossSkeletonId;
			mTmpMatrix.d(pose.b(id));
			mBossWithSkeleton.c(matrix_skeleton);
			mTmpMatrix.a(matrix_skeleton);
			mBossPosVector.b(mTmpMatrix.a(Util.tmpVector));
		}
	}
	
	protected void showParticle(){
		ParticleEffect ps = ParticleManager.getInstance().spawn(mBossWithSkeleton, mBossJuneng);
		// Both effects follow the bone, but only the circle effect is activated and added to
		// mParticles. closeParticle and destroyParticle therefore reach only that one.
		ps.attachToSkeleton(mBossSkeleton.mBossSkeleton, mBossSkeleton.mBossSkeletonId);
		ParticleEffect ps1 = ParticleManager.getInstance().spawn(mBossWithSkeleton, mBossJunengCircle);
		ps1.attachToSkeleton(mBossSkeleton.mBossSkeleton, mBossSkeleton.mBossSkeletonId);
		ps1.setActive(true);
		mParticles.add(ps1);
	}
	
	protected void closeParticle(){
		for (ParticleEffect pe : mParticles) {
			pe.setActive(false);
		}
		mParticles.clear();
	}
	
	protected void destroyParticle(){
		for (ParticleEffect pe : mParticles) {
			pe.setActive(false);
		}
		mParticles.clear();
		// After this the list is null, so showParticle and closeParticle must not run again.
		mParticles = null;
	}
}
