/*
 * Fires two bullets a full mWidth either side of the shooter and turns them by +0.0314 and
 * -0.0314, which is half the split of the two-bullet triangle layout.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.math.MathUtil;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_TwoTriangleInverse extends MachineBulletBase{
	
	@Override
    protected void initData() {
		BULLET_NUM = 2;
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
        	// The x offset is added after y is set. With mWidth 10 it gives -10 and 10.
        	mStartPos[i].x += i*2*offset - offset;
        }
    }

    @Override
    protected void setDir(){
    	mShooterObj.f(Util.vectorF); 
    	
		// The angle from asin lies in [-pi/2, pi/2], and both directions keep y at 0.
		float sin = (float)Math.asin(Util.vectorF.x);
		
		mVectorDir[0].b(MathUtil.cos(sin+0.03141593f),0,MathUtil.sin(sin+0.03141593f));
		mVectorDir[1].b(MathUtil.cos(sin-0.03141593f),0,MathUtil.sin(sin-0.03141593f));
    }
}
