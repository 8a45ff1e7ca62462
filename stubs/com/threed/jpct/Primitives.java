// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

public class Primitives {
	/** getCube */
	public static Object3D a(float size) {
		return new Object3D(new Mesh(new float[] { -size, size, -size, size, -size, size }));
	}
}
