/*
 * Runs one machine-gun volley of BULLET_NUM bullets. onInit clones the bullet model once per
 * bullet, readyToShoot aims and places the bullets, and update moves them each frame and tests
 * hits. In boss fights it tests against the boss and civilians; in gold races, against the big car
 * and civilians. Subclasses shape the volley through initData, setDir and setStartPos, which
 * onInit and readyToShoot call in a fixed order. mBulletObject3ds, mVectorDir and mStartPos share
 * index i and length BULLET_NUM.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class MachineBulletBase extends BulletBase {
    
    protected final float mAngleX = 0.12566371F;
    /**
     * Tangent of mAngleX; it becomes each direction's y component when shooting at an airborne
     * boss.
     */
    protected final float mAngleXTan = MathUtil.sin(mAngleX) / MathUtil.cos(mAngleX);

    protected Object3D mBigcar ;
    
    protected Object3D mBoss ;
    protected GameEntity mBossEntity ;
    protected BossAiBase mBossAi;
	protected ModelComponent mBossModel3d;
    protected ModelComponent [] mCivilians ;
    
    protected String mParticleName ;
    
    protected Object3D[] mBulletObject3ds;
    
	protected SimpleVector mVectorUp = SimpleVector.a(0F, 1F, 0F);
	protected SimpleVector[] mVectorDir;
	protected SimpleVector[] mStartPos;
	
	/**
	 * Set by initData before the per-bullet arrays are sized, and used as their length afterwards.
	 */
	protected int BULLET_NUM ;
	
	/**
	 * Angular offsets for fanned volleys: DELTA_BIG is twice DELTA, DELTA_MIDDLE is 1.5 times
	 * DELTA, and DELTA_SMALL is half of DELTA.
	 */
	protected static final float DELTA = 0.06283186F ;
	protected static final float DELTA_BIG = 0.12566371F ;
	protected static final float DELTA_MIDDLE = 0.09424778F ;
	protected static final float DELTA_SMALL = 0.03141593F ;
	
	protected float mWidth ;
	protected boolean mShootAir = false;
	
	@Override
	protected void onInit(RaceScene race, World world, GameEntity shooter, Object3D mount, BulletLevelInfo info) {
		super.onInit(race, world, shooter, mount, info);
		
		// Must run before the arrays below, because it sets the BULLET_NUM that sizes them.
		initData() ;
		
		this.mBulletObject3ds = new Object3D[BULLET_NUM]  ;
		this.mVectorDir = new SimpleVector[BULLET_NUM] ;
		mStartPos = new SimpleVector[BULLET_NUM] ;
		
		for( int i = 0 ; i < BULLET_NUM ; i++ ){
			// Every bullet is cloned from the first bullet model of the level; any further models
			// are not read here.
			mBulletObject3ds[i] = cloneObject(world,  this.mBulletModels.get(0).getObject(), this.mBulletModels.get(0).getTexture()) ;
			mStartPos[i] = new SimpleVector() ;
			mVectorDir[i] = new SimpleVector() ;
		}
		
		this.mParticleName = this.mBulletModels.get(0).getParticleName() ;
		
		mWidth = getWidth(mBulletObject3ds[0]);
		
		setHited() ; 
		setCivilian() ;
	}
	
	/**
	 * Caches each civilian's model component at the same index as in getCivilians. The collision
	 * checks rely on that index to map a hit back to its entity. Once built, the cache is left
	 * alone.
	 */
	protected void setCivilian(){
		
		GameEntity civilians[] = this.mRaceData.getCivilians() ;
		if(this.mCivilians == null && civilians != null){
			mCivilians = new ModelComponent[civilians.length] ;
			for(int i = 0 ; i < civilians.length ; i++){
				ModelComponent car = (ModelComponent) (civilians[i].getComponent(ComponentType.MODEL3D)) ;
			
				mCivilians[i] = car ;
			}
		}
		
	}
	protected void initData(){
		
		BULLET_NUM = 1 ;
	}
	
	/**
	 * In a boss fight, caches the boss entity, its AI and its model so update need not look them
	 * up every frame. They stay unset while the race has no boss car.
	 */
	protected void setHited(){
		if(mRaceData.env.raceType == RaceType.BOSS_FIGHT)
		{
			mBossEntity = this.mRaceData.bossCar ;
			if( mBossEntity != null ){
				mBossAi = (BossAiBase) mBossEntity.getComponent(ComponentType.AI);
				mBoss = ((ModelComponent)mBossEntity.getComponent(ComponentType.MODEL3D)).getObject3d() ;
				mBossModel3d = (ModelComponent) mBossEntity.getComponent(ComponentType.MODEL3D);
				
			}
		} else if(mRaceData.env.raceType == RaceType.GOLD)
		{
			
		}
	}

	@Override
	protected void update(long dt) {
		super.update(dt);
		if (mActive) {
			// mCurrent counts time since readyToShoot set it to 0; once it reaches mFlyTime the
			// volley ends through reset.
			mCurrent += dt;
			if (mCurrent < mFlyTime) {
				// These scratch vectors are static fields of MachineGun and shared with it, so
				// their contents hold only within this call.
				SimpleVector tempVector = MachineGun.mTempVector_1;
				SimpleVector mTempVector2 = MachineGun.mTempVector_2;
				SimpleVector mTempVector3 = MachineGun.mTempVector_3;
				SimpleVector pos = null;
				
				if( mRaceData.env.raceType == RaceType.BOSS_FIGHT ){
					if(mBoss != null){
						pos = mBossModel3d.position(mTempVector2);						
						if(mShootAir ){
							pos.l(mBossModel3d.getCenter(Util.tempCenter)) ;
						}
					}
				}else if( mRaceData.env.raceType == RaceType.GOLD ) {
					pos = ((ModelComponent)this.mRaceData.playerCar.getComponent(ComponentType.MODEL3D)).getObject3d().b(mTempVector2) ;
					pos.z += 200 ;
				}

				boolean hit = false;
				for (int i = 0; i < BULLET_NUM; i++) {
					// Only bullets that pass g() and have a non-zero p() are moved. If none pass,
					// hit stays false and the whole volley resets.
					if(this.mBulletObject3ds[i].g() && this.mBulletObject3ds[i].p() != 0  ){
						hit = true;
						tempVector.b(mVectorDir[i]);
						// The factor mBulletSpeed * 0.001 * mCurrent is recomputed from the start
						// position each frame rather than accumulated; speed 500 at mCurrent 200
						// gives 100.
						tempVector.c(mBulletSpeed * (0.001f * mCurrent));
						
						mTempVector3.b(tempVector) ;
						mTempVector3.l(mStartPos[i]) ;

						this.mBulletObject3ds[i].y();
						this.mBulletObject3ds[i].w().a();
						this.mBulletObject3ds[i].a(mTempVector3);
						
						this.mBulletObject3ds[i].a(mVectorDir[i], mVectorUp);
						
						if(mShootAir &&  mRaceData.env.raceType == RaceType.BOSS_FIGHT){
							mBulletObject3ds[i].a(mBulletObject3ds[i].d(Util.tempPosition), mAngleX) ;
						}
						
						// Hits are not tested while the race is paused, though bullets still move.
						if( !this.mRaceData.isPaused() ){
							if( mRaceData.env.raceType  == RaceType.GOLD){
								checkBigcarCollision(mBulletObject3ds[i],mTempVector3) ;
								checkCivilianOfGoldRaceCollision(mBulletObject3ds[i],mTempVector3) ;
							}else if(mRaceData.env.raceType == RaceType.BOSS_FIGHT){
								checkCollision(mBulletObject3ds[i], mTempVector3, pos);
								// Civilians are tested only when p() is still non-zero after the
								// boss check, which calls c(0) on a hit.
								if( this.mBulletObject3ds[i].p() != 0 ){
									checkCivilianCollision(mBulletObject3ds[i], mTempVector3) ;
								}
							}
						}
					}
				}

				if (!hit) {
					reset();
				}
			} else {
				reset();
			}
		}
	}

	//判断boss
	protected void checkCollision(Object3D bullet, SimpleVector end, SimpleVector pos) {
		// A hit needs a squared distance below 10000, that is, within 100 units of the boss
		// position passed in.
		if (mBoss.g() && (VectorMath.distanceSquared(end, pos) < 10000.0F)) {
			bullet.c(0);
			SimpleVector neg_z = Util.tempAxis; 

			mBoss.h(neg_z);
			neg_z.m(end); 
			// The particle position comes from end and the boss's h() vector, then moves 5 on y
			// and -30 on z before it is set.
			neg_z.c(-1.0F);
			
			ParticleEffect pe = ParticleManager.getInstance().spawn(mBoss, mParticleName); 
			neg_z.y += 5;
			neg_z.z -= 30;
			pe.setPosition(neg_z); 
			
			this.mBossAi.loseHPByAlways(mLoseHP); 
			onHit();
		}
	}
	
	
	//大车
	protected void checkBigcarCollision(Object3D bullet, SimpleVector end) {
		
		// Same 100-unit radius against the big car; damage goes through its triggerUpdateWithValue
		// with mLoseHP.
		if(this.mRaceData.bigCar != null ){

			if(VectorMath.distanceSquared(end, 
					(( ModelComponent)(this.mRaceData.bigCar.getComponent(ComponentType.MODEL3D))).position(Util.tempPoint) ) < 10000){
				bullet.b(false) ;
			
				this.mRaceData.bigCar.triggerUpdateWithValue(mRaceData.bigCar, mLoseHP);
				onHit();
			}
		}
		
	}
	
	//普通车辆
	protected void checkCivilianCollision(Object3D bullet, SimpleVector end) {
		if( mCivilians != null  ){
			
			GameEntity civilians [] = this.mRaceData.getCivilians() ;
			
			// Stops at the first civilian in range, so one bullet hits at most one civilian. The
			// entity is found by the shared index into getCivilians.
			for(int i = 0 ; i < mCivilians.length ; i++ ){
			
				if(VectorMath.distanceSquared(end, 
					 mCivilians[i].position( Util.tempPosition) ) < 10000){
					bullet.b(false) ;
				
					civilians[i].getListener().onEvent(null) ;
					
					civilians[i].triggerUpdate(civilians[i]);
					onHit();
					break ;
				}
			}
			
		}
		
	}
	
	//大奖赛中民车
	protected void checkCivilianOfGoldRaceCollision(Object3D bullet, SimpleVector end){
		
		if( mCivilians != null  ){
			
			GameEntity civilians [] = this.mRaceData.getCivilians() ;
			
			for(int i = 0 ; i < mCivilians.length ; i++ ){
			
				// Unlike the boss-fight version, this also rechecks bullet.g() and passes mLoseHP
				// as the damage.
				if(bullet.g() 
						&& ( VectorMath.distanceSquared(end, 
					 mCivilians[i].position( Util.tempPoint) ) < 10000)
					 ){
					bullet.b(false) ;
				
					civilians[i].getListener().onEvent(null) ;
					civilians[i].triggerUpdateWithValue(civilians[i], this.mLoseHP) ;
					
					onHit();
					break ;
				}
			}
			
		}
		
		
	}
	

	@Override
	protected void reset() {
		
		super.reset();

		// After the base reset, each bullet gets b(false), the same call made on a hit.
		for( int i = 0 ; i < BULLET_NUM ; i++ ){
			this.mBulletObject3ds[i].b(false);
		}
	}
	
	@Override
	protected void readyToShoot() {
		super.readyToShoot() ;
		
		// The boss may not exist yet at onInit, so the boss references are looked up again while
		// the AI is still missing.
		if(this.mBossAi == null){
			setHited() ;
		}
		
		if(mRaceData.env.raceType == RaceType.BOSS_FIGHT){
			// The airborne state is sampled once per shot and holds for the whole flight.
			mShootAir  = mBossAi.isInAir() ;
		}
		
		setCivilian() ;
		
		// setDir must run before setStartPos, because subclass start positions read mVectorDir.
		setDir() ;
		
		setStartPos() ;
		
		if( mShootAir &&  mRaceData.env.raceType == RaceType.BOSS_FIGHT){
			for( int i = 0 ; i < this.BULLET_NUM ; i++ ){
				// Overwrites y after setDir, so every bullet rises at the same slope whatever
				// direction the subclass chose.
				mVectorDir[i].y = mAngleXTan ;
			}
		}
		
		for( int i = 0 ; i <BULLET_NUM ; i++){
			mBulletObject3ds[i].c(255);
		}
		
		// Restarts the flight clock that update reads.
		mCurrent = 0L;
	}
	
	
	protected void setStartPos(){
		for( int i = 0 ; i <BULLET_NUM ; i++){
			mStartPos[i].b(this.mShooterObj.b(Util.tempTranslation)) ;
			
			// Height is fixed at 20, whatever the shooter's own y.
			mStartPos[i].y = 20.0F ;
			this.mBulletObject3ds[i].b(true) ;
		}
	}
	
	protected void setDir(){
		// Every bullet takes the shooter's f() vector, so the base volley flies in one direction.
		this.mShooterObj.f(Util.tempAxis);
		float x_rotate = (float) Math.asin(Util.tempAxis.x);
		
		for( int i = 0 ; i <BULLET_NUM ; i++){
			this.mShooterObj.f(mVectorDir[i]);
		}
	}
	
	
	@Override
	protected void destroy(World world) {
		super.destroy(world);
		
		if( this.mBulletObject3ds != null ){
			for( int i =0 ; i < this.BULLET_NUM ; i++ ){
				// Each cloned bullet is passed to world.a(), then the references are dropped.
				world.a(this.mBulletObject3ds[i]) ;
			}
			
			mBulletObject3ds = null ;
		}
		
		this.mStartPos = null ;
		this.mVectorDir = null ;
		this.mVectorUp = null ;
		
		this.mBoss = null ;
		this.mBossAi = null ;
		this.mBossEntity = null;
		
		this.mBigcar = null ;
		
	}
	
	protected float getWidth(Object3D object3d){
		
		// Width is entry 1 minus entry 0 of the float array from C().f(); getLengh uses entries 5
		// and 4 the same way.
		float[] aabbcoord = object3d.C().f();
		return  aabbcoord[1] - aabbcoord[0];
	}
	
	protected float getLengh(Object3D object3d){
		
		float[] aabbcoord = object3d.C().f();
		return  aabbcoord[5] - aabbcoord[4];
	}
	
}
