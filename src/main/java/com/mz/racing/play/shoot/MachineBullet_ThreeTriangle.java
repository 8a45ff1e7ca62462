/*
 * Fires three bullets from one shared start point. The middle one goes along the base angle, and
 * the outer two are turned by plus and minus 0.0628.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.math.MathUtil;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_ThreeTriangle extends MachineBulletBase{
	
	@Override
	protected void initData() {
		BULLET_NUM = 3;
	}

	@Override
	protected void setStartPos() {
		float offset = mWidth;
		for (int i = 0; i < BULLET_NUM; ++i) {
			mStartPos[i].b(mShooterObj.b(Util.vectorK));
			mStartPos[i].y = 20f;
			mBulletObject3ds[i].b(true);
		}
	}

	@Override
	protected void setDir() {
		mShooterObj.f(Util.vectorF);

		// asin gives an angle in [-pi/2, pi/2]. An x outside [-1, 1] would give NaN directions.
		float sin = (float) Math.asin(Util.vectorF.x);

		mVectorDir[0].b(MathUtil.cos(sin + 0.06283186f),
				0, MathUtil.sin(sin + 0.06283186f));
		// The middle direction has no offset, and y is 0 for all three.
		mVectorDir[1].b(MathUtil.cos(sin), 0, MathUtil.sin(sin));
		mVectorDir[2].b(MathUtil.cos(sin - 0.06283186f), 0,
				MathUtil.sin(sin - 0.06283186f));
	}
}
