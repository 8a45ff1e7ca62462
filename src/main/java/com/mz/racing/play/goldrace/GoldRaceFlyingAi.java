/*
 * Short launch animation for a destroyed gold car. beginState jumps to status 1. fly runs a 1000
 * ms rise of height 20 before switching to status 2. drop calls b(false) on the object.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.ai.NpcFlyInAnimation;
import com.threed.jpct.Object3D;

public class GoldRaceFlyingAi extends NpcFlyInAnimation{
	public GoldRaceFlyingAi(Race parentRace, GameEntity parentEntity) {
		super(parentRace, parentEntity);
		FLY_TIME = 1000l;
		FLY_HEIGHT = 20;
	}
		
	@Override
	public void beginState() {
		STATUS = 1;//起飞状态
	}
	
	@Override
	protected void drop(long delta) {
		if (mObj3D != null) {
			mObj3D.b(false);
		}
	}
	
	@Override
	protected void fly(long delta) {
		Object3D mObj3D = super.mObj3D;
		mFlyTime += delta;
		// Each frame randomly calls b or d with the elapsed fraction, e.g. 0.5 at 500 ms.
		if (mFlyTime <= FLY_TIME) {
			if (MathUtil.random.nextBoolean()) {
				mObj3D.b(mFlyTime*1.0f / FLY_TIME);
			} else {
				mObj3D.d(mFlyTime*1.0f / FLY_TIME);
			}
			mObj3D.a(0, FLY_HEIGHT * mFlyTime / FLY_TIME, 20.0f * mFlyTime / FLY_TIME);
		} else {
			mFlyTime = 0;
			STATUS = 2;//巡航状态
			//隐藏阴影
			if (mShadow != null) {
				mShadow.b(false);
			}
			//设置巡航朝向
			if (mRotateMatrix == null) {
				mRotateMatrix = mObj3D.v().b();
			}
		}
	}
}
