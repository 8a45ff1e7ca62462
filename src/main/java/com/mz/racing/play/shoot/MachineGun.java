/*
 * Gun component that keeps a pool of bullet objects, created by reflection from the bullet name in
 * mBulletInfo when the component is attached to an entity. Each update steps a shoot state: while
 * shooting it fires at most one idle bullet per elapsed interval and updates every pooled bullet.
 * The pool size is set once at attach time and reused by onUpdate, reset and destroy, which all
 * index mBullets up to mBulletNum.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.components.ComGun;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

public class MachineGun extends ComGun {
	
	protected ModelComponent mShooterComModel3D;
	protected Object3D mShooterObj;
	
	protected String mBulletObjectName = "shoot";
	protected int mLoseHP = 1;
	
	protected ArrayList<BulletBase> mBullets = new ArrayList<BulletBase>();
	protected int mBulletNum;
		
	 protected long mIntervalCurrent,mIntervalTime , mFlyTime;
	 protected boolean mIsPlayer;
	 
	 protected  static SimpleVector mTempVector_1 = new SimpleVector();
	 protected  static SimpleVector mTempVector_2 = new SimpleVector();
	 protected  static SimpleVector mTempVector_3 = new SimpleVector();
	
	@Override
    protected void onAddedToGameEntity(GameEntity parent)
    {
        super.onAddedToGameEntity(parent);
        // mIsPlayer is taken from parent.isActive() once, here, and only decides whether the
        // firing sound plays.
        mIsPlayer = parent.isActive();
        mFlyTime = mBulletInfo.getFlyTime();
        mIntervalTime = mBulletInfo.getInvertalTime();
        // This is long division: flyTime 1000 and interval 300 give 3 + 2 = 5 bullets. An interval
        // of 0 throws ArithmeticException.
        mBulletNum = (int)(mFlyTime/mIntervalTime)+2;
        
        mShooterComModel3D = (ModelComponent)parent.getComponent(Component.ComponentType.MODEL3D);
        
		mShooterObj = mShooterComModel3D.getObject3d();
		// bullets alive during one flight time, plus two spare ones
		mBulletNum = (int)(mFlyTime/mIntervalTime)+2;
	    try {
	    	for(int i = 0;i < mBulletNum;++i){
	    		// The class is looked up for each bullet from the same name, so every pooled
	    		// bullet is a separate instance of one type. That type must be in this package and
	    		// have a no-argument constructor.
	    		Class bulletClass = Class.forName("com.mz.racing.play.shoot."+mBulletInfo.getBulletName());
	    		if(null == bulletClass){
	    			throw new RuntimeException("com.mz.racing.play.shoot."+mBulletInfo.getBulletName());
	    		}    		
	    		BulletBase bullet = (BulletBase)bulletClass.newInstance();
	    		
	    		// Each bullet is initialised and then reset before it joins the pool, so every
	    		// bullet has been reset once before onUpdate can pick it.
	    		bullet.onInit(mRaceData, getGameContext().getWorld(), mGameEntity, mShooterObj,mBulletInfo);
	    		bullet.reset();	    		
				mBullets.add(bullet);
	    	}				
			
		} catch (ClassNotFoundException e) {
			// Lookup and construction failures become RuntimeExceptions naming the class, so a
			// wrong bullet name stops the component from being attached.
			throw new RuntimeException(e.toString()+"com.mz.racing.play.shoot."+mBulletInfo.getBulletName());
		} catch (InstantiationException e) {
			throw new RuntimeException(e.toString()+"com.mz.racing.play.shoot."+mBulletInfo.getBulletName());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.toString()+"com.mz.racing.play.shoot."+mBulletInfo.getBulletName());
		}
    }

    
    
	
	@Override
	public void onUpdate(long deltaTime) {
		super.onUpdate(deltaTime);

		if(mShootStat != SHOOT_STAT.NONE){
			
			switch(mShootStat){
			case PREPARE:
				// PREPARE only switches the state; no bullet is fired on that update.
				mShootStat = SHOOT_STAT.SHOOTING;
				break;
			case SHOOTING:
				mIntervalCurrent += deltaTime;
				// The test is strictly greater. With interval 100, stored 90 and delta 30, the
				// total 120 fires one shot and carries 20 over. A large delta still fires at most
				// one bullet per update.
				if(mIntervalCurrent>mIntervalTime){
					mIntervalCurrent -= mIntervalTime;
					for(int i = 0;i < mBulletNum;++i){
						BulletBase bullet = mBullets.get(i);
						// The first bullet that canShoot is used. If none can, this interval
						// passes without a shot.
						if(bullet.canShoot()){
							if(mIsPlayer){
								// The sound always comes from the first bullet model in
								// mBulletInfo.
								SoundManager.getInstance().playSound(((BulletLevelInfo.BulletModel)(mBulletInfo.getBulletModels().get(0))).getBulletSound());
							}
									
							bullet.readyToShoot();
							break;
						}
					}
				}
				// Every pooled bullet is updated each frame, whether it was just fired or not.
				for(int i = 0;i < mBulletNum;++i){
					mBullets.get(i).update(deltaTime);
				}
				
				break;
			case CEASE_FIRE:				
				// One last update of all bullets runs before the state becomes NONE. After that,
				// onUpdate skips them entirely.
				for(int i = 0;i < mBulletNum;++i){
					mBullets.get(i).update(deltaTime);
				}				
				mShootStat = SHOOT_STAT.NONE;
				break;
			}
			
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		World world = getGameContext().getWorld();
		for(int i = 0;i < mBulletNum;++i){
			mBullets.get(i).destroy(world);
		}
		// After this, mBullets is null, so reset, and onUpdate outside the NONE state, must not
		// run again.
		mBullets.clear();
		mBullets = null;		
	}
	
	@Override
	public void reset(){
		super.reset();
		// Every pooled bullet is reset after the base reset. This method leaves the shoot timer
		// mIntervalCurrent untouched.
		for(int i = 0;i < mBulletNum;++i){
			mBullets.get(i).reset();
		}
	}
	

}
