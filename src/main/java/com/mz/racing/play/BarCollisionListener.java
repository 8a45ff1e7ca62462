/*
 * Collision listener for a bar model that writes contact data into the player car's collision
 * component. It asks the engine for polygon IDs. On each hit it stores the first contact point in
 * minOffset, sets hitFront, and stores a vector taken from mWho for the first hit polygon in
 * maxOffset.
 */
package com.mz.racing.play;

import com.mz.racing.play.components.ComCollision;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * Bar碰撞对应的监听器
 */
class BarCollisionListener implements CollisionListener{
	private static final long serialVersionUID = 1L;
	private Object3D mWho; //碰撞发生的model
	private ComCollision mPlayerCollision;//发生碰撞的目标物块(车)
	
	BarCollisionListener(ComCollision collision, Object3D who){
		this.mPlayerCollision = collision;
		this.mWho = who; 
	}
	
	/**
	 * Returning true makes the collision event carry the polygon IDs that collision() reads.
	 */
	@Override
	public boolean requiresPolygonIDs() {
		return true;
	}
	@Override
	public void collision(CollisionEvent collisionEvent) {
		
			// Only ids[0], the first polygon reported, is used for the vector stored in maxOffset.
			int[] ids = collisionEvent.getPolygonIDs();
			SimpleVector colliPoint = collisionEvent.getFirstContact();//得到当前碰撞点
				mPlayerCollision.minOffset.b(colliPoint);
				mPlayerCollision.hitFront = true;
				
				SimpleVector vect = mWho.D().b(ids[0]);//得到被碰撞物块的法线方向
				mPlayerCollision.maxOffset.b(vect);
	}

	
}
