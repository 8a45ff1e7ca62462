/*
 * Fires a single bullet from the shooter with no x offset and no angle offset.
 */
package com.mz.racing.play.shoot;

import com.mz.racing.view2d.util.Util;

public class MachineBullet_One extends MachineBulletBase{
	
	@Override
    protected void initData() {
		BULLET_NUM = 1;
    }
	

    @Override
    protected void setStartPos()
    {            
        for(int i =0;i < BULLET_NUM;++i)
        {
        	mStartPos[i].b(mShooterObj.b(Util.vectorK));        	
        	mStartPos[i].y = 20f;
            mBulletObject3ds[i].b(true);
        }
    }
    
    @Override
    protected void setDir(){
    	mShooterObj.f(Util.vectorF); 
		
		float sin = (float)Math.asin(Util.vectorF.x);
		
		for(int i =0;i < BULLET_NUM;++i){
			// Each direction is filled by the same call on mShooterObj that filled Util.vectorF,
			// so the bullet gets no spread.
			mShooterObj.f(mVectorDir[i]);
		}
    }
}
