/*
 * Fires five bullets from one start point, fanned out flat around the shooter's heading, with the
 * inner pair at DELTA and the outer pair at DELTA_BIG on either side.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.math.MathUtil;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_FiveTriangle extends MachineBulletBase {

	@Override
	protected void initData() {
		
		BULLET_NUM = 5 ; 
	}
	
	@Override
	protected void setStartPos() {
		
		float width = this.mWidth;
		for( int i = 0 ; i <BULLET_NUM ; i++){
			mStartPos[i].b(this.mShooterObj.b(Util.tempTranslation)) ;
		
			mStartPos[i].y = 20.0F ;
			this.mBulletObject3ds[i].b(true);
		}
		
	}
	
	@Override
	protected void setDir() {
	
		this.mShooterObj.f(Util.tempAxis);
		// The heading angle is the asin of the f() vector's x. Each direction is rebuilt as the
		// sin and cos of that angle plus an offset, with y set to 0, ordered from +DELTA_BIG to
		// -DELTA_BIG.
		float x_rotate = (float) Math.asin(Util.tempAxis.x);
		
		mVectorDir[0].b(MathUtil.sin(x_rotate + DELTA_BIG), 0f, MathUtil.cos(x_rotate + DELTA_BIG)) ;
		mVectorDir[1].b(MathUtil.sin(x_rotate + DELTA), 0f, MathUtil.cos(x_rotate + DELTA)) ;
		mVectorDir[2].b(MathUtil.sin(x_rotate ), 0f, MathUtil.cos(x_rotate )) ;
		mVectorDir[3].b(MathUtil.sin(x_rotate - DELTA), 0f, MathUtil.cos(x_rotate - DELTA)) ;
		mVectorDir[4].b(MathUtil.sin(x_rotate - DELTA_BIG), 0f, MathUtil.cos(x_rotate - DELTA_BIG)) ;
	}

}
