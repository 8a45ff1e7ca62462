/*
 * Fires four bullets from one shared start point and fans their directions out in the x-z plane,
 * symmetric about the angle taken from Util.vectorF.x.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.math.MathUtil;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_FourTriangle extends MachineBulletBase{
	
	@Override
    protected void initData() {
		BULLET_NUM = 4;
    }
	
    @Override
    protected void setStartPos()
    {      
        float offset = mWidth;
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
    	
		// asin gives an angle in [-pi/2, pi/2]. An x outside [-1, 1] would give NaN.
		float sin = (float)Math.asin(Util.vectorF.x);
		
		// The offsets +0.094, +0.031, -0.031 and -0.094 are evenly 0.0628 apart, and y is 0, so
		// every direction stays in the x-z plane.
		mVectorDir[0].b(MathUtil.cos(sin+0.09424778f),0,MathUtil.sin(sin+0.09424778f));
		mVectorDir[1].b(MathUtil.cos(sin+0.03141593f),0,MathUtil.sin(sin+0.03141593f));
		mVectorDir[2].b(MathUtil.cos(sin-0.03141593f),0,MathUtil.sin(sin-0.03141593f));
		mVectorDir[3].b(MathUtil.cos(sin-0.09424778f),0,MathUtil.sin(sin-0.09424778f));
    }
}
