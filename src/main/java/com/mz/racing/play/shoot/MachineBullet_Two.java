/*
 * Fires two bullets side by side, half of mWidth either side of the shooter, with no angle spread.
 */
package com.mz.racing.play.shoot;

import com.mz.racing.view2d.util.Util;

public class MachineBullet_Two extends MachineBulletBase{
	
	@Override
    protected void initData() {
		BULLET_NUM = 2;
    }
	

    @Override
    protected void setStartPos()
    {      
        float offset = 0.5f*mWidth;
        for(int i =0;i < BULLET_NUM;++i)
        {
        	mStartPos[i].b(mShooterObj.b(Util.vectorK));
        	mStartPos[i].y = 20f;        	
        	// With offset at half of mWidth, i*2*offset - offset gives -0.5 and +0.5 mWidth.
        	// mWidth 10 gives -5 and 5.
        	mStartPos[i].x += i*2*offset - offset;
            mBulletObject3ds[i].b(true);

        }
    }
}
