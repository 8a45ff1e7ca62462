/*
 * Fires five parallel bullets spread sideways on x, in a line that bulges forward at the centre;
 * the first bullet's width and length set the spacing.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.RaceScene;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class MachineBullet_Five extends MachineBulletBase {
	
	protected float mLengh ;

	@Override
	protected void onInit(RaceScene race, World world, GameEntity shooter, Object3D mount,
			BulletLevelInfo info) {
		super.onInit(race, world, shooter, mount, info);

		mLengh = getLengh(this.mBulletObject3ds[0]);
	}
	
	@Override
	protected void initData() {
		
		BULLET_NUM = 5 ; 
	}
	
	@Override
	protected void setStartPos() {
	
		// Spacing is 0.6 of mWidth, with offsets centred on the middle bullet: mWidth 10 gives
		// -12, -6, 0, 6, 12 on x.
		float width = mWidth * 0.6f;
		for( int i = 0 ; i <BULLET_NUM ; i++){
			mStartPos[i].b(this.mShooterObj.b(Util.tempTranslation)) ;
			mStartPos[i].x += i * width - (BULLET_NUM - 1) * 0.5f * width ;
			mStartPos[i].y = 20.0F ;
			this.mBulletObject3ds[i].b(true);
		}
		
		// push the middle bullets forward along their direction
		float temp ;
		for( int i = 0 ; i <BULLET_NUM ; i++){
			// temp runs 0, 1, 2, 1, 0; with mLengh 20 the push along each direction is 0, 14, 28,
			// 14, 0.
			temp = 2 - Math.abs(2-  i )  ;
			Util.tempPoint.b(mVectorDir[i]) ;
			
			Util.tempPoint.c(temp * (mLengh * 0.7f) ) ;
			mStartPos[i].l(Util.tempPoint) ;
 		}
		
	}

}
