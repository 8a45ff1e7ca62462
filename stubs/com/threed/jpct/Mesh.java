// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

/** A box mesh: 8 vertices, 12 triangles. */
public class Mesh {
	private final float[] box;

	/** box = {minX, maxX, minY, maxY, minZ, maxZ} */
	public Mesh(float[] box) {
		this.box = box;
	}

	/** getBoundingBox */
	public float[] f() {
		return box.clone();
	}

	/** triangle and vertex counts */
	public int e() {
		return 12;
	}

	public int d() {
		return 8;
	}
}
