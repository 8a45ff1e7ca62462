/*
 * Fires two bullets from one shared start point, with their directions turned by +0.0628 and
 * -0.0628 from the angle that asin takes from Util.vectorF.x.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.math.MathUtil;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_TwoTriangle extends MachineBulletBase {

	@Override
	protected void initData() {
		BULLET_NUM = 2;
	}

	@Override
	protected void setStartPos() {
		float offset = mWidth * 0.5f;
		for (int i = 0; i < BULLET_NUM; ++i) {
			mStartPos[i].b(mShooterObj.b(Util.vectorK));
			mStartPos[i].y = 20f;
			mBulletObject3ds[i].b(true);
		}
	}

	@Override
	protected void setDir() {
		mShooterObj.f(Util.vectorF);

		// The angle lies in [-pi/2, pi/2]. Both directions keep y at 0, so the pair splits only in
		// the x-z plane.
		float sin = (float) Math.asin(Util.vectorF.x);

		mVectorDir[0].b(MathUtil.cos(sin + 0.06283186f),
				0, MathUtil.sin(sin + 0.06283186f));
		mVectorDir[1].b(
				MathUtil.cos(sin - 0.06283186f),
				0, MathUtil.sin(sin - 0.06283186f));
	}
}
