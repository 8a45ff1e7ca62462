/*
 * Fires three bullets one mWidth apart across x and moves the middle one ahead by a length
 * measured once from the first bullet object in onInit.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.RaceScene;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class MachineBullet_Three extends MachineBulletBase{
	protected float mLengh;
	
    @Override
    protected void onInit(RaceScene rd,World world,GameEntity gameEntity,Object3D shooterObj,BulletLevelInfo levelInfo)
    {
    	super.onInit(rd,world, gameEntity, shooterObj, levelInfo);
    	// mLengh is taken from bullet 0 only but is applied to bullet 1 in setStartPos.
    	mLengh = getLengh(mBulletObject3ds[0]);
    }
    
	@Override
    protected void initData() {
		BULLET_NUM = 3;
    }
	
    @Override
    protected void setStartPos()
    {      
        float offset = mWidth;
        for(int i =0;i < BULLET_NUM;++i)
        {
        	mStartPos[i].b(mShooterObj.b(Util.vectorK));        	
        	// i*offset - offset gives -mWidth, 0 and +mWidth for indices 0, 1 and 2.
        	mStartPos[i].x += i*offset - offset;
        	mStartPos[i].y = 20f;
            mBulletObject3ds[i].b(true);
        }
        // the middle bullet is pushed forward along its direction
        Util.vectorI.b(mVectorDir[1]);
        // The full mLengh is used here, where the four-bullet layout uses 0.7 of it. It is applied
        // along mVectorDir[1], which must hold this shot's direction beforehand.
        Util.vectorI.c(mLengh);
        mStartPos[1].l(Util.vectorI);
    }

}
