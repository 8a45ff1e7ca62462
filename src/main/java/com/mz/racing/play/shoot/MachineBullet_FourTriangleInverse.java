/*
 * Fires four bullets one mWidth apart across x and fans their directions with the same four angle
 * offsets as the four-bullet triangle layout, so the row both starts wide and spreads further.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.math.MathUtil;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_FourTriangleInverse extends MachineBulletBase{
	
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
        	// The centre term is 1.5 offsets, so mWidth 10 gives x offsets of -15, -5, 5 and 15.
        	mStartPos[i].x += i*offset - 0.5f*offset*(BULLET_NUM - 1);
        	mStartPos[i].y = 20f;
            mBulletObject3ds[i].b(true);
        }
    }
    @Override
    protected void setDir(){
    	mShooterObj.f(Util.vectorF); 
    	
		// The angle from asin lies in [-pi/2, pi/2]. Every direction keeps y at 0, and the offsets
		// are symmetric about this angle.
		float sin = (float)Math.asin(Util.vectorF.x);
		
		mVectorDir[0].b(MathUtil.cos(sin+0.09424778f),0,MathUtil.sin(sin+0.09424778f));
		mVectorDir[1].b(MathUtil.cos(sin+0.03141593f),0,MathUtil.sin(sin+0.03141593f));
		mVectorDir[2].b(MathUtil.cos(sin-0.03141593f),0,MathUtil.sin(sin-0.03141593f));
		mVectorDir[3].b(MathUtil.cos(sin-0.09424778f),0,MathUtil.sin(sin-0.09424778f));
    }
}
