/*
 * Fires three bullets one mWidth apart across x and also fans their directions by +0.0628, 0 and
 * -0.0628 about the angle from asin of Util.vectorF.x.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.math.MathUtil;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_ThreeTriangleInverse extends MachineBulletBase{
	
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
        	// This gives x offsets of -mWidth, 0 and +mWidth. With mWidth 8 that is -8, 0 and 8.
        	mStartPos[i].x += i*offset - offset;
        	mStartPos[i].y = 20f;
            mBulletObject3ds[i].b(true);
        }
    }
    @Override
    protected void setDir(){
    	mShooterObj.f(Util.vectorF); 
    	
		float sin = (float)Math.asin(Util.vectorF.x);
		
		mVectorDir[0].b(MathUtil.cos(sin+0.06283186f),0,MathUtil.sin(sin+0.06283186f));
		// Only the middle bullet keeps the base angle, and y stays 0 for every direction.
		mVectorDir[1].b(MathUtil.cos(sin),0,MathUtil.sin(sin));
		mVectorDir[2].b(MathUtil.cos(sin-0.06283186f),0,MathUtil.sin(sin-0.06283186f));
    }
}
