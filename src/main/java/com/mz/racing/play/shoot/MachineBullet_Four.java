/*
 * Lays out four bullets side by side across x and shifts the inner two along their own directions,
 * so they sit ahead of the outer pair. The shift length is measured once in onInit from the first
 * bullet object and reused on every shot.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.RaceScene;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class MachineBullet_Four extends MachineBulletBase{
	protected float mLengh;
	
    @Override
    protected void onInit(RaceScene rd,World world,GameEntity gameEntity,Object3D shooterObj,BulletLevelInfo levelInfo)
    {
    	super.onInit(rd,world, gameEntity, shooterObj, levelInfo);
    	// mLengh comes from bullet 0 only, and setStartPos applies it to bullets 1 and 2.
    	mLengh = getLengh(mBulletObject3ds[0]);
    }
	
	@Override
    protected void initData() {
		BULLET_NUM = 4;
    }
	
    @Override
    protected void setStartPos()
    {      
        // The spacing is 0.6 of mWidth. With mWidth 10 the x offsets are -9, -3, 3 and 9, centred
        // on the shooter.
        float offset = mWidth*0.6f;
        for(int i =0;i < BULLET_NUM;++i)
        {
        	mStartPos[i].b(mShooterObj.b(Util.vectorK));        	
        	mStartPos[i].x += i*offset - 0.5f*offset*(BULLET_NUM - 1);
        	mStartPos[i].y = 20f;
            mBulletObject3ds[i].b(true);
        }
        // the two middle bullets are pushed forward along their direction
        for(int i =0;i < BULLET_NUM;++i){
        	if(i == 1 || i == 2){
	        	// This reads mVectorDir, so the directions must already hold this shot's values
	        	// when setStartPos runs.
	        	Util.vectorI.b(mVectorDir[i]);
	        	Util.vectorI.c(mLengh*0.7f);
	        	mStartPos[i].l(Util.vectorI);
        	}
        	
        }
    }
}
