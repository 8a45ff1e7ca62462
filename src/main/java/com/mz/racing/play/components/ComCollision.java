/*
 * Holds collision flags and offsets as public fields, plus a size derived from an object's
 * extents. checkCollision fills boundsSize for ELLIPSOID or radius for SPHERICAL, and
 * resetCollision clears only the flags and min/max offsets.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class ComCollision extends Component {
	
	public static enum CollisionCheckType {
		ELLIPSOID,
		SPHERICAL,
	}

	public float radius;
	/**
	 * Ellipsoid half-sizes padded by 1 and by offset. With extents 4, 2, 6 and zero offset it
	 * becomes (3, 2, 4).
	 */
	public SimpleVector boundsSize = new SimpleVector();
	
	public boolean collided;
	public boolean hasSideContact;
	
	public SimpleVector minOffset = new SimpleVector();
	public SimpleVector maxOffset = new SimpleVector();
	
	public boolean hitFront = false;
	public boolean hitBack = false;
	public boolean hitLeft = false;
	public boolean hitRight = false;
	public SimpleVector offset = new SimpleVector();
	
	public void resetCollision() {
		minOffset.set(0.0f, 0.0f, 0.0f);
		maxOffset.set(0.0f, 0.0f, 0.0f);
		collided = false;
		hasSideContact = false;
		
		hitRight = false;
		hitFront = false;
		hitLeft = false;
		hitBack = false;
	}
	
	@Override
	public ComponentType getType() {
		return ComponentType.COLLISION;
	}
	
	public void checkCollision(Object3D object3d, CollisionCheckType type){
		switch(type){
		case ELLIPSOID:
			computeEllipsoid(object3d);
			break;
		case SPHERICAL:
			computeSpherical(object3d);
			break;
		}
	}
	
	private void computeEllipsoid(Object3D object3d){
		// The six floats are read as pairs, and each pair's difference is the extent along x, y or
		// z.
		final float[] mBoxPoints = object3d.C().f();
				
		final float EPSILON = 1.0f;
		final float sizeX = (mBoxPoints[1] - mBoxPoints[0]);
		final float sizeY = (mBoxPoints[3] - mBoxPoints[2]);
		final float sizeZ = (mBoxPoints[5] - mBoxPoints[4]);
		boundsSize.x = sizeX / 2.0f + EPSILON + offset.x;
		boundsSize.y = sizeY / 2.0f + EPSILON + offset.y;
		boundsSize.z = sizeZ / 2.0f + EPSILON + offset.z;
	}
	
	private void computeSpherical(Object3D object3d){
		final float[] mBoxPoints = object3d.C().f();
				
		final float sizeX = (mBoxPoints[1] - mBoxPoints[0]);
		final float sizeY = (mBoxPoints[3] - mBoxPoints[2]);
		final float sizeZ = (mBoxPoints[5] - mBoxPoints[4]);
		float diameter = sizeX > sizeY ? sizeX : sizeY;
		diameter = diameter > sizeZ ? diameter: sizeZ;
		// Half the largest extent, so extents 4, 2, 6 give a radius of 3.
		radius = diameter * 0.5f;
	}
}
