// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

/** Polygons of the stand-in's box meshes: ids 0..5 are the faces -x, +x, -y, +y, -z, +z. */
public class PolygonManager {
	/** getTransformedNormal (world axes, as collisions use world boxes) */
	public SimpleVector b(int polygonId) {
		SimpleVector n = new SimpleVector();
		float s = polygonId % 2 == 0 ? -1f : 1f;
		if (polygonId / 2 == 0) {
			n.x = s;
		} else if (polygonId / 2 == 1) {
			n.y = s;
		} else {
			n.z = s;
		}
		return n;
	}
}
