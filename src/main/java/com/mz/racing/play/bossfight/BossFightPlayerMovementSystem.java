/*
 * Customises the player's car movement for the boss arena. Steering is clamped to about 54
 * degrees, the car is kept within an x range of -275 to 275 with spark particles on the side it
 * touched, and collision radii grow while invincibility is active. Civilian cars struck by the
 * player are told through their own triggers and the screen shakes, and camera offsets are left to
 * the player component.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.camera.ViewModeFollow;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.PlayerRaceCar;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class BossFightPlayerMovementSystem extends PlayerRaceCar{
	/**
	 * 0.3π is about 0.94 rad, or 54 degrees either way.
	 */
	protected static final float TURN_LIMIT=(float)(Math.PI*0.3);
	
	public BossFightPlayerMovementSystem(Race race) {
		super(race);
	}

	@Override
	protected float limitRoate(float roate) {
		if(roate>TURN_LIMIT){
			roate=TURN_LIMIT;
		}
		else if(roate<-TURN_LIMIT){
			roate=-TURN_LIMIT;
		}

		return roate;
	}
	
	@Override
	protected void checkCollision(long duringTime) {
		SimpleVector v=mComModel.position(Util.vectorB);
		// Tests the position after this frame's step; only the lateral step is zeroed, so forward
		// motion continues along the wall.
		if(v.x+mStep.x<-275f){//靠左
			mStep.x=0;
			
			ParticleManager pm=ParticleManager.getInstance();//玩家左碰
			// The first argument is the side the car touched: 1 for the left bound and -1 for the
			// right.
			pm.spawn(1, mComModel.getObject3d(), "hit");
			
		}
		else if(v.x+mStep.x>275f){//靠右
			mStep.x=0;
			
			ParticleManager pm=ParticleManager.getInstance();//玩家右碰
			pm.spawn(-1, mComModel.getObject3d(), "hit");
		}
		
		// The collision flag is cleared on each call and set again only by the check below, so it
		// reflects this frame alone.
		if(mComCollision.collided){
			mComCollision.resetCollision();
		}
		
		boolean isInvinciable=mPlayerBuff.containsType(IComBuff.EBuffType.EINVINCIBILITY);
		float cz=20f;
		if(isInvinciable){
			cz=30f;
		}
		// The result differs from the requested step only when something blocked the move; an
		// invincible car uses radius 30 instead of 20 and never raises the flag.
		SimpleVector finalDis=checkForCollisionRound(mStep,cz,false,true);
		if(!finalDis.equals(mStep)){//判断是否接触到物体
			if(!isInvinciable){
				mComCollision.collided=true;
			}
			
		}

	}
	
	/**Boss战过程中，与玩家自机相关的镜头偏移在BossFightPlayerComponent中的onUpdate方法中更新，此处只固定视点*/
	@Override
	protected void updateCameraOffset(float duringTime, long duringTime2) {
		// Only the view focus is fixed here; the Z offset is driven by
		// BossFightPlayerComponent.onUpdate.
		LogHandler.cameraController.follow.setViewFocus(-50f);

		
	}
	
	/**近战车辆撞击NPC汽车，造成破坏*/
	@Override
	protected void checkCollisionWithCivilians(SimpleVector planePoint, float planeRadius,boolean isBoundingVolume,boolean isBaseRadius,ArrayList<Object3D> colliablesArray){
		if(mCivilianEntities!=null){
			float factor=1f;
			
			// Invincibility triples the sphere factor, so the player hits civilians from further
			// away.
			if(mPlayerBuff.containsType(IComBuff.EBuffType.EINVINCIBILITY)){
				factor=3f;
			}
			
			for(int i=0;i<mCivilianEntities.length;i++){
				if(mCivilianModels[i].getObject3d().g()){
					SimpleVector v=mCivilianModels[i].position(Util.vectorB);
					float unCollisionDis=checkForSpheresCollision(mCivilianModels[i], v, factor);
					// A positive value means the spheres overlap; the civilian entity's update
					// triggers receive the player entity as the striker.
					if(unCollisionDis>0f){//车碰到npc车
						mCivilianEntities[i].triggerUpdate(mPlayerEntity);
		
						shakeScreen();//屏幕震动一下
					}
				}
			}
			
			
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		ViewModeFollow camera=LogHandler.cameraController.follow;
		if(camera!=null){
			// Smooth follow is off so the camera tracks exactly while the player component moves
			// its offset.
			camera.setSmoothFollow(false);
		}
	}
	
}
